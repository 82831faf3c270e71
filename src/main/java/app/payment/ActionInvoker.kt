/*
 * Adapts an ActionHolder to a no-argument function: invoking calls block() and runs the function
 * it returns.
 */
package app.payment

class ActionInvoker(val action: ActionHolder) : () -> Unit {
    override fun invoke() {
        action.block()()
    }
}
