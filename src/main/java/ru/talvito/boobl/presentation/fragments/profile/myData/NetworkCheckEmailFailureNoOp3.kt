/*
 * Shared no-op callback: invoking it has no effect and returns Unit.
 */
package ru.talvito.boobl.presentation.fragments.profile.myData

internal object NetworkCheckEmailFailureNoOp3 : () -> Unit {
    override fun invoke() = Unit
}
