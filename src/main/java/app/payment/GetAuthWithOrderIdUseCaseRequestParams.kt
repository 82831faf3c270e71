/*
 * Pairs an authorization string with the order-id auth request body.
 */
package app.payment

import spay.sdk.domain.model.request.AuthWithOrderIdRequestBody

data class GetAuthWithOrderIdUseCaseRequestParams(
    val authorization: String,
    val authWithOrderIdRequestBody: AuthWithOrderIdRequestBody
)
