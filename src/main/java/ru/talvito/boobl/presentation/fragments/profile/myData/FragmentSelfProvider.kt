/*
 * Returns the same fragment given at construction each time it is called.
 */
package ru.talvito.boobl.presentation.fragments.profile.myData

import androidx.fragment.app.Fragment

class FragmentSelfProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
