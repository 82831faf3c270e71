// Stand-in for the payment SDK's domain models (spay.sdk.domain.model): only what app.payment uses.
package spay.sdk.domain.model

import spay.sdk.domain.model.response.listOfCards.ListOfCardsResponseBody

sealed class Scenarios {
    object PurchaseScenario : Scenarios()
    object OrderIdScenario : Scenarios()
}

enum class PayPartsStatus { ONLY_PARTS_PAY, PARTS_START_PAY }

sealed class HelperScenario {
    object HelpersDisabled : HelperScenario()
    object NoHelpers : HelperScenario()
    object CardsUnavailable : HelperScenario()
    data class DebitOnlyHelpers(val bannerList: List<ListOfCardsResponseBody.PromoInfo.BannerData>) : HelperScenario() {
        fun banners() = bannerList
    }
    data class AvailableHelpers(val bannerList: List<ListOfCardsResponseBody.PromoInfo.BannerData>) : HelperScenario() {
        fun banners() = bannerList
    }
}

data class FraudMonInfo(val data: String? = null)

data class BnplPaymentData(val orderId: String? = null)
