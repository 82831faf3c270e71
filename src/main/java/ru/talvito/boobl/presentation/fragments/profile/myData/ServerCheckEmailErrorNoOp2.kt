/*
 * No-op callback: calling it has no effect beyond returning Unit.
 */
package ru.talvito.boobl.presentation.fragments.profile.myData

internal object ServerCheckEmailErrorNoOp2 : () -> Unit {
    override fun invoke() = Unit
}
