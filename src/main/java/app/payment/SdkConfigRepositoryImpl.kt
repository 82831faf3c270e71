/*
 * Fetches the SDK config from ConfigRepository, logs it and returns it, turning any failed fetch
 * into null, so callers get either a config or null.
 */
package app.payment

import javax.inject.Inject
import spay.sdk.domain.model.response.ContentResponse
import spay.sdk.domain.model.response.SPaySdkConfig
import timber.log.Timber

class SdkConfigRepositoryImpl @Inject constructor(
    resourceManager: ResourceManager,
    private val commonRepository: ConfigRepository
) : SdkConfigApi {

    override suspend fun getSdkConfig(): SPaySdkConfig? {
        val sdkConfig = when(val configResult = commonRepository.fetchConfig()) {
            is ContentResponse.Success -> configResult.data
            is ContentResponse.Failure -> null
        }
        // A failed fetch logs null here as well.
        Timber.i("CONFIG_FROM_API : $sdkConfig")
        return sdkConfig
    }
}
