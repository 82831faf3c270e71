package app.payment;

import kotlin.coroutines.Continuation;

import spay.sdk.domain.model.response.SPaySdkConfig;

/**
 * Suspends until the SDK config is available.
 */
public interface SdkConfigApi {
    Object getSdkConfig(Continuation<? super SPaySdkConfig> continuation);
}
