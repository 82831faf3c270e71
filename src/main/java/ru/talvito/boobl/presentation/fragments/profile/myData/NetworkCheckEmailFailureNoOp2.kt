/*
 * Callback that does nothing when invoked and simply returns Unit.
 */
package ru.talvito.boobl.presentation.fragments.profile.myData

internal object NetworkCheckEmailFailureNoOp2 : () -> Unit {
    override fun invoke() = Unit
}
