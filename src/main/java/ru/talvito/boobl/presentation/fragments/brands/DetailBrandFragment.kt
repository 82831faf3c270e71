/*
 * Shows a brand's page as a two-column grid of showcase items, with toolbar actions for brand
 * info, sorting and filters. The ShowcaseViewModel is shared with the activity, so onCreate first
 * clears its product list and brand state, then starts loading products for the page code passed
 * in the arguments. Observers set up in onViewCreated push each new list into the adapter and turn
 * network events into progress, button and dialog changes. A scroll listener asks for the next
 * page when the list reaches its bottom; the isLoadNextPage flag allows one request at a time.
 * onStop cancels the pending request, and onDestroy clears products and filters.
 */
package ru.talvito.boobl.presentation.fragments.brands

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.FragmentBrandDetailBinding
import ru.talvito.boobl.models.Section
import ru.talvito.boobl.models.ShowCaseItem
import ru.talvito.boobl.models.ShowCaseProduct
import ru.talvito.boobl.models.ShowCaseTagSlider
import ru.talvito.boobl.models.ShowCaseViewedSlider
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.adapters.ShowcaseItemsAdapter
import ru.talvito.boobl.presentation.dialogs.AboutBrandDialog
import ru.talvito.boobl.presentation.dialogs.InfoDialog
import ru.talvito.boobl.presentation.dialogs.SortDialog
import ru.talvito.boobl.presentation.fragments.cart.CartViewModel
import ru.talvito.boobl.presentation.fragments.filters.FiltersViewModel
import ru.talvito.boobl.presentation.fragments.showcase.ShowcaseFragment
import ru.talvito.boobl.presentation.fragments.showcase.ShowcaseViewModel
import ru.talvito.boobl.utils.EmptyEvent
import ru.talvito.boobl.utils.EventObserver
import ru.talvito.boobl.utils.GridDecorations
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.getMainActivity
import ru.talvito.boobl.utils.gone
import ru.talvito.boobl.utils.visible

/**
 * Фрагмент отображающий карточку бренда (страница бренда)
 * */

class DetailBrandFragment : Fragment() {

    /**
     * Assigned in onCreateView, so any method that touches the views must run after it.
     */
    private lateinit var binding: FragmentBrandDetailBinding
    private val mainActivityVM: MainActivityViewModel by activityViewModels()
    /**
     * Both view models are scoped to the activity, so their state is shared with other screens and
     * outlives this fragment; the showcase factory needs both of them.
     */
    private val cartVM: CartViewModel by activityViewModels { CartViewModel.Factory(mainActivityVM) }

    internal val showcaseVM: ShowcaseViewModel by activityViewModels {
        ShowcaseViewModel.ShowcaseViewModelFactory(
            mainActivityVM,
            cartVM
        )
    }

    /**
     * Taken from showcaseVM.section after each successful load and null before the first one,
     * which is why the info dialog falls back to empty strings.
     */
    private var brandContent: Section? = null
    /**
     * Set in onCreateView and read in onNetworkSuccess to show or hide the brand info item.
     */
    private lateinit var menu: Menu
    /**
     * Created only once and kept when the view is rebuilt; setupProductsAdapter attaches it to
     * each new RecyclerView.
     */
    private var productsAdapter: ShowcaseItemsAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentBrandDetailBinding.inflate(layoutInflater, container, false)
        setupSystemUi()
        // Runs before the observers are added in onViewCreated, so the adapter already exists when
        // addNewList first runs.
        setupProductsAdapter()
        menu = binding.toolbar.menu
        return binding.root
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Removes any list left in the shared view model by an earlier screen.
        showcaseVM.clearProductList()

        if (showcaseVM.isSaveBrandPage) {
            showcaseVM.clearBrandPage()
        }
        // Brand mode is set here only when getMode returns true for MODE.BRAND.
        if (showcaseVM.getMode(FiltersViewModel.MODE.BRAND)) {
            showcaseVM.setMode(FiltersViewModel.MODE.BRAND)
        }

        // A missing code turns into an empty string for both the URL and the product request.
        val pageCode = arguments?.getString(EXTRA_DETAIL_PAGE_CODE)
        showcaseVM.setShowcaseUrl(pageCode ?: "")
        showcaseVM.updateProducts(pageCode ?: "")
    }

    override fun onStart() {
        super.onStart()
        // When the saved-page flag is set, the fragment forces brand mode and reruns the whole
        // onCreate reset and reload.
        if (showcaseVM.isSaveBrandPage) {
            showcaseVM.setMode(FiltersViewModel.MODE.BRAND)
            onCreate(null)
        }

        val title = arguments?.getString(EXTRA_DETAIL_PAGE_TITLE)
        // Puts back the sort label from the last loaded section when the screen is shown again.
        brandContent?.let { setupBtnSortName(it) }
        mainActivityVM.updateViewedProductList()
        // The title from the arguments may be null; onNetworkSuccess then falls back to the brand
        // name.
        setTitle(title)
    }

    private fun setTitle(title: String?) {
        binding.toolbar.title = title
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setObservers()
        setListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the RecyclerView lets go of the adapter; the field keeps it for the next view.
        binding.recyclerView.adapter = null
    }

    override fun onDestroy() {
        super.onDestroy()
        showcaseVM.clearProductList()
        showcaseVM.resetFilters()
    }

    /**
     * Fired by sendExitEvent from the error dialogs; it closes this screen.
     */
    private val exitEventObserver = EmptyEvent.EventObserver {
        findNavController().popBackStack()
    }

    private fun setListeners() {
        binding.toolbar.setNavigationOnClickListener { findNavController().popBackStack() }
        // Returns true for every menu item, so items other than brandInfo are consumed without any
        // action.
        binding.toolbar.setOnMenuItemClickListener {
            if(it.itemId == R.id.brandInfo) {
                // The brand text is HTML and is turned into plain text for the dialog.
                val detailText =
                    HtmlCompat.fromHtml(brandContent?.brandDetail?.detailText ?: "", 0, null, null)

                val dialog = AboutBrandDialog()
                dialog.setText(
                    brandContent?.brandDetail?.brandName ?: "",
                    detailText.toString()
                )
                dialog.setImage(brandContent?.brandDetail?.src ?: "")
                dialog.show(childFragmentManager, "about_brand_dialog")
            }
            true
        }

        binding.btnSort.setOnClickListener {
            SortDialog().show(childFragmentManager, "sort_dialog")
        }
        binding.recyclerView.addOnScrollListener(onScrollListener)
        binding.btnFilter.setOnClickListener {
            findNavController().navigate(R.id.action_detailBrandFragment_to_filtersFragment)
        }
    }

    private fun setObservers() {
        // Bound to viewLifecycleOwner, so observers are removed when the view is destroyed and
        // added again on the next onViewCreated.
        showcaseVM.networkState.observe(viewLifecycleOwner, netWorkStateEventObserver)
        showcaseVM.listProducts.observe(viewLifecycleOwner) { addNewList(it) }
        showcaseVM.detailPageUrl.observe(viewLifecycleOwner, navigateToDetailPage)
        showcaseVM.exitEvent.observe(viewLifecycleOwner, exitEventObserver)
    }

    /**
     * Any state other than these four is ignored.
     */
    private val netWorkStateEventObserver = EventObserver<NetworkState> {
        when (it) {
            NetworkState.LOADING -> onNetworkLoading()
            NetworkState.SUCCESS -> onNetworkSuccess()
            NetworkState.ERROR -> onServerError()
            NetworkState.FAILURE -> onNetworkFailure()
            else -> {}
        }
    }

    private val navigateToDetailPage = EventObserver<String> { code ->
        val arguments = Bundle().apply {
            // The destination reads this literal key, not the constants in the companion object.
            putString("extra_detail_page_id", code)
        }

        findNavController().navigate(
            R.id.action_detailBrandFragment_to_fragmentDetailPage,
            arguments
        )
    }

    /**
     * Cleared when a page request is sent and set back to true on success, server error or network
     * failure, so only one request runs at a time.
     */
    private var isLoadNextPage = true
    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)

            // canScrollVertically(1) is false once the list cannot scroll further down; this is
            // checked on every scroll state change.
            if (!recyclerView.canScrollVertically(1)) {
                if (isLoadNextPage) {
                    showcaseVM.getNextPage(null)
                    isLoadNextPage = false
                }
            }
        }
    }

    private fun onNetworkLoading() {
        // On the first page the whole list is hidden behind the progress bar; on later pages the
        // list stays visible and only sort and filter stop responding to clicks.
        if (showcaseVM.nextPage == 1) {
            visible(binding.progressBar)
            gone(binding.sortButtonBlock)
        } else {
            setSortBtnBlockClickable(false)
        }
    }

    private fun setSortBtnBlockClickable(clickable: Boolean) {
        binding.btnSort.isClickable = clickable
        binding.btnFilter.isClickable = clickable
    }

    private fun onNetworkSuccess() {
        gone(binding.progressBar)

        // Only ShowCaseProduct entries count, so sliders alone still make the list empty; if the
        // value is null, the else branch runs.
        val productList = showcaseVM.listProducts.value?.filterIsInstance<ShowCaseProduct>()
        if (productList?.isEmpty() == true) {
            gone(binding.btnFilter)
            gone(binding.btnSort)
            visible(binding.sortButtonBlock)

            visible(binding.recyclerView)
        } else {
            visible(binding.sortButtonBlock)
            setSortBtnBlockClickable(true)
        }

        brandContent = showcaseVM.section
        brandContent?.let { setupBtnSortName(it) }

        // The brand name is used only when the arguments gave no title.
        if (binding.toolbar.title.isNullOrEmpty()) {
            binding.toolbar.title = brandContent?.brandDetail?.brandName ?: ""
        }

        // The info item is shown only when the detail text is not blank after trimming.
        menu.findItem(R.id.brandInfo).isVisible = !brandContent?.brandDetail?.detailText?.trim().isNullOrEmpty()

        setFiltersButtonText()
        isLoadNextPage = true
    }

    private fun onServerError() {
        // Both OK and dismissing send the exit event, which closes the screen.
        InfoDialog(
            title = getString(R.string.serverErrorDialogTitle),
            message = getString(R.string.serverErrorDialogMessage),
            primaryButtonText = getString(R.string.buttonOk),
            onDismissNotByButton = { showcaseVM.sendExitEvent() },
            onPrimaryButtonClicked = { showcaseVM.sendExitEvent() }
        ).show(childFragmentManager, "info_dialog")

        gone(binding.progressBar)
        isLoadNextPage = true
    }

    private fun onNetworkFailure() {
        // Repeat reloads with the same page code from the arguments; Cancel or dismissing closes
        // the screen.
        InfoDialog(
            title = getString(R.string.networkFailureDialogTitle),
            message = getString(R.string.networkFailureDialogMessage),
            primaryButtonText = getString(R.string.buttonRepeat),
            secondaryButtonText = getString(R.string.buttonCancel),
            onPrimaryButtonClicked = {
                showcaseVM.updateProducts(arguments?.getString(EXTRA_DETAIL_PAGE_CODE) ?: "")
            },
            onSecondaryButtonClicked = { showcaseVM.sendExitEvent() },
            onDismissNotByButton = { showcaseVM.sendExitEvent() }
        ).show(childFragmentManager, "info_dialog")

        gone(binding.progressBar)
        isLoadNextPage = true
    }

    private fun setupSystemUi() {
        // The layout is drawn under a transparent status bar, so the app bar has to make room for
        // it itself.
        requireActivity().window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        requireActivity().window.statusBarColor = Color.parseColor("#00000000")

        val statusBarHeight = getMainActivity(this).statusBarHeightPx
        val toolbarHeight = resources.getDimension(R.dimen.toolbarHeight)
        // Height is the toolbar height plus the status bar height, truncated to whole pixels; for
        // example, 168 px plus 72 px gives 240 px, and the 72 px top padding keeps the toolbar
        // below the status bar.
        val params =
            CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, (toolbarHeight + statusBarHeight).toInt())

        binding.appBarLayout.layoutParams = params
        binding.appBarLayout.setPadding(0, statusBarHeight, 0, 0)
    }

    private fun setupProductsAdapter() {
        val recyclerView = binding.recyclerView
        val context = requireActivity()
        if (productsAdapter == null) {
            productsAdapter = ShowcaseItemsAdapter(
                showcaseVM,
                context,
                mainActivityVM,
                cartVM,
                fragmentType = ShowcaseItemsAdapter.FragmentType.BRAND,
                navController = findNavController(),
                fragmentManager = childFragmentManager,
                lifecycleOwner = this)
        }
        recyclerView.adapter = productsAdapter

        // A grid with 2 spans; the layout manager also gets the adapter.
        recyclerView.layoutManager = ShowcaseFragment.ShowcaseGridLayoutManager(context, 2, productsAdapter!!)

        val itemDecorations = ItemDecorations(
            context,
            sideMargins = R.dimen.smallPlusMargin,
            elementsMargins = R.dimen.largeMargin,
            horizontalMargins = R.dimen.largeMargin,
            spanCount = 2
        )

        // Only the decoration at index 0 is removed, so calling this again on the same
        // RecyclerView does not stack spacing.
        if (recyclerView.itemDecorationCount != 0) {
            recyclerView.removeItemDecorationAt(0)
        }
        recyclerView.addItemDecoration(itemDecorations)
    }


    private fun addNewList(list: List<ShowCaseItem>) {
        // The !! depends on setupProductsAdapter having run in onCreateView before any list
        // arrives.
        productsAdapter!!.submitList(list)
    }

    /**
     * Uses the GridDecorations spacing, except that sliders get no offsets and views with no
     * adapter position get only a vertical side margin.
     */
    class ItemDecorations(
        context: Context,
        sideMargins: Int? = null,
        elementsMargins: Int? = null,
        horizontalMargins: Int? = elementsMargins,
        spanCount: Int,
        isVertical: Boolean = true,
    ) : GridDecorations(
        context,
        sideMargins,
        elementsMargins,
        horizontalMargins,
        spanCount,
        isVertical
    ) {
        /**
         * A resource id that is turned into pixels; when no id is given, smallMargin is used.
         */
        private val sideMargin =
            context.resources.getDimension(sideMargins ?: R.dimen.smallMargin).toInt()

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State,
        ) {
            // NO_POSITION is returned for a view that is not bound to an adapter position, for
            // example one being removed.
            val position = parent.getChildAdapterPosition(view)
            if (position != RecyclerView.NO_POSITION) {
                // This assumes the RecyclerView's adapter is a ShowcaseItemsAdapter.
                val item =
                    (parent.adapter as ShowcaseItemsAdapter).currentList[position]

                // RecyclerView clears outRect before this call, so returning early leaves sliders
                // with no spacing.
                when (item) {
                    is ShowCaseViewedSlider, is ShowCaseTagSlider -> return
                    else -> super.getItemOffsets(outRect, view, parent, state)
                }
            } else {
                outRect.set(0, sideMargin, 0, sideMargin)
            }
        }
    }

    private fun setupBtnSortName(content: Section?) {
        // A null section or sort leaves the button with no text.
        binding.btnSort.text = content?.currentSort?.name
    }

    private fun setFiltersButtonText() {
        val filtersCount = showcaseVM.setFiltersCount
        // With zero filters the plain label is shown; otherwise the count goes into the formatted
        // string.
        binding.btnFilter.text = if (filtersCount == 0) {
            getString(R.string.btnFiltersEmpty)
        } else {
            getString(R.string.btnFilters, filtersCount.toString())
        }
    }
    override fun onStop() {
        super.onStop()
        // Any page request still running is cancelled once the screen is no longer visible.
        showcaseVM.cancelRequest()
    }

    companion object {
        /**
         * Read in onCreate and again by the Repeat action of the network failure dialog.
         */
        const val EXTRA_DETAIL_PAGE_CODE = "extra_detail_page_code"
        const val EXTRA_DETAIL_PAGE_TITLE = "extra_detail_page_title"
    }
}
