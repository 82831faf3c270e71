/*
 * Shows a paged list of articles that asks for the next page when the user scrolls to the bottom.
 * The view model is asked to refresh the list once in onCreate. The fragment then observes network
 * state, exit events and the article list, and hands each list to the adapter. Network state
 * switches between the progress bar and the list, or opens a dialog that retries or exits. The
 * isLoadNextPage flag blocks further page requests until the next success, error or failure state.
 * The status bar is also made transparent, and the app bar and toolbar are sized to sit below it.
 */
package ru.talvito.boobl.presentation.fragments.articles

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
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.FragmentArticlesBinding
import ru.talvito.boobl.models.ArticleItem
import ru.talvito.boobl.presentation.adapters.ArticlesAdapter
import ru.talvito.boobl.presentation.dialogs.InfoDialog
import ru.talvito.boobl.utils.EmptyEvent
import ru.talvito.boobl.utils.EventObserver
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.getMainActivity
import ru.talvito.boobl.utils.gone
import ru.talvito.boobl.utils.visible

class ArticlesFragment : Fragment() {

    private val viewModel: ArticlesViewModel by viewModels ()

    private lateinit var binding: FragmentArticlesBinding
    /**
     * Created once per fragment instance and reattached to every new view, so the submitted list
     * survives view recreation.
     */
    private var adapter: ArticlesAdapter? = null
    /**
     * Starts true, is cleared when a page is requested, and is set back to true by the success,
     * server error and failure handlers.
     */
    private var isLoadNextPage: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate rather than onCreateView, so returning to this fragment with a
        // recreated view does not reload the list.
        viewModel.updateArticleList()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentArticlesBinding.inflate(inflater, container, false)
        setupSystemUi()
        setupAdapter()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding.stars.onDestroyView()
        // Detaches the kept adapter from the old RecyclerView before the next view attaches it
        // again.
        binding.recyclerView.adapter = null
    }

    override fun onStart() {
        super.onStart()
        binding.toolbar.title = requireActivity().getString(R.string.articles)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setObservers()
        setListeners()
    }

    private fun setListeners() {
        binding.toolbar.setNavigationOnClickListener { findNavController().popBackStack() }
        binding.recyclerView.addOnScrollListener(onScrollListener)
    }

    private val exitEventObserver = EmptyEvent.EventObserver { findNavController().popBackStack() }

    private val netWorkEventObserver = EventObserver<NetworkState> {
        when (it) {
            NetworkState.LOADING -> onNetworkLoading()
            NetworkState.SUCCESS -> onNetworkSuccess()
            NetworkState.ERROR -> onServerError()
            NetworkState.FAILURE -> onNetworkFailure()
            else -> {}
        }
    }

    private fun setObservers() {
        // Observing with viewLifecycleOwner removes these observers when the view is destroyed;
        // onViewCreated registers them again for the new view.
        viewModel.networkState.observe(viewLifecycleOwner, netWorkEventObserver)

        viewModel.exitEvent.observe(viewLifecycleOwner, exitEventObserver)

        viewModel.articleList.observe(viewLifecycleOwner) { list ->
            addList(list)
        }
    }

    private fun addList(list: List<ArticleItem>) {
        (binding.recyclerView.adapter as ArticlesAdapter).submitList(list)
    }

    private fun onNetworkLoading() {
        // Only the first page hides the list behind the progress bar; while later pages load, the
        // items already shown stay visible.
        if (viewModel.nextPage == 1) {
            binding.recyclerView.gone()
            binding.progressBar.visible()
        }
    }

    private fun onNetworkSuccess() {
        binding.recyclerView.visible()
        binding.progressBar.gone()
        isLoadNextPage = true
    }

    private fun setupAdapter() {
        if (adapter == null) adapter = ArticlesAdapter(findNavController())
        binding.recyclerView.adapter = adapter
        val decorations = MyListDecorations(resources)
        // Removes an earlier decoration so that the list never gets double spacing if this setup
        // runs again on the same RecyclerView.
        if (binding.recyclerView.itemDecorationCount != 0) binding.recyclerView
            .removeItemDecorationAt(0)
        binding.recyclerView.addItemDecoration(decorations)
    }

    private fun onServerError() {
        InfoDialog(
            title = getString(R.string.serverErrorDialogTitle),
            message = getString(R.string.serverErrorDialogMessage),
            primaryButtonText = getString(R.string.buttonOk),
            onPrimaryButtonClicked = { viewModel.sendExitEvent() },
            onDismissNotByButton = { viewModel.sendExitEvent() }
        ).show(childFragmentManager, "info_dialog")
        // The list is shown and paging is unblocked even on error, so scrolling to the bottom
        // again can request another page.
        binding.recyclerView.visible()
        binding.progressBar.gone()
        isLoadNextPage = true
    }

    private fun onNetworkFailure() {
        InfoDialog(
            title = getString(R.string.networkFailureDialogTitle),
            message = getString(R.string.networkFailureDialogMessage),
            primaryButtonText = getString(R.string.buttonRepeat),
            secondaryButtonText = getString(R.string.buttonCancel),
            onPrimaryButtonClicked = { viewModel.loadArticleList() },
            onSecondaryButtonClicked = { viewModel.sendExitEvent() },
            onDismissNotByButton = { viewModel.sendExitEvent() }
        ).show(childFragmentManager, "info_dialog")
        binding.recyclerView.visible()
        binding.progressBar.gone()
        isLoadNextPage = true
    }

    // Requests the next page once the list can no longer scroll down
    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // canScrollVertically(1) is false once the list is at its bottom edge; the flag keeps
            // repeated scroll-state changes from requesting the same page twice.
            if (!recyclerView.canScrollVertically(1) && isLoadNextPage) {
                viewModel.loadNextPage()
                isLoadNextPage = false
            }
        }

    }

    private fun setupSystemUi() {
        // Lets content draw under the status bar, which the next line makes fully transparent.
        requireActivity().window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        requireActivity().window.statusBarColor = Color.parseColor("#00000000")
        val statusBarHeight = getMainActivity(this).statusBarHeightPx
        val toolbarHeight = resources.getDimension(R.dimen.toolbarHeight)
        // With a 24 px status bar and a 56 px toolbar, the app bar becomes 80 px tall.
        val params = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            (statusBarHeight + toolbarHeight).toInt()
        )
        binding.appBar.layoutParams = params

        val params2 = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            (toolbarHeight).toInt()
        )
        // Pushes the toolbar down by the status bar height, so it fills the lower part of the
        // taller app bar.
        params2.setMargins(0, statusBarHeight, 0, 0)
        binding.toolbar.layoutParams = params2
    }

    class MyListDecorations(private val resources: Resources) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val margin = resources.getDimension(R.dimen.tinyLargeMargin).toInt()
            val adapterSize = parent.adapter?.itemCount ?: 0
            val index = parent.getChildAdapterPosition(view)

            // With a 16 px margin, the first item gets 16 px above it, neighbours are 8 px apart
            // because only the lower item adds a top offset, and the last item gets 16 px below
            // it. In a one-item list, the first branch wins, so that item gets no bottom offset.
            when (index) {
                0 -> outRect.set(margin, margin, margin, 0)
                adapterSize - 1 -> outRect.set(margin, margin / 2, margin, margin)
                else -> outRect.set(margin, margin / 2, margin, 0)
            }
        }

    }

}
