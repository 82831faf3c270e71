/*
 * Stateless callback object whose invocation does nothing and returns Unit.
 */
package ru.talvito.boobl.presentation.fragments.profile.myData

internal object NetworkCheckEmailSuccessNoOp1 : () -> Unit {
    override fun invoke() = Unit
}
