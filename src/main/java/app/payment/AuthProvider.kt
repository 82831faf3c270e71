/*
 * A fun interface, so a lambda can supply the token; null is allowed.
 */
package app.payment

/** Gives the session's authorization token. */
fun interface AuthProvider {
    fun token(): String?
}
