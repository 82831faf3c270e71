/*
 * Provider that returns the very fragment it was constructed with, on every call.
 */
package ru.talvito.boobl.presentation.fragments.profile.myData

import androidx.fragment.app.Fragment

class FragmentOwnerProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
