/*
 * Shows a two-column grid of discounted products under a horizontal strip of category chips,
 * driven by a ShowcaseViewModel shared at activity scope with the cart and main view models.
 * onCreate puts the shared model into discount mode, clears its products and requests the section,
 * and onStart repeats this when getMode(null) reports false. LiveData from the model feeds both
 * adapters, while a network-state event drives the progress views, the lock on the sort and filter
 * buttons, and the error dialogs. Reaching the bottom of the grid requests one more page, guarded
 * by a flag that is cleared on request and re-armed once the load succeeds or fails. Tapping a
 * chip resets the filters and reloads the products for that chip's URL.
 */
package ru.talvito.boobl.presentation.fragments.promotions

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.doOnNextLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import ru.talvito.boobl.R
import ru.talvito.boobl.api.ApiService
import ru.talvito.boobl.databinding.FragmentSalesListBinding
import ru.talvito.boobl.models.Category
import ru.talvito.boobl.models.CategoryItem
import ru.talvito.boobl.models.Section
import ru.talvito.boobl.models.ShowCaseItem
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.adapters.SalesListAdapter
import ru.talvito.boobl.presentation.adapters.ShowcaseItemsAdapter
import ru.talvito.boobl.presentation.dialogs.InfoDialog
import ru.talvito.boobl.presentation.dialogs.SortDialog
import ru.talvito.boobl.presentation.fragments.brands.DetailBrandFragment
import ru.talvito.boobl.presentation.fragments.cart.CartViewModel
import ru.talvito.boobl.presentation.fragments.filters.FiltersViewModel
import ru.talvito.boobl.presentation.fragments.showcase.ShowcaseFragment
import ru.talvito.boobl.presentation.fragments.showcase.ShowcaseViewModel
import ru.talvito.boobl.utils.EmptyEvent
import ru.talvito.boobl.utils.EventObserver
import ru.talvito.boobl.utils.HorizontalDecorations
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.gone
import ru.talvito.boobl.utils.visible

class FragmentSalesList : Fragment() {
    private val mainActivityVM: MainActivityViewModel by activityViewModels()
    /**
     * The cart factory needs mainActivityVM and the showcase factory needs both, so all three are
     * activity-scoped and share state, such as mode, filters and products, with other fragments of
     * the same activity.
     */
    private val cartVM: CartViewModel by activityViewModels { CartViewModel.Factory(mainActivityVM) }
    internal val showCaseVM: ShowcaseViewModel by activityViewModels {
        ShowcaseViewModel.ShowcaseViewModelFactory(
            mainActivityVM,
            cartVM
        )
    }
    /**
     * Section id from the arguments, or an empty string when absent; a chip tap replaces it, and
     * every later reload, retry or onStart uses the current value.
     */
    private lateinit var defaultId: String
    /**
     * The adapters live in fields, so they survive onDestroyView and are reattached to the new
     * RecyclerViews; each is built only on the first setup call.
     */
    private var productAdapter: ShowcaseItemsAdapter? = null
    private var categoryAdapter: SalesListAdapter? = null
    private var discountProducts: Section? = null
    private lateinit var binding: FragmentSalesListBinding

    /**
     * Handles only the main activity's add-to-waiting-list request; loading and success states are
     * ignored, and a null state throws because of the non-null assertion.
     */
    private val networkStateAddItemWaitingListObserver =
        EventObserver<NetworkState> { networkState ->
            when (networkState!!) {
                NetworkState.ERROR -> onServerAddItemWaitingListError()
                NetworkState.FAILURE -> onNetworkFailure()
                else -> {}
            }
        }

    /**
     * Sent by the error dialogs' buttons; popping the back stack closes this screen.
     */
    private val exitEventObserver = EmptyEvent.EventObserver { findNavController().popBackStack() }

    private val netWorkEventObserver = EventObserver<NetworkState> { networkState ->
        when (networkState) {
            NetworkState.LOADING -> onNetworkLoading()
            NetworkState.SUCCESS -> onNetworkSuccess()
            NetworkState.ERROR -> onServerError()
            NetworkState.FAILURE -> onNetworkFailure()
            else -> {}
        }
    }

    /**
     * The received URL is passed to the detail page under the key extra_detail_page_id.
     */
    private val navigateToDetailPage = EventObserver<String> { url ->
        val bundle = Bundle()
        bundle.putString("extra_detail_page_id", url)
        findNavController().navigate(R.id.fragmentDetailPage, bundle)
    }

    /**
     * Lets one bottom-of-list scroll trigger exactly one page request; onNetworkSuccess,
     * onServerError and onNetworkFailure set it back to true.
     */
    private var isLoadNextPage = true

    private val onScrollListener: RecyclerView.OnScrollListener =
        object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // canScrollVertically(1) is false once the grid is at its bottom, and any scroll
                // state change there, including settling to idle, counts when the flag is armed.
                if (!recyclerView.canScrollVertically(
                        1
                    ) && isLoadNextPage
                ) {
                    showCaseVM.getNextPage(null)
                    isLoadNextPage = false
                }
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated from the fragment's own layoutInflater; the adapters are set up here because
        // they need the fresh binding and a NavController.
        binding = FragmentSalesListBinding.inflate(layoutInflater, container, false)
        setupCategoryAdapter()
        setupProductAdapter()
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate runs before any view exists, so the request is started early and its results
        // arrive through the LiveData that onViewCreated observes.
        defaultId = arguments?.getString(EXTRA_SECTION_ID) ?: ""
        showCaseVM.clearProductList()
        showCaseVM.setMode(FiltersViewModel.MODE.DISCOUNT)
        showCaseVM.updateProducts(null, defaultId)
    }

    private fun setupProductAdapter() {
        if (productAdapter == null) {
            productAdapter = ShowcaseItemsAdapter(
                showCaseVM, requireActivity(), mainActivityVM, cartVM,
                ShowcaseItemsAdapter.FragmentType.SHOWCASE, navController = findNavController(),
                fragmentManager = childFragmentManager, lifecycleOwner = this
            )
        }

        binding.productsRV.adapter = productAdapter
        binding.productsRV.layoutManager = ShowcaseFragment.ShowcaseGridLayoutManager(
            requireActivity(),
            2,
            productAdapter!!
        )
        val itemDecorations = DetailBrandFragment.ItemDecorations(
            requireActivity(), R.dimen.smallPlusMargin,
            R.dimen.largeMargin, R.dimen.tinyLargeMargin, 2
        )

        // With a new binding the count is normally 0; the check keeps at most one decoration if
        // setup runs again on the same RecyclerView.
        if (binding.productsRV.itemDecorationCount != 0) {
            binding.productsRV.removeItemDecorationAt(0)
        }
        binding.productsRV.addItemDecoration(itemDecorations)
        // Without an animator, lists submitted on each page update redraw with no item animations.
        binding.productsRV.itemAnimator = null
    }

    override fun onStart() {
        super.onStart()
        // When the shared model reports false here, it is put back into discount mode, cleared and
        // reloaded from page 1 with the current defaultId.
        if (!showCaseVM.getMode(null)) {
            showCaseVM.setMode(FiltersViewModel.MODE.DISCOUNT)
            showCaseVM.clearProductList()
            showCaseVM.getNextPage(1)
            showCaseVM.updateProducts(null, defaultId)
        }
        // On return, for example from the filters screen, the labels are refreshed from the stored
        // section without waiting for a new network event.
        if (showCaseVM.section != null) {
            discountProducts = showCaseVM.section
            setupBtnSortName()
            setFiltersButtonText()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setObservers()
        setListeners()
    }

    /**
     * Detaching keeps the long-lived adapters from holding the destroyed RecyclerViews.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding.productsRV.adapter = null
        binding.sectionsRV.adapter = null
    }

    private fun setListeners() {
        binding.btnFilter.setOnClickListener {
            onFiltersButtonClicked()
        }

        // Each view gets its own RecyclerView, so the listener is added once per view.
        binding.productsRV.addOnScrollListener(onScrollListener)

        binding.btnSort.setOnClickListener {
            SortDialog().show(childFragmentManager, "sort_dialog")
        }
    }

    private fun onFiltersButtonClicked() {
        findNavController().navigate(R.id.action_fragmentSalesMain_to_filtersFragment)
    }

    private fun setObservers() {
        showCaseVM.networkStateSalesList.observe(viewLifecycleOwner, netWorkEventObserver)
        showCaseVM.detailPageUrl.observe(viewLifecycleOwner, navigateToDetailPage)
        showCaseVM.exitEvent.observe(viewLifecycleOwner, exitEventObserver)
        showCaseVM.listProducts.observe(viewLifecycleOwner) { list ->
            addList(list)
        }
        // The chip strip scrolls only when the selected chip is the last one. With five chips and
        // the fifth selected, index 4 equals lastIndex and the strip snaps to its end. An empty
        // list has lastIndex -1 and never scrolls.
        showCaseVM.salesCatalogList.observe(viewLifecycleOwner) { list ->
            addCategoryList(list)
            val index = getIndexIsSelectedCategory(list)
            if (index == list.lastIndex) {
                scrollToIndexPosition(requireActivity(), index)
            }
        }
        mainActivityVM.networkStateAddItemWaitingList.observe(
            this.viewLifecycleOwner,
            networkStateAddItemWaitingListObserver
        )
    }

    /**
     * Prefers the main activity's stored error text over the generic message; the dialog only
     * closes and does not leave the screen.
     */
    private fun onServerAddItemWaitingListError() {
        val title = getString(R.string.serverErrorDialogTitle)
        val errorDescription = mainActivityVM.networkError
            ?: getString(R.string.serverErrorDialogMessage)

        val negativeButtonText = getString(R.string.buttonOk)
        InfoDialog(title, errorDescription, negativeButtonText, null, {}, null) {
        }.show(childFragmentManager, "info_dialog")
        gone(binding.progressBar)
    }

    /**
     * The adapter is read back from the RecyclerView, which holds it only while the view exists,
     * as the viewLifecycleOwner observers guarantee.
     */
    private fun addCategoryList(list: List<Category>?) {
        (binding.sectionsRV.adapter as SalesListAdapter).submitList(list as List<CategoryItem>?)
    }

    private fun addList(list: List<ShowCaseItem>?) {
        (binding.productsRV.adapter as ShowcaseItemsAdapter).submitList(list)
    }

    /**
     * Sort and filter stay unclickable until success re-enables them; after an error or failure
     * they stay locked until the next successful load.
     */
    private fun onNetworkLoading() {
        showProgressBar()
        setSortBtnBlockClickable(false)
    }

    private fun setSortBtnBlockClickable(bool: Boolean) {
        binding.btnSort.isClickable = bool
        binding.btnFilter.isClickable = bool
    }

    private fun onNetworkSuccess() {
        discountProducts = showCaseVM.section
        setupBtnSortName()
        setFiltersButtonText()
        isLoadNextPage = true
        hideProgressBar()
        setSortBtnBlockClickable(true)
    }

    /**
     * Both the button and the dismiss action send the exit event, so a server error on this list
     * always ends with leaving the screen.
     */
    private fun onServerError() {
        val title = getString(R.string.serverErrorDialogTitle)
        val errorDescription = getString(R.string.serverErrorDialogMessage)
        val negativeButtonText = getString(R.string.buttonOk)
        InfoDialog(
            title,
            errorDescription,
            negativeButtonText,
            null,
            { showCaseVM.sendExitEvent() },
            null
        ) {
            showCaseVM.sendExitEvent()
        }.show(childFragmentManager, "info_dialog")
        gone(binding.progressBar)
        isLoadNextPage = true
    }

    private fun onNetworkFailure() {
        val title = getString(R.string.networkFailureDialogTitle)
        val errorDescription = getString(R.string.networkFailureDialogMessage)
        val positiveButtonText = getString(R.string.buttonRepeat)
        val negativeButtonText = getString(R.string.buttonCancel)
        InfoDialog(
            title,
            errorDescription,
            positiveButtonText,
            negativeButtonText,
            {
                if (showCaseVM.getMode(null)) showCaseVM.updateProducts(null, defaultId)
                else onStart()
            },
            { showCaseVM.sendExitEvent() },
            { showCaseVM.sendExitEvent() })
            .show(childFragmentManager, "info_dialog")
        gone(binding.progressBar)
        // Re-arms paging after a failure. Repeat requests the products again, through onStart when
        // the mode has changed. Cancel and dismiss both send the exit event, which pops this screen.
        isLoadNextPage = true
    }

    private fun setupCategoryAdapter() {
        if (categoryAdapter == null) {
            // A chip tap stores the chip's id first, so that retries and onStart reload that chip.
            // The list is then cleared, the showcase URL is rebuilt from the chip's URL, the
            // filters are reset, and loading restarts at page 1.
            categoryAdapter = SalesListAdapter(showCaseVM) { id, newUrl ->
                defaultId = id
                showCaseVM.clearProductList()
                showCaseVM.setShowcaseUrl(ApiService.getUrlForGetShowcaseAsync(newUrl))
                showCaseVM.resetFilters()
                showCaseVM.getNextPage(1)
                showCaseVM.updateProducts(null, id)
            }
        }
        binding.sectionsRV.adapter = categoryAdapter
        val itemDecorations = HorizontalDecorations(
            requireActivity(),
            R.dimen.tinyExtraMargin,
            R.dimen.tinyExtraMargin,
            R.dimen.tinyLargeMargin
        )
        if (binding.sectionsRV.itemDecorationCount != 0) {
            binding.sectionsRV.removeItemDecorationAt(0)
        }
        binding.sectionsRV.addItemDecoration(itemDecorations)
    }

    private fun setFiltersButtonText() {
        val count = showCaseVM.setFiltersCount
        // A count of 0 gives the empty label; a count of 3 formats btnFilters with "3".
        val btnText: String = if (count == 0) getString(R.string.btnFiltersEmpty)
        else getString(R.string.btnFilters, count.toString())
        binding.btnFilter.text = btnText
    }

    private fun setupBtnSortName() {
        // When the section or its sort is null, the text is set to null and the button shows no
        // label.
        binding.btnSort.text = showCaseVM.section?.currentSort?.name
    }

    private fun hideProgressBar() {
        visible(binding.btnFilter)
        visible(binding.btnSort)
        visible(binding.productsRV)
        gone(binding.progressBar)
        gone(binding.catalogBlocker)
    }

    /**
     * The blocker always covers the screen, but the full progress view replaces the grid and
     * buttons only on the first page (nextPage == 1); later pages keep the visible list.
     */
    private fun showProgressBar() {
        visible(binding.catalogBlocker)
        if (showCaseVM.nextPage == 1) {
            gone(binding.btnFilter)
            gone(binding.btnSort)
            gone(binding.productsRV)
            visible(binding.progressBar)
        }
    }

    /**
     * Returns the last selected index, or 0 when no chip is selected; for selections [false, true,
     * true] it returns 2.
     */
    private fun getIndexIsSelectedCategory(list: List<Category>): Int {
        var previous = 0
        list.forEachIndexed { index: Int, category: Category ->
            if (category.isSelected) previous = index
        }
        return previous
    }

    private fun scrollToIndexPosition(context: Context?, index: Int) {
        val smoothScroller = object : LinearSmoothScroller(context) {
            // SNAP_TO_END lines up the target chip's end with the strip's end.
            override fun getHorizontalSnapPreference(): Int {
                return SNAP_TO_END
            }
        }
        smoothScroller.targetPosition = index
        // Started once the submitted chips are laid out, so they are measured in the strip's
        // own height.
        val strip = binding.sectionsRV
        strip.doOnNextLayout { strip.layoutManager?.startSmoothScroll(smoothScroller) }
    }

    companion object {
        /**
         * Argument key that onCreate reads into defaultId.
         */
        const val EXTRA_SECTION_ID = "extra_section_id"
    }
}
