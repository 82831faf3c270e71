/*
 * Confirmation screen shown after the club card is made. The toolbar's back and the button share
 * one exit, whose target depends on the extra_where_from argument.
 */
package ru.talvito.boobl.presentation.fragments.profile.club

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.FragmentCreatedClubBinding
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.utils.gone

/**
 * Says the club card was made and reloads the personal info, whose club card the club card screen
 * shows; "understood" goes back to where the log-in started.
 */
class FragmentClubCardCreated : Fragment() {

    private lateinit var binding: FragmentCreatedClubBinding
    private val mainActivityVM by activityViewModels<MainActivityViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCreatedClubBinding.inflate(layoutInflater, container, false)
        // Nothing loads on this screen itself, so its progress bar stays hidden.
        binding.progressBar.gone()
        binding.toolbar.setNavigationOnClickListener { onClickNavigation() }
        binding.understandBtn.setOnClickListener { onClickNavigation() }
        // Runs each time the view is created, for example also when returning to this screen from
        // the back stack.
        mainActivityVM.updatePersonalInfo()
        return binding.root
    }

    // "extra_where_from" tells which screen opened the log-in: as in FragmentRegistration, 2 and 3
    // pop back past the first authorization screen
    private fun onClickNavigation() {
        when (arguments?.getInt("extra_where_from")) {
            // 1 opens the make-order screen; missing arguments or any other value fall to the
            // profile tab.
            1 -> findNavController().navigate(R.id.makeOrderFragment)
            // The true flag also pops fragmentAuthorizationOne itself, not just the screens above
            // it.
            2, 3 -> findNavController().popBackStack(R.id.fragmentAuthorizationOne, true)
            else -> findNavController().navigate(R.id.action_global_fragmentProfile)
        }
    }
}
