/*
 * Shows one promotion's header (image, preview, period, HTML description) above a two-column grid
 * of its products, driven by a ShowcaseViewModel scoped to the activity and shared with the cart
 * and main activity view models. onCreate switches that view model to promotion mode, settles the
 * action id and starts a load; onStart either draws an already loaded section or, when there is
 * none and no request is running, reloads with filters built from that id alone. Load results
 * reach netWorkStateObserver, which draws the header on SUCCESS and opens dialogs on ERROR or
 * FAILURE, while the listProducts observer feeds the adapter. Paging is gated by isLoadNextPage:
 * the scroll listener clears it when it asks for a page, and success, error or failure sets it
 * again. onStop cancels the request in flight, and onDestroy empties the shared list and filters.
 */
package ru.talvito.boobl.presentation.fragments.promotions

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import ru.talvito.boobl.R
import ru.talvito.boobl.api.bodyparams.FiltersBodyParams
import ru.talvito.boobl.databinding.FragmentPromotionDetailBinding
import ru.talvito.boobl.models.PromotionDetail
import ru.talvito.boobl.models.Section
import ru.talvito.boobl.models.ShowCaseItem
import ru.talvito.boobl.models.ShowCaseProduct
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.adapters.ShowcaseItemsAdapter
import ru.talvito.boobl.presentation.dialogs.InfoDialog
import ru.talvito.boobl.presentation.dialogs.PromotionDialog
import ru.talvito.boobl.presentation.dialogs.SortDialog
import ru.talvito.boobl.presentation.fragments.brands.DetailBrandFragment
import ru.talvito.boobl.presentation.fragments.cart.CartViewModel
import ru.talvito.boobl.presentation.fragments.filters.FiltersViewModel
import ru.talvito.boobl.presentation.fragments.showcase.ShowcaseFragment
import ru.talvito.boobl.presentation.fragments.showcase.ShowcaseViewModel
import ru.talvito.boobl.utils.EmptyEvent
import ru.talvito.boobl.utils.EventObserver
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.getMainActivity
import ru.talvito.boobl.utils.getUriForDrawable
import ru.talvito.boobl.utils.gone
import ru.talvito.boobl.utils.invisible
import ru.talvito.boobl.utils.makeLink
import ru.talvito.boobl.utils.orZero
import ru.talvito.boobl.utils.visible

class FragmentPromotionDetail : Fragment() {
    private var _binding: FragmentPromotionDetailBinding? = null
    /**
     * Throws outside the span from onCreateView to onDestroyView, because _binding is null there.
     */
    private val binding get() = _binding!!

    /**
     * Id of the promotion shown. onSaveInstanceState stores it, and onStart uses it to rebuild the
     * filters when no section is loaded.
     */
    private var actionId: Long? = null
    private var adapter: ShowcaseItemsAdapter? = null
    private val mainActivityVM: MainActivityViewModel by activityViewModels()
    private val cartVM: CartViewModel by activityViewModels { CartViewModel.Factory(mainActivityVM) }

    /**
     * Scoped to the activity, so its filters, section and product list outlive this fragment. That
     * is why onCreate and onDestroy clear them.
     */
    internal val showCaseVM: ShowcaseViewModel by activityViewModels {
        ShowcaseViewModel.ShowcaseViewModelFactory(mainActivityVM, cartVM)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Clearing the flag here stops onStart from starting a second reload right after the load
        // begun at the end of onCreate.
        if (mainActivityVM.changePositionForUpdatePromotion) {
            mainActivityVM.changePositionForUpdatePromotion = false
        }

        // Empties the shared list first so items from an earlier screen are not drawn while this
        // promotion loads.
        showCaseVM.clearProductList()

        if (showCaseVM.getMode(FiltersViewModel.MODE.PROMOTION)) {
            showCaseVM.setMode(FiltersViewModel.MODE.PROMOTION)
        }

        // After recreation the filter parameters are rebuilt from the saved id alone, so any other
        // filter values are not carried over.
        if (savedInstanceState != null && savedInstanceState.containsKey(ACTION_ID)) {
            showCaseVM.filtersParams = (
                FiltersBodyParams(
                    action_id = savedInstanceState.getLong(ACTION_ID)
                )
            )
        }
        // Read back from the view model so actionId matches the parameters the following load
        // uses, whether they were restored or already set.
        actionId = showCaseVM.getFiltersBodyParams().action_id
        showCaseVM.updateProducts()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentPromotionDetailBinding.inflate(layoutInflater, container, false)
        setupProductsAdapter()
        setupSystemUi()
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        if (mainActivityVM.changePositionForUpdatePromotion) {
            showCaseVM.clearProductList()
            showCaseVM.updateProducts()
            mainActivityVM.changePositionForUpdatePromotion = false
        }
        // A present section means data is already loaded (for example on return from filters or
        // search), so the header is drawn without waiting for a network event.
        val promotionDetail = showCaseVM.section?.promotionDetail
        if (promotionDetail != null) {
            if (mainActivityVM.changePositionForUpdatePromotion) {
                showCaseVM.clearProductList()
                showCaseVM.updateProducts()
                mainActivityVM.changePositionForUpdatePromotion = false
                return
            }
            setupContent(promotionDetail)
            setupBtnSortName(showCaseVM.section)
            binding.toolbar.setTitle(promotionDetail.name)
            setFiltersButtonText()
        } else {
            // Skipped while a request is running, such as the one onCreate started, so two loads
            // never run at once.
            if (!showCaseVM.isActiveRequest()) {
                showCaseVM.setMode(FiltersViewModel.MODE.PROMOTION)
                showCaseVM.resetFilters()
                showCaseVM.clearProductList()
                showCaseVM.filtersParams = (
                    FiltersBodyParams(
                        action_id = actionId
                    )
                )
                showCaseVM.updateProducts()
            }
        }
        mainActivityVM.updateViewedProductList()
    }

    /**
     * Done in onDestroy rather than onDestroyView, so the shared state survives navigating
     * forward, when only the view is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        showCaseVM.clearProductList()
        showCaseVM.resetFilters()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding.stars.onDestroyView()
        // The adapter is a fragment field that outlives the view, so detaching it keeps the
        // destroyed view tree from staying reachable through it.
        binding.rvProductsCatalog.adapter = null
        _binding = null
    }

    private fun setupProductsAdapter() {
        val recyclerView = binding.rvProductsCatalog
        // Created once per fragment instance and reused when the view is rebuilt. The
        // navController and lifecycleOwner captured here come from that first creation.
        if (adapter == null) {
            adapter = ShowcaseItemsAdapter(
                showCaseVM,
                requireActivity(),
                mainActivityVM,
                cartVM,
                ShowcaseItemsAdapter.FragmentType.SHOWCASE,
                navController = findNavController(),
                fragmentManager = childFragmentManager,
                lifecycleOwner = this
            )
        }
        recyclerView.adapter = adapter
        val layoutManager = ShowcaseFragment.ShowcaseGridLayoutManager(
            requireActivity(),
            2,
            adapter!!
        )
        recyclerView.layoutManager = layoutManager
        val context = requireActivity()
        val itemDecorations = DetailBrandFragment.ItemDecorations(
            context,
            R.dimen.smallBigMargin,
            R.dimen.largeMargin,
            R.dimen.tinyLargeMargin,
            2
        )
        // No item animator, so submitList swaps items without change animations.
        recyclerView.setItemAnimator(null)
        // Removes the earlier decoration before adding one, so repeated setup never stacks the
        // spacing twice.
        if (recyclerView.itemDecorationCount != 0) {
            recyclerView.removeItemDecorationAt(0)
        }
        recyclerView.addItemDecoration(itemDecorations)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setListeners()
        setObservers()
        setupWebView()
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so its registration ends at onDestroyView and
     * is made again on the next onViewCreated.
     */
    private fun setObservers() {
        showCaseVM.networkStatePromoProductList.observe(
            viewLifecycleOwner,
            this.netWorkStateObserver
        )
        val listProducts = showCaseVM.listProducts
        // Any ShowCaseProduct in the list shows sorting and hides the link to other promotions; a
        // list without products does the reverse. An empty list clears the adapter's old contents.
        listProducts.observe(viewLifecycleOwner) { list ->
            val containProduct: Boolean =
                list.any { showCaseItem: ShowCaseItem? -> showCaseItem is ShowCaseProduct }
            // Depends only on the section's message, not on whether the list holds products.
            binding.emptyMessage.visibility =
                if (showCaseVM.section?.message.isNullOrEmpty()) View.GONE else View.VISIBLE
            if (binding.emptyMessage.visibility == View.VISIBLE) {
                binding.emptyMessage.text =
                    showCaseVM.section?.message
            }
            binding.buttonToPromotion.visibility = if (containProduct) View.GONE else View.VISIBLE
            binding.sortButtonBlock.visibility = if (containProduct) View.VISIBLE else View.GONE
            addNewList(list)
        }
        showCaseVM.exitEvent.observe(
            viewLifecycleOwner,
            exitEventObserver
        )
        mainActivityVM.networkStateAddItemWaitingList.observe(
            viewLifecycleOwner,
            this.networkStateAddItemWaitingListObserver
        )
    }

    /**
     * Only ERROR and FAILURE react; FAILURE reuses the product-load failure dialog, including its
     * reload and exit actions.
     */
    private val networkStateAddItemWaitingListObserver =
        EventObserver { networkState: NetworkState ->
            when (networkState) {
                NetworkState.ERROR -> onServerAddItemWaitingListError()
                NetworkState.FAILURE -> onNetworkFailure()
                NetworkState.LOADING -> {}
                NetworkState.SUCCESS -> {}
                else -> {}
            }
        }

    private fun onServerAddItemWaitingListError() {
        val dialogTitle = getString(R.string.serverErrorDialogTitle)
        // Uses the error text the main activity view model holds and falls back to the generic
        // message when it is null. Both callbacks are empty, so the user stays on the screen.
        val dialogMessage =
            mainActivityVM.networkError ?: getString(R.string.serverErrorDialogMessage)
        val btnPositiveTitle = getString(R.string.buttonOk)
        val infoDialog = InfoDialog(
            dialogTitle,
            dialogMessage,
            btnPositiveTitle,
            null,
            {},
            null,
            {}
        )
        infoDialog.show(childFragmentManager, "info_dialog")
        binding.progressBar.gone()
    }

    private fun addNewList(list: List<ShowCaseItem>) {
        // Safe to unwrap because onCreateView creates the adapter before onViewCreated registers
        // this observer.
        adapter!!.submitList(list)
    }

    /**
     * Hides the progress bar, reveals the content and redraws the header from the freshly loaded
     * section.
     */
    private fun onServerSuccess() {
        val promotionDetail = showCaseVM.section?.promotionDetail
        binding.progressBar.gone()
        binding.mainContainer.visible()
        setupContent(promotionDetail)
        setupBtnSortName(showCaseVM.section)
        setFiltersButtonText()

        // actionId is refreshed from the filter parameters after a successful load, so
        // onSaveInstanceState stores the id that produced the content on screen.
        actionId = showCaseVM.getFiltersBodyParams().action_id
        isLoadNextPage = true
        // Turns sort and filter back on after onNetworkLoading turned them off for a later page.
        setSortBtnBlockClickable(true)
    }

    private fun setupContent(promotion: PromotionDetail?) {
        binding.toolbar.title = promotion?.name
        // An empty or null image falls back to the bundled placeholder drawable instead of a
        // remote link.
        val uri: Uri = if (!promotion?.image.isNullOrEmpty()) {
            makeLink(promotion?.image)
        } else {
            getUriForDrawable("placeholder", requireActivity())
        }
        Glide
            .with(binding.root)
            .load(uri)
            .into(binding.promotionImage)
        showPromotionPreview(promotion)
        binding.promotionPeriod.text = promotion?.promotionPeriod
        // Only an empty string hides the conditions button; a null detailDescription makes the
        // test null == true, which is false, so the button keeps its state. invisible still
        // reserves the button's space in the layout.
        if (promotion?.detailDescription?.isEmpty() == true) {
            binding.promotionConditionBtn.invisible()
        }
        showDescription(promotion)
    }

    /**
     * Renders the preview as HTML in legacy mode; a null or empty preview hides the view entirely.
     */
    private fun showPromotionPreview(promotion: PromotionDetail?) {
        if (promotion?.previewDescription?.isNotEmpty() == true) {
            binding.promotionPreview.text =
                HtmlCompat.fromHtml(promotion.previewDescription, HtmlCompat.FROM_HTML_MODE_LEGACY)
            binding.promotionPreview.visible()
        } else {
            binding.promotionPreview.gone()
        }
    }

    private val netWorkStateObserver = EventObserver { it: NetworkState ->
        when (it) {
            NetworkState.LOADING -> onNetworkLoading()
            NetworkState.SUCCESS -> onServerSuccess()
            NetworkState.ERROR -> onServerError()
            NetworkState.FAILURE -> onNetworkFailure()
            else -> {}
        }
    }

    private fun onNetworkLoading() {
        // Page 1 is a fresh load: the title is blanked and the content is swapped for the progress
        // bar. For later pages, such as nextPage 3 after scrolling, the grid stays and only sort
        // and filter are disabled.
        if (showCaseVM.nextPage == 1) {
            binding.toolbar.title = ""
            binding.progressBar.visible()
            binding.mainContainer.gone()
        } else {
            setSortBtnBlockClickable(false)
        }
    }

    private fun setSortBtnBlockClickable(clickable: Boolean) {
        binding.btnSort.isClickable = clickable
        binding.btnFilter.isClickable = clickable
    }

    private fun onServerError() {
        val dialogTitle = getString(R.string.serverErrorDialogTitle)
        val dialogMessage = getString(R.string.serverErrorDialogMessage)
        val btnPositiveTitle = getString(R.string.buttonOk)
        // Both callbacks send the exit event, which exitEventObserver turns into popBackStack, so
        // a server error always leaves the screen.
        val infoDialog = InfoDialog(
            dialogTitle,
            dialogMessage,
            btnPositiveTitle,
            null,
            { showCaseVM.sendExitEvent() },
            null,
            { showCaseVM.sendExitEvent() }
        )
        infoDialog.show(childFragmentManager, "info_dialog")
        binding.progressBar.gone()
        isLoadNextPage = true
    }

    private fun onNetworkFailure() {
        val dialogTitle = getString(R.string.networkFailureDialogTitle)
        val dialogMessage = getString(R.string.networkFailureDialogMessage)
        val btnPositiveTitle = getString(R.string.buttonRepeat)
        val btnNegativeTitle = getString(R.string.buttonCancel)
        // Repeat reloads products through updateProducts; Cancel and the remaining callback send
        // the exit event, which closes the screen.
        val infoDialog = InfoDialog(
            dialogTitle,
            dialogMessage,
            btnPositiveTitle,
            btnNegativeTitle,
            { showCaseVM.updateProducts() },
            { showCaseVM.sendExitEvent() },
            { showCaseVM.sendExitEvent() }
        )
        infoDialog.show(childFragmentManager, "info_dialog")
        binding.progressBar.gone()
        isLoadNextPage = true
    }

    private fun setListeners() {
        binding.toolbar.setNavigationOnClickListener {
            findNavController().popBackStack()
        }
        binding.toolbar.setOnMenuItemClickListener(onMenuItemClickedListener)
        binding.btnSort.setOnClickListener {
            SortDialog().show(childFragmentManager, "sort_dialog")
        }
        binding.btnFilter.setOnClickListener { onFiltersButtonClicked() }
        binding.promotionConditionBtn.setOnClickListener {
            PromotionDialog().show(
                childFragmentManager,
                "tag_promotion_dialog"
            )
        }
        // Added once per view; each new view brings a new RecyclerView, so the listener is never
        // attached twice to one list.
        binding.rvProductsCatalog.addOnScrollListener(onScrollListener)
        // Used when the list has no products; opens the sales screen with is_open_promotion set to
        // true.
        binding.buttonToPromotion.setOnClickListener {
            val args = Bundle().apply {
                putBoolean("is_open_promotion", true)
            }
            findNavController().navigate(R.id.fragmentSalesMain, args)
        }
    }

    private val exitEventObserver =
        EmptyEvent.EventObserver { findNavController().popBackStack() }
    /**
     * Returns true for every item, so all menu clicks count as handled even when only the search
     * icon navigates.
     */
    private val onMenuItemClickedListener = fun(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == R.id.toolbarSearchIcon) {
            findNavController().navigate(R.id.action_fragmentPromotionDetail_to_searchFragment)
        }
        return true
    }

    private fun onFiltersButtonClicked() {
        findNavController().navigate(R.id.action_fragmentPromotionDetail_to_filtersFragment)
    }

    private fun setupBtnSortName(section: Section?) {
        // A null section or sort leaves the button without text.
        binding.btnSort.text = section?.currentSort?.name
    }

    private fun setFiltersButtonText() {
        val filtersCount = showCaseVM.setFiltersCount
        // A count of 0 shows the empty label; any other count, for example 3, is formatted into
        // btnFilters as the string "3".
        val btnText = if (filtersCount == 0)
            getString(R.string.btnFiltersEmpty)
        else
            getString(R.string.btnFilters, filtersCount.toString())
        binding.btnFilter.text = btnText
    }

    /**
     * Content is laid out behind the status bar, so the app bar must make room for it itself.
     */
    private fun setupSystemUi() {
        requireActivity().window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        requireActivity().window.statusBarColor = Color.parseColor("#00000000")
        // The app bar height is the status bar height plus the toolbar height, for example 24 + 56
        // = 80 px, and the toolbar is moved down by the status bar height so it sits just below
        // it. The cast requires the toolbar's parent to be a FrameLayout.
        val statusBarHeightPx = this.getMainActivity().statusBarHeightPx
        val toolbarHeight = resources.getDimension(R.dimen.toolbarHeight)
        val appBarLayoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            (statusBarHeightPx + toolbarHeight).toInt()
        )
        binding.appBarLayout.layoutParams = appBarLayoutParams
        val layoutParams = binding.toolbar.layoutParams as FrameLayout.LayoutParams
        layoutParams.setMargins(
            0,
            statusBarHeightPx,
            0,
            0
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A null actionId is not stored; onCreate restores the id only when it was saved.
        actionId?.let { outState.putLong(ACTION_ID, it) }
    }

    override fun onStop() {
        super.onStop()
        // Stops any load in flight when the screen is no longer visible; onStart reloads when no
        // section is present.
        showCaseVM.cancelRequest()
    }

    private fun setupWebView() {
        // The description WebView runs the page's JavaScript when it loads the promotion's HTML.
        binding.description.settings.javaScriptEnabled = true
    }

    private fun showDescription(promotion: PromotionDetail?) {
        binding.description.visibility =
            if (promotion?.description.isNullOrEmpty()) View.GONE else View.VISIBLE

        // Loads the description with an empty base URL and history URL, declaring it as UTF-8
        // HTML.
        if (binding.description.visibility == View.VISIBLE) {
            binding.description.loadDataWithBaseURL(
                "",
                promotion?.description ?: "",
                "text/html",
                "UTF-8",
                ""
            )
        }
        val containProduct =
            showCaseVM.listProducts.value?.any { showCaseItem: ShowCaseItem? -> showCaseItem is ShowCaseProduct }
        val isDescriptionVisible = binding.description.visibility == View.VISIBLE
        // Applied only when the list holds products; with no products the sort block and grid keep
        // the visibility set by the listProducts observer.
        if (containProduct == true) {
            binding.sortButtonBlock.visibility =
                if (isDescriptionVisible) View.GONE else View.VISIBLE
            binding.rvProductsCatalog.visibility =
                if (isDescriptionVisible) View.GONE else View.VISIBLE
        }
        // A shown description hides the filter container and the grid and shows the divider
        // instead.
        binding.container.visibility = if (isDescriptionVisible) View.GONE else View.VISIBLE
        binding.div.visibility = if (isDescriptionVisible) View.VISIBLE else View.GONE
        val containerLayoutParams = AppBarLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Flag 0 pins the image block when a description is shown, so the app bar does not
        // collapse; otherwise it scrolls off with the list. For example, an empty description
        // gives GONE and then SCROLL_FLAG_SCROLL.
        containerLayoutParams.scrollFlags =
            if (isDescriptionVisible) 0 else AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
        val sideMargin = resources.getDimension(R.dimen.tinyLargeMargin).toInt()
        val topMargin = resources.getDimension(R.dimen.normalMargin).toInt()
        containerLayoutParams.setMargins(sideMargin, topMargin, sideMargin, 0)
        binding.imageContainer.layoutParams = containerLayoutParams
    }

    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Fires on a scroll-state change once the list can no longer scroll down. Clearing the
            // gate stops further requests until success, error or failure reopens it.
            if (!recyclerView.canScrollVertically(1) && isLoadNextPage) {
                showCaseVM.getNextPage(null)
                isLoadNextPage = false
            }
        }
    }

    /**
     * Starts as true, so the first time the list reaches its end it asks for the next page.
     */
    private var isLoadNextPage = true

    companion object {
        /**
         * Bundle key for the promotion id in saved instance state.
         */
        const val ACTION_ID = "action_id"
    }
}
