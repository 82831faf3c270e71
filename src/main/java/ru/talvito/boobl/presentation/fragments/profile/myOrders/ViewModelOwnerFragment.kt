/*
 * Always returns the fragment it was built with. A Fragment is itself a ViewModelStoreOwner.
 */
package ru.talvito.boobl.presentation.fragments.profile.myOrders

import androidx.fragment.app.Fragment

class ViewModelOwnerFragment(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}
