// Stand-in for the payment SDK's helper kinds (spay.sdk.api.SPayHelpers), which no registry serves.
package spay.sdk.api

enum class SPayHelpers {
    BNPL, SBP, CREDIT_CARD, DEBIT_CARD;

    val tag: String get() = name
}
