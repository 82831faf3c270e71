/*
 * Turns the fraud monitor's verdict into a review state and puts it in the card store, where the
 * review and deny screens read it.
 */
package app.payment

import javax.inject.Inject
import spay.sdk.domain.model.response.Verdict

/**
 * The fraud monitor's verdict on a pay step: it becomes the card state's review, which the fraud
 * review and deny screens read; a verdict of no known kind gives a review of no mode.
 */
class FraudMonResultHandler @Inject constructor(private val sPayStorage: CardsRepository) {
    fun handle(verdict: Verdict) {
        // The match is exact and case-sensitive, so "deny" or " DENY" gives a null review.
        val review = when (verdict.value) {
            "OTP_REVIEW" -> ReviewStateOtp()
            "REVIEW_HINT" -> ReviewStateHint()
            "DENY" -> ReviewStateDeny()
            "DENY_BLOCK" -> ReviewStateDenyBlock()
            else -> null
        }
        // Called even when the review is null, so the card store always receives a FraudMonReview
        // for every verdict.
        sPayStorage.addCard(OutcomeState.FraudMonReview(review))
    }
}
