/*
 * Coroutine-style redirect contract over a list of RedirectHandlers. The Object return is either
 * the Resultable result or the coroutine suspension marker.
 */
package app.payment;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import spay.sdk.RedirectActivity;

public interface PaymentRedirector {

    Object redirect(List<? extends RedirectHandler> list, RedirectActivity activity, Continuation<? super Resultable<Unit>> continuation);
}
