/*
 * Shows the user's support appeals as a paged list, using a view model shared with the activity,
 * and opens the appeal-creation screen. onCreate clears and reloads the list before any view
 * exists. onCreateView builds the adapter and fits the toolbar under a transparent status bar.
 * onViewCreated wires listeners and the observers tied to the view's lifecycle. Network-state
 * events switch between the progress bar, the content and error dialogs, and the exit event pops
 * the back stack.
 */
package ru.talvito.boobl.presentation.fragments.profile.support

import android.content.res.Resources
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.FragmentSupportAppealListBinding
import ru.talvito.boobl.models.SupportAppealItem
import ru.talvito.boobl.presentation.adapters.AppealListAdapter
import ru.talvito.boobl.presentation.dialogs.InfoDialog
import ru.talvito.boobl.utils.EmptyEvent
import ru.talvito.boobl.utils.EventObserver
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.getMainActivity
import ru.talvito.boobl.utils.gone
import ru.talvito.boobl.utils.visible

class FragmentAppealList : Fragment() {
    private lateinit var binding: FragmentSupportAppealListBinding
    /**
     * Scoped to the activity, so the loaded list and the theme form survive going to the create
     * screen and back.
     */
    private val supportVM: SupportViewModel by activityViewModels()

    private val networkStateObserver = EventObserver<NetworkState> { event ->
        when (event) {
            NetworkState.LOADING -> onNetworkLoading()
            NetworkState.SUCCESS -> onNetworkSuccess()
            NetworkState.ERROR -> onServerError()
            NetworkState.FAILURE -> onNetworkFailure()
        }
    }

    private val exitEventObserver = EmptyEvent.EventObserver {
        findNavController().popBackStack()
    }

    /**
     * Set to false when a next-page request is sent and back to true on success, server error or
     * network failure, so only one page request is pending at a time.
     */
    private var isLoadNextPage = true

    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)

            // canScrollVertically(1) is false once the list cannot move further down, meaning the
            // last row is in view; any scroll state change there triggers the check, including the
            // switch to idle.
            if (!recyclerView.canScrollVertically(1) && isLoadNextPage) {
                supportVM.getNextPage()
                isLoadNextPage = false
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentSupportAppealListBinding.inflate(layoutInflater, container, false)

        createAdapter()
        setupSystemUi()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding.stars.onDestroyView()
    }

    private fun createAdapter() {
        val navController = findNavController()
        val adapter = AppealListAdapter(navController, supportVM)
        binding.ticketListRv.adapter = adapter

        val decorator = MyListDecorations(resources)

        // Keeps at most one decoration on the list, so margins are not added twice.
        if (binding.ticketListRv.itemDecorationCount != 0) {
            binding.ticketListRv.removeItemDecorationAt(0)
        }

        binding.ticketListRv.addItemDecoration(decorator)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs once per fragment instance, not on each view recreation, so coming back from the
        // create screen keeps the list already loaded.
        supportVM.clearAppealList()
        supportVM.updateSupportAppealList()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setListeners()
        setObservers()
        showContent()
    }

    override fun onDestroy() {
        super.onDestroy()

        // The form is also cleared before opening the create screen, so that screen always starts
        // with an empty form.
        supportVM.clearThemeForm()
    }

    private fun setObservers() {
        // Observers bound to viewLifecycleOwner are removed in onDestroyView, so a recreated view
        // does not get them twice.
        supportVM.appealList.observe(viewLifecycleOwner, ::addList)
        supportVM.networkState.observe(viewLifecycleOwner, networkStateObserver)
        supportVM.exitEvent.observe(viewLifecycleOwner, exitEventObserver)
    }

    private fun onNetworkLoading() {
        // Only the first-page load hides the list and shows the progress bar; later pages load
        // while the current list stays visible.
        if (supportVM.nextPage == 1) {
            gone(binding.ticketListRv)
            gone(binding.btnContainer)
            visible(binding.progressBar)
        }
    }

    private fun onNetworkSuccess() {
        gone(binding.progressBar)
        showContent()
        visible(binding.btnContainer)
        isLoadNextPage = true
    }

    private fun showContent() {
        // A null value, meaning no list has arrived yet, counts as non-empty, so the list view is
        // shown instead of the empty-state text and image.
        if (supportVM.appealList.value?.isEmpty() == true) {
            gone(binding.ticketListRv)
            visible(binding.noAppealText)
            visible(binding.image)
        } else {
            visible(binding.ticketListRv)
            gone(binding.noAppealText)
            gone(binding.image)
        }
    }

    private fun onServerError() {
        // Prefers the view model's error text and falls back to the generic message; the button
        // and an outside dismissal both exit the screen.
        val bodyText = supportVM.getErrorMess() ?: getString(R.string.serverErrorDialogMessage)
        val dialog = InfoDialog(
            title = getString(R.string.serverErrorDialogTitle),
            message = bodyText,
            primaryButtonText = getString(R.string.buttonOk),
            onPrimaryButtonClicked = { supportVM.sendExitEvent() },
            onDismissNotByButton = { supportVM.sendExitEvent() }
        )
        dialog.show(childFragmentManager, "info_dialog")

        gone(binding.progressBar)
        isLoadNextPage = true
    }

    /**
     * Repeat clears the list before reloading; Cancel and an outside dismissal exit.
     */
    private fun onNetworkFailure() {
        val dialog = InfoDialog(
            title = getString(R.string.networkFailureDialogTitle),
            message = getString(R.string.networkFailureDialogMessage),
            primaryButtonText = getString(R.string.buttonRepeat),
            secondaryButtonText = getString(R.string.buttonCancel),
            onPrimaryButtonClicked = {
                supportVM.clearAppealList()
                supportVM.updateSupportAppealList()
            },
            onSecondaryButtonClicked = { supportVM.sendExitEvent() },
            onDismissNotByButton = { supportVM.sendExitEvent() }
        )
        dialog.show(childFragmentManager, "info_dialog")

        gone(binding.progressBar)
        isLoadNextPage = true
    }

    /**
     * The cast relies on createAdapter having set an AppealListAdapter during onCreateView.
     */
    private fun addList(list: List<SupportAppealItem>) {
        (binding.ticketListRv.adapter as AppealListAdapter).submitList(list)
    }

    private fun setListeners() {
        binding.toolbar.setNavigationOnClickListener {
            findNavController().popBackStack()
        }

        binding.createAppealBtn.setOnClickListener {
            supportVM.clearThemeForm()
            findNavController()
                .navigate(R.id.action_fragmentAppealList_to_fragmentCreateAppeal)
        }

        binding.ticketListRv.addOnScrollListener(onScrollListener)
    }

    private fun setupSystemUi() {
        // Lets content draw under the status bar, which the next step makes fully transparent.
        @Suppress("DEPRECATION")
        requireActivity().window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        @Suppress("DEPRECATION")
        requireActivity().window.statusBarColor = Color.parseColor("#00000000")

        // With a 24 px status bar and a 56.0 px toolbar, the app bar is 80 px tall and the toolbar
        // gets a 24 px top margin, so it sits just below the status bar.
        val statusBar = getMainActivity(this).statusBarHeightPx
        val toolbarHeight = resources.getDimension(R.dimen.toolbarHeight)

        binding.appBar.layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT, (statusBar + toolbarHeight).toInt()
        )

        binding.toolbar.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, toolbarHeight.toInt()
        ).apply {
            setMargins(0, statusBar, 0, 0)
        }
    }

    // декораторы для recView
    class MyListDecorations(private val resources: Resources) : RecyclerView.ItemDecoration() {
        /**
         * The first item gets the full margin on its top and sides, and middle items get the
         * smaller top gap. The last item also gets a full bottom margin. With 5 items, bottom is 4
         * and positions 1–3 take the else branch. A single item matches position 0 first, so it
         * gets no bottom margin.
         */
        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
        ) {
            val margin = resources.getDimension(R.dimen.tinyLargeMargin).toInt()
            val halfMargin = resources.getDimension(R.dimen.xSmallPlusMargin).toInt()
            // Holds the item count, not an index; with no adapter it is 0, which makes bottom -1.
            val lastIndex = parent.adapter?.itemCount ?: 0
            val bottom = lastIndex - 1
            val position = parent.getChildAdapterPosition(view)

            when (position) {
                0 -> {
                    outRect.set(margin, margin, margin, 0)
                }
                bottom -> {
                    outRect.set(margin, halfMargin, margin, margin)
                }
                else -> {
                    outRect.set(margin, halfMargin, margin, 0)
                }
            }
        }
    }

}
