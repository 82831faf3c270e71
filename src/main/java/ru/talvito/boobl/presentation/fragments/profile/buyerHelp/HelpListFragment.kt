/*
 * Shows the buyer help list in a RecyclerView and reloads it from HelperViewModel every time the
 * fragment starts. Network state events from the view model switch between the progress bar and
 * the list, or open an InfoDialog. That dialog either retries through onStart or makes the view
 * model send an exit event, which pops the back stack. Each helperList update is submitted to
 * HelperItemAdapter, and ItemDecoration reads item types from that adapter's current list to space
 * the rows.
 */
package ru.talvito.boobl.presentation.fragments.profile.buyerHelp

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.FragmentHelpListBinding
import ru.talvito.boobl.models.HelperItem
import ru.talvito.boobl.models.HelperItemItem
import ru.talvito.boobl.models.HelperItemTitle
import ru.talvito.boobl.presentation.adapters.HelperItemAdapter
import ru.talvito.boobl.presentation.dialogs.InfoDialog
import ru.talvito.boobl.utils.EmptyEvent
import ru.talvito.boobl.utils.EventObserver
import ru.talvito.boobl.utils.LinearRvItemDecorations
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.getMainActivity
import ru.talvito.boobl.utils.gone
import ru.talvito.boobl.utils.visible

class HelpListFragment : Fragment() {

    private lateinit var binding: FragmentHelpListBinding
    private val viewModel: HelperViewModel by viewModels()

    /**
     * Turns each network state into view changes; any state not listed is ignored.
     */
    private val networkStateObserver = EventObserver<NetworkState> { state ->
        when (state) {
            NetworkState.LOADING -> onNetworkLoading()
            NetworkState.SUCCESS -> onNetworkSuccess()
            NetworkState.ERROR -> onServerError()
            NetworkState.FAILURE -> onNetworkFailure()
            else -> Unit
        }
    }
    /**
     * Runs when the view model sends an exit event, which both dialogs trigger from their cancel,
     * OK or outside-dismiss paths.
     */
    private val exitEventObserver = EmptyEvent.EventObserver {
        findNavController().popBackStack()
    }

    class ItemDecoration(
        sideMarginsDimension: Int? = null,
        marginBetweenElementsDimension: Int? = null,
        context: Context
    ) : LinearRvItemDecorations(sideMarginsDimension, marginBetweenElementsDimension) {

        /**
         * Only title rows use this larger top gap, so each section starts visibly apart from the
         * rows above it.
         */
        private val topMargin = context.resources.getDimension(R.dimen.largexPlusMargin).toInt()

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val viewPosition = parent.getChildAdapterPosition(view)
            // A view that is being removed or is not yet bound reports a negative position, and
            // indexing currentList with it would throw.
            if (viewPosition < 0) return
            // The cast holds only while this decoration is attached to a RecyclerView whose
            // adapter is a HelperItemAdapter, as setupAdapter arranges.
            val item = (parent.adapter as HelperItemAdapter).currentList[viewPosition]

            // A title gets the side margins, the large top gap and half a side margin below it, so
            // sideMargins 16 gives a bottom of 8. Items get no vertical gap and sit flush with
            // each other. Any other type falls back to the base spacing.
            when (item) {
                is HelperItemTitle -> outRect.set(sideMargins, topMargin, sideMargins, sideMargins / 2)
                is HelperItemItem -> outRect.set(sideMargins, 0, sideMargins, 0)
                else -> super.getItemOffsets(outRect, view, parent, state)
            }
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentHelpListBinding.inflate(layoutInflater, container, false)
        setupAdapter()
        setupSystemUi()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setListeners()
        setObservers()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Forwards the view teardown to the stars view.
        binding.stars.onDestroyView()
    }

    private fun setObservers() {
        // These observers are tied to viewLifecycleOwner, so they detach with the view, and a
        // recreated view registers a fresh set rather than stacking duplicates.
        viewModel.networkState.observe(viewLifecycleOwner, networkStateObserver)
        viewModel.exitEvent.observe(viewLifecycleOwner, exitEventObserver)
        viewModel.helperList.observe(viewLifecycleOwner) {
            addList(it)
        }
    }

    private fun addList(list: List<HelperItem>) {
        (binding.recyclerView.adapter as HelperItemAdapter).submitList(list)
    }

    private fun setListeners() {
        binding.toolbar.setNavigationOnClickListener {
            findNavController().popBackStack()
        }
    }

    override fun onStart() {
        super.onStart()

        // The list reloads on every start, including a return from the background. The failure
        // dialog's retry also calls this method.
        viewModel.updateHelperList()
    }

    private fun onNetworkLoading() {
        gone(binding.recyclerView)
        visible(binding.progressBar)
    }

    private fun onNetworkSuccess() {
        gone(binding.progressBar)
        // The toolbar title is set only after a successful load.
        binding.toolbar.title = getString(R.string.buyerHelper)
        visible(binding.recyclerView)
    }

    private fun onServerError() {
        // Both the OK button and a dismissal by other means lead to the exit event.
        InfoDialog(
            title = getString(R.string.serverErrorDialogTitle),
            message = getString(R.string.serverErrorDialogMessage),
            primaryButtonText = getString(R.string.buttonOk),
            onPrimaryButtonClicked = { viewModel.sendExitEvent() },
            onDismissNotByButton = { viewModel.sendExitEvent() }
        ).show(childFragmentManager, "info_dialog")
        // Only the progress bar is hidden here. The list stays gone from the loading state while
        // the dialog is shown.
        gone(binding.progressBar)
    }

    private fun onNetworkFailure() {
        // Repeat reruns the load through onStart. Cancel or an outside dismissal exits the screen.
        InfoDialog(
            title = getString(R.string.networkFailureDialogTitle),
            message = getString(R.string.networkFailureDialogMessage),
            primaryButtonText = getString(R.string.buttonRepeat),
            secondaryButtonText = getString(R.string.buttonCancel),
            onPrimaryButtonClicked = { onStart() },
            onSecondaryButtonClicked = { viewModel.sendExitEvent() },
            onDismissNotByButton = { viewModel.sendExitEvent() }
        ).show(childFragmentManager, "info_dialog")
        gone(binding.progressBar)
    }

    private fun setupAdapter() {
        val navController = findNavController()
        val listAdapter = HelperItemAdapter(navController)
        binding.recyclerView.adapter = listAdapter
        binding.recyclerView.addItemDecoration(ItemDecoration(
            sideMarginsDimension = R.dimen.tinyLargeMargin,
            marginBetweenElementsDimension = R.dimen.smallMargin,
            context = requireActivity()
        ))
    }

    private fun setupSystemUi() {
        // Lets content draw behind the status bar, and the transparent colour set next leaves the
        // app bar visible underneath it.
        requireActivity().window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        requireActivity().window.statusBarColor = Color.parseColor("#00000000")

        val statusBarHeightPx = getMainActivity(this).statusBarHeightPx
        val toolbarHeight = resources.getDimension(R.dimen.toolbarHeight)

        // The app bar is as tall as the status bar plus the toolbar, so 24px plus 56px gives 80px.
        // The sum is truncated to whole pixels.
        val appBarLayoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            (statusBarHeightPx + toolbarHeight).toInt()
        )
        binding.appBar.layoutParams = appBarLayoutParams

        val toolbarLayoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            toolbarHeight.toInt()
        ).apply {
            // Pushes the toolbar down by the status bar height so it sits just below the status
            // bar inside the taller app bar.
            setMargins(0, statusBarHeightPx, 0, 0)
        }
        binding.toolbar.layoutParams = toolbarLayoutParams
    }

}
