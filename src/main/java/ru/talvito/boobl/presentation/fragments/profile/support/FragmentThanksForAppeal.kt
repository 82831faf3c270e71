/*
 * Confirmation screen shown after an appeal is sent. Once its view exists, it resets the shared
 * SupportViewModel's theme form and appeal list and requests a reload of the list. It then wires
 * two exits: back pops everything up to and including the create-appeal screen, and a button opens
 * the appeal list. Like the detail screen, it draws under a transparent status bar with the
 * toolbar pushed below it.
 */
package ru.talvito.boobl.presentation.fragments.profile.support

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.FragmentSupportThanksBinding
import ru.talvito.boobl.utils.getMainActivity

class FragmentThanksForAppeal : Fragment() {
    /**
     * Reassigned on each onCreateView and never cleared in onDestroyView, so it keeps a reference
     * to the last inflated views.
     */
    private lateinit var binding: FragmentSupportThanksBinding
    private val supportVM: SupportViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSupportThanksBinding.inflate(layoutInflater, container, false)

        setupSystemUi()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs on each view creation: the form is reset, and the list is emptied before the reload
        // is requested.
        supportVM.clearThemeForm()
        supportVM.clearAppealList()
        supportVM.updateSupportAppealList()

        setListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding.stars.onDestroyView()
    }

    private fun setListeners() {
        binding.toolbar.setNavigationOnClickListener {
            // The true flag pops fragmentCreateAppeal as well, so back skips the submitted form
            // and returns to the screen below it.
            findNavController().popBackStack(R.id.fragmentCreateAppeal, true)
        }

        binding.goToAppealBtn.setOnClickListener {
            // Navigates through the nav-graph action instead of popping, so this screen stays
            // reachable by back from the list.
            findNavController().navigate(R.id.action_fragmentThanksForAppeal_to_fragmentAppealList)
        }
    }

    // Lays the content out under a transparent status bar and moves the toolbar below it
    private fun setupSystemUi() {
        requireActivity().window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        requireActivity().window.statusBarColor = Color.parseColor("#00000000")

        val statusBarHeight = getMainActivity().statusBarHeightPx
        val toolbarHeightPx = resources.getDimension(R.dimen.toolbarHeight)

        // ConstraintLayout params are used because the app bar's parent here is a
        // ConstraintLayout; with a 24 px status bar and a 56.0 px toolbar, the bar is 80 px tall.
        val appBarParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
            (statusBarHeight + toolbarHeightPx).toInt()
        )
        binding.appBar.layoutParams = appBarParams

        val toolbarParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            toolbarHeightPx.toInt()
        ).also { it.setMargins(0, statusBarHeight, 0, 0) }

        binding.toolbar.layoutParams = toolbarParams
    }
}
