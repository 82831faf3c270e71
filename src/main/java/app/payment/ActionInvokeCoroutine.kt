/*
 * Calls the held action's handler when both the action and its handler are non-null, and does
 * nothing otherwise.
 */
package app.payment

suspend fun ActionHolder.invokeAction() {
    action?.handler?.invoke()
}
