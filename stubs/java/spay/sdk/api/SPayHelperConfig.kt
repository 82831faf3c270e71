// Stand-in for the payment SDK's helper config (spay.sdk.api.SPayHelperConfig), which no registry serves.
package spay.sdk.api

data class SPayHelperConfig(
    val isHelperEnabled: Boolean,
    val disabledHelpers: List<SPayHelpers>
)
