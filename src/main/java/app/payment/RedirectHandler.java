/*
 * Contract for redirects: canHandle checks a Context, and handleRedirect follows Kotlin's suspend
 * convention by taking a Continuation and returning an Object.
 */
package app.payment;

import android.content.Context;

import kotlin.coroutines.Continuation;

import spay.sdk.RedirectActivity;

public interface RedirectHandler {

    enum AuthMode {
        INITIAL_AUTH,
        AUTH_FOR_FULL_EMISSION;
    }

    boolean canHandle(Context context);

    <T> Object handleRedirect(RedirectActivity redirectActivity, AuthMode authMode, Continuation<? super Resultable<T>> continuation
    );
}
