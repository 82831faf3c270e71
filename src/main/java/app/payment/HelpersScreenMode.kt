/*
 * The four states of the helpers screen: banners for available helpers, banners for debit only,
 * nothing to show, or unavailable.
 */
package app.payment

import spay.sdk.domain.model.response.listOfCards.ListOfCardsResponseBody

/** What the helpers screen shows. */
sealed class HelpersScreenMode {
    data class AvailableContent(val banners: List<ListOfCardsResponseBody.PromoInfo.BannerData>) : HelpersScreenMode()
    data class DebitContent(val banners: List<ListOfCardsResponseBody.PromoInfo.BannerData>) : HelpersScreenMode()
    object EmptyContent : HelpersScreenMode()
    object UnavailableContent : HelpersScreenMode()
}
