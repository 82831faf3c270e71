/*
 * Shows one help article in a WebView, loaded by a code taken from the fragment arguments. onStart
 * passes the code to HelperViewModel. The view model's network state then switches the screen
 * between the progress bar, the web view and error dialogs, while helperContent supplies the HTML
 * that is rendered. The toolbar's back arrow pops the back stack directly, and the dialogs reach
 * the same result through the view model's exit event. The window is set to draw under the status
 * bar, so the app bar is resized to cover it.
 */
package ru.talvito.boobl.presentation.fragments.profile.buyerHelp

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.FragmentHelpDetailBinding
import ru.talvito.boobl.presentation.dialogs.InfoDialog
import ru.talvito.boobl.utils.EmptyEvent
import ru.talvito.boobl.utils.EventObserver
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.getMainActivity
import ru.talvito.boobl.utils.gone
import ru.talvito.boobl.utils.visible

class HelpDetailFragment : Fragment() {

    /**
     * Assigned in onCreateView, so any access before that throws.
     */
    private lateinit var binding: FragmentHelpDetailBinding

    private val viewModel: HelperViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // setupSystemUi reads binding.appBar and binding.toolbar, so inflation must come before
        // it.
        binding = FragmentHelpDetailBinding.inflate(layoutInflater, container, false)
        setupWebView()
        setupSystemUi()
        return binding.root
    }

    private fun setupWebView() {
        binding.webView.settings.javaScriptEnabled = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setListeners()
        setObservers()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Forwards the view teardown to the stars view while binding still points at this view.
        binding.stars.onDestroyView()
    }

    private fun setObservers() {
        // Observers are tied to viewLifecycleOwner, so they detach when the view is destroyed
        // rather than when the fragment is.
        viewModel.networkStateHelperDetail.observe(viewLifecycleOwner, networkStateObserver)
        viewModel.exitEvent.observe(viewLifecycleOwner, exitEventObserver)
        viewModel.helperContent.observe(viewLifecycleOwner) {
            addText(it)
        }
    }

    /**
     * The string is rendered as HTML markup, not loaded as a URL.
     */
    private fun addText(text: String) {
        binding.webView.loadDataWithBaseURL("", text,
            "text/html", "UTF-8", "")
    }

    private fun setListeners() {
        binding.toolbar.setNavigationOnClickListener { findNavController().popBackStack() }
    }

    override fun onStart() {
        super.onStart()
        // A missing bundle or argument falls back to an empty code, and the request is still made.
        val code = arguments?.getString(EXTRA_DETAIL_HELPER_CODE)
        // This runs on every start, so coming back to the fragment reloads the article.
        viewModel.updateHelperDetail(code ?: "")
    }

    private fun onNetworkLoading() {
        gone(binding.webView)
        visible(binding.progressBar)
    }

    private fun onNetworkSuccess() {
        gone(binding.progressBar)
        // The title is read once from the view model at success time rather than observed.
        binding.toolbar.title = viewModel.title
        visible(binding.webView)
    }

    private fun onServerError() {
        // Every callback passed here sends the exit event, so each handled dialog action leads out
        // of the screen.
        InfoDialog(getString(R.string.serverErrorDialogTitle),
            getString(R.string.serverErrorDialogMessage),
            getString(R.string.buttonOk), null,
            { viewModel.sendExitEvent() }, null,
            { viewModel.sendExitEvent() })
            .show(childFragmentManager, "info_dialog")
        gone(binding.progressBar)
    }

    private fun onNetworkFailure() {
        // The repeat action calls onStart again to re-request the article, and the other callbacks
        // send the exit event.
        InfoDialog(getString(R.string.networkFailureDialogTitle),
            getString(R.string.networkFailureDialogMessage),
            getString(R.string.buttonRepeat),
            getString(R.string.buttonCancel),
            { onStart() },
            { viewModel.sendExitEvent() },
            { viewModel.sendExitEvent() })
            .show(childFragmentManager, "info_dialog")
        gone(binding.progressBar)
    }

    /**
     * Maps each of the four NetworkState values to its UI handler.
     */
    private val networkStateObserver = EventObserver<NetworkState> {
        when (it) {
            NetworkState.LOADING -> onNetworkLoading()
            NetworkState.SUCCESS -> onNetworkSuccess()
            NetworkState.ERROR -> onServerError()
            NetworkState.FAILURE -> onNetworkFailure()
        }
    }

    private val exitEventObserver = EmptyEvent.EventObserver {
        findNavController().popBackStack()
    }

    private fun setupSystemUi() {
        // The fullscreen layout flag lets content draw behind the status bar, which is why its
        // height is added to the app bar below.
        requireActivity().window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        requireActivity().window.statusBarColor = Color.parseColor("#00000000")
        val statusBarHeight = getMainActivity(this@HelpDetailFragment)
            .statusBarHeightPx
        // For example, with a 24px status bar and a 56px toolbar, the app bar becomes 80px tall
        // and the toolbar sits inside it with a 24px top margin.
        var toolBarHeight = resources.getDimension(R.dimen.toolbarHeight)
        binding.appBar.layoutParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, (statusBarHeight + toolBarHeight).toInt())
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, toolBarHeight.toInt())
        layoutParams.setMargins(0, statusBarHeight, 0, 0)
        binding.toolbar.layoutParams = layoutParams
    }

    companion object {
        /**
         * Callers must put the help code under this argument key.
         */
        const val EXTRA_DETAIL_HELPER_CODE = "extra_detail_helper_code"
    }
}
