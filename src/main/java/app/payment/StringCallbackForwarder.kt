/*
 * Function wrapper that passes each string straight to the given StringCallback.
 */
package app.payment

class StringCallbackForwarder(
    private val callback: StringCallback
) : (String) -> Unit {
    override fun invoke(value: String) {
        callback.invoke(value)
    }
}
