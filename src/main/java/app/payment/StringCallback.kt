/*
 * A fun interface, so a Kotlin lambda can stand in for it.
 */
package app.payment

/** Receives one string value. */
fun interface StringCallback {
    fun invoke(value: String)
}
