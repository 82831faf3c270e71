/*
 * Shows a product showcase: a two-column grid of catalog or search results, with tag chips, a
 * subcategory strip, a banner pager and sort and filter buttons. onCreate copies the tag and node
 * ids from the arguments into the shared ShowcaseViewModel and starts the first page load, in
 * either search or catalog mode. From then on, view-model events drive the screen through
 * observers tied to the view lifecycle. LOADING hides or blocks content, SUCCESS rebuilds the
 * header from the cached section, and ERROR and FAILURE open dialogs. Scrolling to the bottom asks
 * for one more page until a response arrives. Back either pops the screen or, in search mode,
 * restores an earlier URL and title from the view model's stack.
 */
package ru.talvito.boobl.presentation.fragments.showcase

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.talvito.boobl.R
import ru.talvito.boobl.api.ApiService
import ru.talvito.boobl.databinding.FragmentShowcaseBinding
import ru.talvito.boobl.models.Banner
import ru.talvito.boobl.models.Category
import ru.talvito.boobl.models.ShowCaseItem
import ru.talvito.boobl.models.ShowCaseProduct
import ru.talvito.boobl.models.ShowCaseShowMore
import ru.talvito.boobl.models.ShowCaseTagSlider
import ru.talvito.boobl.models.ShowCaseViewedSlider
import ru.talvito.boobl.models.Tag
import ru.talvito.boobl.models.TopBtn
import ru.talvito.boobl.presentation.activity.MainActivity
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.adapters.BannerViewPagerAdapter
import ru.talvito.boobl.presentation.adapters.CategoryAdapter
import ru.talvito.boobl.presentation.adapters.ShowcaseItemsAdapter
import ru.talvito.boobl.presentation.adapters.TagsAdapter
import ru.talvito.boobl.presentation.dialogs.InfoDialog
import ru.talvito.boobl.presentation.dialogs.SortDialog
import ru.talvito.boobl.presentation.dialogs.TagsDialog
import ru.talvito.boobl.presentation.fragments.brands.DetailBrandFragment
import ru.talvito.boobl.presentation.fragments.cart.CartViewModel
import ru.talvito.boobl.presentation.fragments.filters.FiltersViewModel.MODE
import ru.talvito.boobl.utils.EmptyEvent
import ru.talvito.boobl.utils.EventObserver
import ru.talvito.boobl.utils.HorizontalDecorations
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.getMainActivity
import ru.talvito.boobl.utils.gone
import ru.talvito.boobl.utils.visible

class ShowcaseFragment : Fragment() {

    /**
     * Set only between onCreateView and onDestroyView; reading binding outside that window throws,
     * which is why the menu handler wraps it in a try.
     */
    private var _binding: FragmentShowcaseBinding? = null
    private val binding get() = _binding!!
    /**
     * All three view models are scoped to the activity. They outlive this fragment, so values left
     * by an earlier showcase must be overwritten or reset explicitly.
     */
    private val mainActivityVM: MainActivityViewModel by activityViewModels()
    private val cartVM: CartViewModel by activityViewModels { CartViewModel.Factory(mainActivityVM) }
    internal val showcaseVM: ShowcaseViewModel by activityViewModels {
        ShowcaseViewModel.ShowcaseViewModelFactory(
            mainActivityVM,
            cartVM,
        )
    }

    /**
     * Both adapters are created lazily and set to null in onDestroyView, so each new view
     * hierarchy gets fresh adapters.
     */
    private var productsAdapter: ShowcaseItemsAdapter? = null
    private var categoryAdapter: CategoryAdapter? = null

    /**
     * Created once in onStart and reused. It is added to the dispatcher on start and removed on
     * stop, so it only receives back presses while the screen is visible.
     */
    private var onBackPressedCallback: OnBackPressedCallback? = null
    private val onMenuItemClicked: (MenuItem) -> Boolean = { menuItem ->
        when (menuItem.itemId) {
            R.id.toolbarSearchIcon -> {
                // Pushes the current title onto the view model's stack before opening search, so
                // loadFromStack can bring it back on return. An empty title is pushed if the
                // binding is already gone.
                showcaseVM.saveUrlAndToolbarTitleToStack(
                    try {
                        binding.toolbar.title.toString()
                    } catch (e: Exception) {
                        ""
                    }
                )
                findNavController().navigate(R.id.action_showcaseFragment_to_searchFragment)
            }
        }
        true
    }
    /**
     * Only failures of the add-to-waiting-list request are handled here. Loading and success
     * states of that request are ignored.
     */
    private val networkStateAddItemWaitingListObserver = EventObserver<NetworkState> { networkState ->
        when (networkState) {
            NetworkState.ERROR -> onServerAddItemWaitingListError()
            NetworkState.FAILURE -> onNetworkFailure()
            else -> Unit
        }
    }
    /**
     * Each event opens a new TagsDialog holding the full tag list sent by the view model, not just
     * the tags shown in the strip.
     */
    private val openTagDialogEventObserver = EventObserver<List<Tag>> { list ->
        val dialog = TagsDialog()
        dialog.list = list
        dialog.show(childFragmentManager, "tags_dialog")
    }
    /**
     * Sent from the error and failure dialog callbacks below, so dismissing those dialogs closes
     * the showcase.
     */
    private val exitEventObserver = EmptyEvent.EventObserver {
        findNavController().popBackStack()
    }
    private val showcaseNetworkStateEventObserver = EventObserver<NetworkState> { networkState ->
        when (networkState) {
            NetworkState.LOADING -> onNetworkLoading()
            NetworkState.SUCCESS -> onServerSuccess()
            NetworkState.ERROR -> onServerError()
            NetworkState.FAILURE -> onNetworkFailure()
            else -> Unit
        }
    }
    /**
     * The event's string is passed on as the detail page id argument of the navigation action.
     */
    private val navigateToDetailPage = EventObserver<String> {
        val bundle = Bundle().apply { putString("extra_detail_page_id", it) }
        findNavController().navigate(R.id.action_showcaseFragment_to_fragmentDetailPage, bundle)
    }

    val leftBannersMargin by lazy { requireActivity().resources.getDimension(R.dimen.normalMargin).toInt() }
    /**
     * The banner takes BANNER_WIDTH_TO_SCREEN_WIDTH_RATIO of the screen, and what is left after
     * the left margin becomes the right margin. For example, with width 1080 and left margin 16,
     * the banner is 734.4, and 1080 − 750.4 = 329.6 truncates to 329.
     */
    val rightBannersMargin by lazy {
        val screenWidth = requireActivity().resources.displayMetrics.widthPixels
        val bannerWidth = screenWidth * BANNER_WIDTH_TO_SCREEN_WIDTH_RATIO
        (screenWidth - (bannerWidth + leftBannersMargin)).toInt()
    }

    /**
     * Gate that allows only one next-page request per load. It is cleared when a request is sent
     * and set again by onServerSuccess, onServerError and onNetworkFailure.
     */
    private var isLoadNextPage = true

    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
            super.onScrollStateChanged(rv, newState)

            // canScrollVertically(1) is false once the list can't move further down, including
            // when it is too short to scroll at all.
            if (!rv.canScrollVertically(1)) {
                if (isLoadNextPage) {
                    // Passes null here, whereas a fresh load passes 1.
                    showcaseVM.getNextPage(null)
                    isLoadNextPage = false
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // toLong throws NumberFormatException on a non-numeric id. Setting null when the argument
        // is absent clears any id left in the activity-scoped view model by an earlier showcase.
        val tagId = arguments?.getString(EXTRA_TAG_ID)
        if (tagId != null) {
            showcaseVM.filtersParams.teg_id = tagId.toLong()
        } else {
            showcaseVM.filtersParams.teg_id = null
        }

        val nodeId = arguments?.getString(EXTRA_NODE_ID)
        if (nodeId != null) {
            showcaseVM.filtersParams.alternative_nods_id = nodeId.toLong()
        } else {
            showcaseVM.filtersParams.alternative_nods_id = null
        }

        // Runs after the ids are stored, so they are already in the view model when updateProducts
        // is called.
        initializeViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentShowcaseBinding.inflate(inflater, container, false)

        // Both setup calls go through binding, so they must come after inflate.
        setupSystemUi()
        setupProductsAdapter()

        mainActivityVM.updateViewedProductList()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setObserves()
        setListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Called while binding is still set, since it is reached through binding.
        binding.stars.onDestroyView()
        _binding = null

        categoryAdapter = null
        productsAdapter = null
    }

    override fun onStart() {
        super.onStart()
        (requireActivity() as MainActivity).setMenuItemChecked(2)
        if (onBackPressedCallback == null) onBackPressedCallback = OnBackPressedCallback()
        requireActivity().onBackPressedDispatcher.addCallback(onBackPressedCallback!!)

        // peekContent reads the last state without consuming the event. If the last load already
        // succeeded, for example on returning from the back stack, the screen is rebuilt from
        // cached data instead of reloading.
        val networkState = showcaseVM.networkState.value?.peekContent()
        if (networkState == NetworkState.SUCCESS) {
            // When getMode(null) is false, only the title is restored from the stack. Otherwise
            // the whole header is rebuilt from the cached section.
            if (!showcaseVM.getMode(null)) loadFromStack() else onServerSuccess()
        }
    }

    override fun onStop() {
        super.onStop()
        onBackPressedCallback?.remove()
        // Stops any in-flight request when the screen leaves the foreground.
        showcaseVM.cancelRequest()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passes the brand-mode result to resetViewModel. Mode is then cleared unless it is
        // search, and a null search result counts as false.
        showcaseVM.resetViewModel(showcaseVM.getMode(MODE.BRAND))
        val isModeSearch = showcaseVM.getMode(MODE.SEARCH) ?: false
        if (!isModeSearch) showcaseVM.setMode(null)  // Сбрасываем значение mode.
    }

    private fun loadFromStack() {
        // first tells whether the stack still held an entry; second is the toolbar title saved
        // with it.
        val stackValue = showcaseVM.loadUrlFromStack()
        if (!stackValue.first) {
            // Значит в стеке не осталось объектов и нам нужно закрыть фрагмент совсем.
            findNavController().popBackStack()
        } else {
            binding.toolbar.title = stackValue.second
        }
    }

    /**
     * Search mode requires a search clause and catalog mode requires a URL; either one missing
     * throws IllegalArgumentException. Both paths then clear the product list and start from page
     * 1.
     */
    private fun initializeViewModel() {
        val mode = arguments?.getString(EXTRA_MODE)

        if (mode == EXTRA_MODE_SEARCH) {
            showcaseVM.setMode(MODE.SEARCH)

            val searchClause = arguments?.getString(EXTRA_SEARCH_CLAUSE)
                ?: throw IllegalArgumentException("No searchClause for showcase.")
            showcaseVM.setSearchClause(searchClause)
        } else {
            showcaseVM.setMode(MODE.CATALOG)

            val url = arguments?.getString(EXTRA_URL)
                ?: throw IllegalArgumentException("No URL for showcase.")

            // Defaults to false when there are no arguments. Filters are reset before the new URL
            // is set.
            val isResetFilters = arguments?.getBoolean(EXTRA_RESET_FILTERS) ?: false
            if (isResetFilters) showcaseVM.resetFilters()

            showcaseVM.setShowcaseUrl(url)
        }

        showcaseVM.clearProductList()
        // The page is set to 1 before updateProducts issues the request.
        showcaseVM.getNextPage(1)
        showcaseVM.updateProducts()
    }

    private fun setListeners() {
        binding.btnFilter.setOnClickListener { onFiltersButtonClicked() }

        // A new callback instance is used, so the toolbar arrow behaves exactly like the system
        // back button.
        binding.toolbar.setNavigationOnClickListener { OnBackPressedCallback().handleOnBackPressed() }
        binding.toolbar.setOnMenuItemClickListener(onMenuItemClicked)

        binding.btnSort.setOnClickListener {
            val dialog = SortDialog()
            dialog.show(childFragmentManager, "sort_dialog")
        }

        binding.rvProductsCatalog.addOnScrollListener(onScrollListener)
    }

    private fun onFiltersButtonClicked() {
        findNavController().navigate(R.id.action_showcaseFragment_to_filtersFragment)
    }

    /**
     * Observers are bound to viewLifecycleOwner, so they detach in onDestroyView together with the
     * binding they touch.
     */
    private fun setObserves() {
        showcaseVM.detailPageUrl.observe(viewLifecycleOwner, navigateToDetailPage)
        showcaseVM.exitEvent.observe(viewLifecycleOwner, exitEventObserver)
        showcaseVM.networkState.observe(viewLifecycleOwner, showcaseNetworkStateEventObserver)
        showcaseVM.openTagDialogEvent.observe(viewLifecycleOwner, openTagDialogEventObserver)
        showcaseVM.listProducts.observe(viewLifecycleOwner) { addNewList(it) }

        mainActivityVM.networkStateAddItemWaitingList.observe(
            viewLifecycleOwner,
            networkStateAddItemWaitingListObserver
        )
    }

    private fun onServerAddItemWaitingListError() {
        InfoDialog(
            title = getString(R.string.serverErrorDialogTitle),
            message = mainActivityVM.networkError
                ?: getString(R.string.serverErrorDialogMessage),
            primaryButtonText = getString(R.string.buttonOk),
            onPrimaryButtonClicked = {},
            onDismissNotByButton = {}
        ).show(childFragmentManager, "info_dialog")
        // Hides the progress bar after showing the dialog; the message prefers the view model's
        // networkError text.
        gone(binding.progressBar)
    }

    private fun addNewList(list: List<ShowCaseItem>?) {
        // The adapter is non-null here because setupProductsAdapter runs in onCreateView, before
        // the observers are registered.
        productsAdapter!!.submitList(list)

        // Показываем блок с кнопками сортировки и фильтрации.
        binding.sortButtonBlock.visibility = if (list?.isEmpty() == true) View.INVISIBLE else View.VISIBLE
    }

    private fun onNetworkLoading() {
        // A page after the first is loading, so the grid stays visible. Sort and filter are
        // disabled and the blocker overlay covers the list until a result arrives.
        if (showcaseVM.nextPage > 1) {
            gone(binding.progressBar)
            setSortBtnBlockClickable(false)
            visible(binding.blocker)
            return
        }

        // First page: clear the title, hide the grid, sort bar and app bar, and show the progress
        // bar on a white background.
        setupToolbarTitle("")
        gone(binding.rvProductsCatalog)
        binding.coordinator.backgroundTintList =
            ColorStateList.valueOf(ContextCompat.getColor(requireActivity(), R.color.white))
        visible(binding.progressBar)
        gone(binding.sortButtonBlock)
        binding.appBarLayout.visibility = View.GONE
    }

    private fun setSortBtnBlockClickable(isClickable: Boolean) {
        binding.btnSort.isClickable = isClickable
        binding.btnFilter.isClickable = isClickable
    }

    private fun onServerSuccess() {
        // Header parts are rebuilt only when a section is cached. The visibility changes below run
        // either way, and they reopen paging and the sort and filter buttons.
        showcaseVM.section?.let { section ->
            setupToolbarTitle(section.sectionName)
            setupTags(section.tags)
            setupCategory(section.category)
            setupBannersViewPager(section.actionBanners)
            setupHeader(section.actionBanners)
            setupBtnSortName()
        }

        visible(binding.rvProductsCatalog)
        gone(binding.progressBar)
        visible(binding.sortButtonBlock)
        setFiltersButtonText()
        binding.appBarLayout.visibility = View.VISIBLE
        isLoadNextPage = true
        setSortBtnBlockClickable(true)
        gone(binding.blocker)
    }

    private fun setFiltersButtonText() {
        // A count of 0 gives the plain label. Otherwise the count is formatted into btnFilters, so
        // 3 becomes btnFilters with "3".
        val size = showcaseVM.setFiltersCount
        val text = if (size == 0) {
            getString(R.string.btnFiltersEmpty)
        } else {
            getString(R.string.btnFilters, size.toString())
        }
        binding.btnFilter.text = text
    }

    private fun setupBtnSortName() {
        binding.btnSort.text = showcaseVM.section?.currentSort?.name
    }

    private fun onServerError() {
        // Either dismissal path sends the exit event, so a server error always closes the screen.
        InfoDialog(
            title = getString(R.string.serverErrorDialogTitle),
            message = getString(R.string.serverErrorDialogMessage),
            primaryButtonText = getString(R.string.buttonOk),
            onPrimaryButtonClicked = { showcaseVM.sendExitEvent() },
            onDismissNotByButton = { showcaseVM.sendExitEvent() }
        ).show(childFragmentManager, "info_dialog")
        gone(binding.progressBar)
        isLoadNextPage = true
        gone(binding.blocker)
    }

    private fun onNetworkFailure() {
        // Repeat calls updateProducts again. Cancel or dismissing the dialog sends the exit event.
        InfoDialog(
            title = getString(R.string.networkFailureDialogTitle),
            message = getString(R.string.networkFailureDialogMessage),
            primaryButtonText = getString(R.string.buttonRepeat),
            onPrimaryButtonClicked = { showcaseVM.updateProducts() },
            secondaryButtonText = getString(R.string.buttonCancel),
            onSecondaryButtonClicked = { showcaseVM.sendExitEvent() },
            onDismissNotByButton = { showcaseVM.sendExitEvent() }
        ).show(childFragmentManager, "info_dialog")
        gone(binding.progressBar)
        isLoadNextPage = true
        gone(binding.blocker)
    }

    private fun setupToolbarTitle(title: String?) {
        binding.toolbar.title = title
    }

    private fun setupTags(list: List<Tag>) {
        // Tags, categories and banners are built only for the first page; later pages leave them
        // unchanged.
        if (showcaseVM.nextPage > 1) return

        binding.rvShowcaseTags.also { rv ->
            val largeList = if (list.isNotEmpty() && list.size > 10) {
                list.subList(0, 11)
            } else list

            val adapter = TagsAdapter(
                showcaseVM,
                largeList,
                list.size,
                navController = findNavController()
            )

            if (list.isNotEmpty()) {
                adapter.submitList(largeList)
                visible(rv)
            } else {
                gone(rv)
            }

            rv.adapter = adapter
            val hd = HorizontalDecorations(
                requireActivity(),
                R.dimen.noStrokeWidth,
                R.dimen.tinyExtraMargin,
                R.dimen.tinyLargeMargin
            )
            // Removes the old decoration before adding a new one, so rebuilding doesn't stack
            // spacing. This relies on the list having at most one decoration.
            if (rv.itemDecorationCount != 0) rv.removeItemDecorationAt(0)
            binding.rvShowcaseTags.addItemDecoration(hd)
        }
    }

    private fun setupProductsAdapter() {
        binding.rvProductsCatalog.also { rv ->
            if (productsAdapter == null) {
                productsAdapter = ShowcaseItemsAdapter(
                    showcaseVM, requireActivity(),
                    mainActivityVM,
                    cartVM,
                    ShowcaseItemsAdapter.FragmentType.SHOWCASE,
                    navController = findNavController(),
                    fragmentManager = childFragmentManager,
                    lifecycleOwner = this,
                )
            }

            rv.adapter = productsAdapter
            // Item animations are off, so submitted lists replace rows without animating.
            rv.itemAnimator = null
            // A grid of two spans, with the span for each row chosen by item type through
            // ShowcaseItemSpanSizeLookup.
            rv.layoutManager = ShowcaseGridLayoutManager(requireActivity(), 2, productsAdapter!!)

            val id = DetailBrandFragment.ItemDecorations(
                requireActivity(),
                R.dimen.smallPlusMargin,
                R.dimen.largeMargin,
                R.dimen.tinyLargeMargin,
                2
            )
            if (rv.itemDecorationCount != 0) rv.removeItemDecorationAt(0)
            rv.addItemDecoration(id)
        }

    }

    private fun setupCategory(list: List<Category>) {
        if (showcaseVM.nextPage > 1) return

        // Opening a subcategory pushes the current title, clears the list, sets page 1, switches
        // to the new showcase URL, resets filters, reloads and then sets the new title. The
        // adapter is created only once, so it keeps the listener captured on that first call.
        val onCategoryListener = { newCatalogUrl: String, title: String ->
            showcaseVM.saveUrlAndToolbarTitleToStack(binding.toolbar.title.toString())
            showcaseVM.clearProductList()
            showcaseVM.getNextPage(1)
            showcaseVM.setShowcaseUrl(ApiService.getUrlForGetShowcaseAsync(newCatalogUrl))
            showcaseVM.resetFilters()
            showcaseVM.updateProducts()
            setupToolbarTitle(title)
        }
        binding.rvShowcaseCategory.also { rv ->
            if (categoryAdapter == null) categoryAdapter = CategoryAdapter(onCategoryListener, null)
            if (list.isNotEmpty()) {
                categoryAdapter?.submitList(list)
                visible(rv)
            } else {
                gone(rv)
            }

            // Assigned only when missing, so the RecyclerView keeps its adapter across later
            // successes.
            if (rv.adapter == null) rv.adapter = categoryAdapter


            val hd = HorizontalDecorations(
                requireActivity(),
                R.dimen.noStrokeWidth,
                R.dimen.smallMargin,
                R.dimen.tinyLargeMargin
            )
            if (rv.itemDecorationCount != 0) rv.removeItemDecorationAt(0)
            rv.addItemDecoration(hd)
        }
    }

    private fun setupSystemUi() {
        // Lays content out under a transparent status bar; the toolbar's top margin, set to the
        // status bar height, keeps it below the bar.
        requireActivity().window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        requireActivity().window.statusBarColor = Color.parseColor("#00000000")

        val statusBarHeight = getMainActivity(this).statusBarHeightPx
        val toolbarLayoutParams = binding.toolbar.layoutParams as ConstraintLayout.LayoutParams
        toolbarLayoutParams.setMargins(0, statusBarHeight, 0, 0)
    }

    private fun setupHeader(list: List<Banner>) {
        // With banners, the pager shows and the coordinator tint is transparent so the header
        // shows through. Without banners, the pager is hidden and the tint is white.
        binding.viewPager.visibility = if (list.isNotEmpty()) View.VISIBLE else View.GONE
        val toolbarColor = if (list.isNotEmpty()) {
            ContextCompat.getColor(requireActivity(), R.color.transparent)
        } else ContextCompat.getColor(requireActivity(), R.color.white)

        binding.coordinator.backgroundTintList = ColorStateList.valueOf(toolbarColor)
    }

    private fun setupBannersViewPager(list: List<Banner>) {
        if (showcaseVM.nextPage > 1) return
        if (list.isEmpty()) gone(binding.viewPager)
        // The adapter is still attached and fed when the list is empty.
        binding.viewPager.also { vp ->
            val adapter = BannerViewPagerAdapter(false, true)
            vp.adapter = adapter
            adapter.submitList(list)

            // Keeps two pages on each side laid out, so neighbouring banners can be drawn at the
            // edges.
            vp.offscreenPageLimit = 2

            if (vp.itemDecorationCount != 0) vp.removeItemDecorationAt(0)
            vp.addItemDecoration(VPDecorations(requireActivity()))
            // Shifts each page by the right margin plus half the left margin, using integer
            // halving. With margins 329 and 16, page 1 moves −337 px, so the next banner peeks in.
            vp.setPageTransformer { view, page ->
                view.translationX = -(rightBannersMargin + leftBannersMargin / 2) * page
            }
        }
    }

    /**
     * Fully qualifies the androidx base class because this inner class has the same simple name.
     */
    private inner class OnBackPressedCallback : androidx.activity.OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val isModeSearch = showcaseVM.getMode(MODE.SEARCH) ?: false
            // Outside search mode the screen is popped. In search mode the previous URL and title
            // are restored, and the screen is popped only when the stack is empty.
            if (!isModeSearch) {
                findNavController().popBackStack()
            } else {
                loadFromStack()
            }
        }
    }

    /**
     * In the two-span grid, products take one column and every other item type spans the full
     * width.
     */
    class ShowcaseGridLayoutManager(
        context: Context,
        spanCount: Int,
        adapter: ShowcaseItemsAdapter
    ) : GridLayoutManager(context, spanCount) {

        init {
            spanSizeLookup = ShowcaseItemSpanSizeLookup(adapter)
        }

        class ShowcaseItemSpanSizeLookup(
            private val adapter: ShowcaseItemsAdapter
        ) : SpanSizeLookup() {

            override fun getSpanSize(position: Int): Int {
                // Reads the adapter's currentList at the given position, so it follows the last
                // list passed to submitList.
                return when (adapter.currentList[position]) {
                    is ShowCaseProduct -> 1
                    is ShowCaseShowMore,
                    is ShowCaseViewedSlider,
                    is ShowCaseTagSlider,
                    is TopBtn -> 2
                }
            }
        }
    }

    /**
     * Gives every banner page the left and right banner margins plus a bottom gap of normalMargin.
     */
    inner class VPDecorations(private val context: Context) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val topOffset = context.resources.getDimension(R.dimen.normalMargin).toInt()
            outRect.set(leftBannersMargin, 0, rightBannersMargin, topOffset)
        }
    }

    companion object {

        // EXTRA keys
        const val EXTRA_URL = "extra_url"
        const val EXTRA_NODE_ID = "extra_node_id"
        const val EXTRA_TAG_ID = "extra_tag_id"
        const val EXTRA_MODE = "extra_mode"
        const val EXTRA_MODE_SEARCH = "extra_mode_search"
        const val EXTRA_SEARCH_CLAUSE = "extra_search_clause"
        const val EXTRA_RESET_FILTERS = "extra_reset_filters"

        /**
         * The share of the screen width one banner takes, used to derive rightBannersMargin.
         */
        const val BANNER_WIDTH_TO_SCREEN_WIDTH_RATIO = 0.68f
    }
}
