/*
 * Two suspending reads that each return a ContentResponse; ConfigRepositoryImpl loads the config
 * by fetching its URL as content and then parsing it.
 */
package app.payment


import spay.sdk.domain.model.response.ContentResponse
import spay.sdk.domain.model.response.SPaySdkConfig

/**
 * Suspend-style API for loading the SDK config and content by key.
 */
interface ConfigRepository {

    suspend fun fetchConfig(): ContentResponse<SPaySdkConfig>

    /**
     * The string argument selects which content to fetch.
     */
    suspend fun fetchContent(value: String?): ContentResponse<String>
}
