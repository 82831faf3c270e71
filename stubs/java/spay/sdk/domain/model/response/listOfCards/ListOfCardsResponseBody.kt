// Stand-in for the payment SDK's card-list answer (spay.sdk.domain.model.response.listOfCards).
package spay.sdk.domain.model.response.listOfCards

data class ListOfCardsResponseBody(
    val paymentToolInfo: PaymentToolInfo = PaymentToolInfo(),
    val orderInfo: OrderInfo = OrderInfo(),
    val promoInfo: PromoInfo? = null,
    val merchantInfo: MerchantInfo? = null,
) {
    data class PaymentToolInfo(val toolList: List<Tool> = emptyList()) {
        data class Tool(
            val paymentId: Int = 0,
            val cardNumber: String? = null,
            val productName: String = "",
            val paymentSystemType: String? = null,
            val cardLogoUrl: String? = null,
            val countAdditionalCards: Int? = null,
            val precalculateBonuses: String? = null,
            val priorityCard: Boolean = false,
            val amountData: AmountData? = null,
        ) {
            data class AmountData(val amount: Long = 0, val currency: String? = null)
        }
    }

    data class OrderInfo(val orderAmount: PaymentToolInfo.Tool.AmountData? = null)

    data class PromoInfo(val bannerList: List<BannerData>? = null) {
        data class BannerData(
            val type: String?,
            val header: String?,
            val title: String?,
            val content: String?,
            val logoUrl: String?,
            val items: List<String>,
        )
    }

    data class MerchantInfo(val name: String? = null, val logoUrl: String? = null)
}
