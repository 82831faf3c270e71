/*
 * Signals a missing response body and names the endpoint in its message.
 */
package app.payment

class EndpointBodyNullException(endPoint: String): IllegalStateException(
    "Body from this service ---$endPoint--- can not be null"
)
