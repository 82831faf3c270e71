/*
 * A non-null state that is not an enum always counts as final; a null state never does.
 */
package app.payment

/** A screen's state; it is final once it holds a state other than PROCESSING. */
data class ScreenStateHolder<T>(val state: T?) {
    val isFinal: Boolean get() = state != null && (state as? Enum<*>)?.name != "PROCESSING"
}
