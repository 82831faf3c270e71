/*
 * Source of the gateway's SDK config; when it returns null, SdkConfigStoreImpl loads again on the
 * next call.
 */
package app.payment


import spay.sdk.domain.model.response.SPaySdkConfig

/**
 * Suspends until the SDK config is available.
 */
interface SdkConfigApi {
    suspend fun getSdkConfig(): SPaySdkConfig?
}
