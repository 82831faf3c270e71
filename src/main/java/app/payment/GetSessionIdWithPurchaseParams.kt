package app.payment

/**
 * Pairs the authorization string with the request body for the session-with-purchase call.
 */
public data class GetSessionIdWithPurchaseUseCaseRequestParams(
  public val authorization: String,
  public val sessionIdWithPurchaseRequestBody: SessionIdWithPurchaseRequestBody,
)
