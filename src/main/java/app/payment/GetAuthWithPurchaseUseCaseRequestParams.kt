/*
 * Bundles an authorization string with an AuthWithPurchaseRequestBody for one use-case call. Two
 * instances are equal, and hash alike, only when both fields are equal. Equality of the body
 * relies on the body's own equals.
 */
package app.payment

import spay.sdk.domain.model.request.AuthWithPurchaseRequestBody

/**
 * Параметры вызова UseCase
 */
class GetAuthWithPurchaseUseCaseRequestParams(
    val authorization: String,
    val authWithPurchaseRequestBody: AuthWithPurchaseRequestBody
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GetAuthWithPurchaseUseCaseRequestParams) return false

        if (authorization != other.authorization) return false
        if (authWithPurchaseRequestBody != other.authWithPurchaseRequestBody) return false

        return true
    }

    /**
     * Combines the two field hashes with the 31-multiplier chain, in the same order that equals
     * checks them.
     */
    override fun hashCode(): Int {
        var result = authorization.hashCode()
        result = 31 * result + authWithPurchaseRequestBody.hashCode()
        return result
    }

    override fun toString(): String {
        return "GetAuthWithPurchaseUseCaseRequestParams(" +
                "authorization=$authorization, " +
                "authWithPurchaseRequestBody=$authWithPurchaseRequestBody)"
    }

}
