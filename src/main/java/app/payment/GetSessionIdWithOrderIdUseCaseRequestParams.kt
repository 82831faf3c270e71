/*
 * Pairs an authorization string with the request body for one session-id-by-order-id call.
 */
package app.payment

import spay.sdk.domain.model.request.SessionIdWithOrderIdRequestBody

data class GetSessionIdWithOrderIdUseCaseRequestParams(
    val authorization: String,
    val sessionIdWithOrderIdRequestBody: SessionIdWithOrderIdRequestBody,
)
