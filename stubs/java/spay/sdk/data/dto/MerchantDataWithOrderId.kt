// Stand-in for the payment SDK's merchant data (spay.sdk.data.dto).
package spay.sdk.data.dto

data class MerchantDataWithOrderId(
    val apiKey: String? = null,
    val merchantLogin: String? = null,
    val orderId: String? = null,
    val orderNumber: String? = null,
    val appPackage: String? = null,
    val language: String? = null,
)
