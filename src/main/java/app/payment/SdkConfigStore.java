package app.payment;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import spay.sdk.SPaySdkInitConfig;
import spay.sdk.api.SPayHelperConfig;
import spay.sdk.domain.model.response.SPaySdkConfig;

/**
 * Holds the SDK's initial, default and active configs plus the helper config.
 */
public interface SdkConfigStore {
    /**
     * Suspends until the store is ready; it is meant to be called from Kotlin coroutines.
     */
    Object awaitReady(Continuation<? super Unit> continuation);

    SPayHelperConfig getHelperConfig();

    SPaySdkInitConfig getInitConfig();

    SPaySdkConfig getConfig();

    SPaySdkConfig getDefaultConfig();

    void setInitConfig(SPaySdkInitConfig config);
}
