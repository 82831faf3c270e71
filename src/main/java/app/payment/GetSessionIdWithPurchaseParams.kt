/*
 * Holds an authorization string and a session-id-with-purchase request body as one value.
 */
package app.payment

import spay.sdk.domain.model.request.SessionIdWithPurchaseRequestBody

public data class GetSessionIdWithPurchaseUseCaseRequestParams(
  public val authorization: String,
  public val sessionIdWithPurchaseRequestBody: SessionIdWithPurchaseRequestBody,
)
