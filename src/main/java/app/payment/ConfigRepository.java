package app.payment;

import kotlin.coroutines.Continuation;

import spay.sdk.domain.model.response.ContentResponse;
import spay.sdk.domain.model.response.SPaySdkConfig;

/**
 * Suspend-style API for loading the SDK config and content by key.
 */
public interface ConfigRepository {

    Object fetchConfig(Continuation<? super ContentResponse<SPaySdkConfig>> continuation);

    /**
     * The string argument selects which content to fetch.
     */
    Object fetchContent(String value, Continuation<? super ContentResponse<String>> continuation);
}
