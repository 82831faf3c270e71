/*
 * Shows one support appeal from the activity-scoped SupportViewModel's detailAppeal: the toolbar
 * title carries its id and the body shows its answer rendered from HTML. Opening the screen
 * reports the appeal as read to the view model. The layout is drawn under a transparent status
 * bar, with the toolbar shifted below it. The binding is only held between onCreateView and
 * onDestroyView.
 */
package ru.talvito.boobl.presentation.fragments.profile.support

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.FragmentSupportSendBinding
import ru.talvito.boobl.utils.getMainActivity

class FragmentAppealSend : Fragment() {
    private var _binding: FragmentSupportSendBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, when _binding is null.
     */
    private val binding get() = _binding!!
    /**
     * Scoped to the activity, so detailAppeal holds whatever an earlier support screen stored
     * there.
     */
    private val supportVM: SupportViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSupportSendBinding.inflate(layoutInflater, container, false)

        val dtAppeal = supportVM.detailAppeal

        binding.toolbar.title =  getString(R.string.sendAppaelNumber, dtAppeal?.id)
        // With no appeal or no answer the text is set to null, which leaves the view empty.
        binding.description.text =  dtAppeal?.answer?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY) }

        binding.toolbar.setNavigationOnClickListener {
            findNavController().popBackStack()
        }

        // Both calls run on every view creation, including when the screen comes back from the
        // back stack.
        supportVM.readAppeal(dtAppeal?.id ?: "")
        supportVM.changeAppealReadStatus(dtAppeal?.id ?: "")

        setupSystemUi()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Called before _binding is cleared, so the stars view can still be reached.
        binding.stars.onDestroyView()
        _binding = null
    }

    // Lays the content out under a transparent status bar and moves the toolbar below it
    private fun setupSystemUi() {
        requireActivity().window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        requireActivity().window.statusBarColor = Color.parseColor("#00000000")

        val statusBarHeight = getMainActivity().statusBarHeightPx
        val toolbarHeightPx = resources.getDimension(R.dimen.toolbarHeight)

        // Example: a 24 px status bar and a 56.0 px toolbar give an app bar 80 px tall; the sum is
        // a Float, and toInt drops any fraction.
        val appBarParams = CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            (statusBarHeight + toolbarHeightPx).toInt()
        )
        binding.appBar.layoutParams = appBarParams

        val toolbarParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            toolbarHeightPx.toInt()
        ).also { it.setMargins(0, statusBarHeight, 0, 0) }

        binding.toolbar.layoutParams = toolbarParams
    }
}
