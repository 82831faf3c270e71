/*
 * Callback that ignores its invocation entirely, returning Unit with no side effects.
 */
package ru.talvito.boobl.presentation.fragments.profile.myData

internal object NetworkCheckEmailSuccessNoOp2 : () -> Unit {
    override fun invoke() = Unit
}
