// Stand-in for the payment SDK's init answer (spay.sdk.api.InitializationResult), which no registry serves.
package spay.sdk.api

sealed class InitializationResult {
    object Success : InitializationResult()
    data class ConfigError(val message: String) : InitializationResult()
}
