/*
 * A callback that runs and returns without any effect when invoked.
 */
package ru.talvito.boobl.presentation.fragments.makeOrder

private object OrderingExceptionEventAction : () -> Unit {
    override fun invoke() {
        // Intentionally does nothing
    }
}
