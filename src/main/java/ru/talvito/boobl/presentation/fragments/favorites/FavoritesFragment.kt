/*
 * Shows the user's favorite products in a two-column grid and shows an empty-state view when the
 * list holds no products. onAttach builds ShowcaseViewModel from the activity-scoped main and cart
 * view models. onCreateView inflates the binding, the empty view, the status-bar insets and the
 * adapter, and onViewCreated then attaches toolbar listeners and LiveData observers. Each onStart
 * asks MainActivityViewModel to refresh favorites, and the network-state events from that refresh
 * toggle the progress bar or open error dialogs. The toolbar's clear item reports every favorite
 * product to an analytics helper and then clears the list.
 */
package ru.talvito.boobl.presentation.fragments.favorites

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearSmoothScroller
import ru.talvito.boobl.App
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.FragmentFavoritesBinding
import ru.talvito.boobl.databinding.LayoutEmptyViewBinding
import ru.talvito.boobl.models.ShowCaseItem
import ru.talvito.boobl.models.ShowCaseProduct
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.adapters.ShowcaseItemsAdapter
import ru.talvito.boobl.presentation.dialogs.InfoDialog
import ru.talvito.boobl.presentation.fragments.brands.DetailBrandFragment
import ru.talvito.boobl.presentation.fragments.cart.CartViewModel
import ru.talvito.boobl.presentation.fragments.showcase.ShowcaseFragment
import ru.talvito.boobl.presentation.fragments.showcase.ShowcaseViewModel
import ru.talvito.boobl.utils.EmptyEvent
import ru.talvito.boobl.utils.EventObserver
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.gone
import ru.talvito.boobl.utils.getMainActivity
import ru.talvito.boobl.utils.sendMindBoxFavoriteFragmentClick
import ru.talvito.boobl.utils.toMindBoxProduct
import ru.talvito.boobl.utils.visible

class FavoritesFragment : Fragment() {
    private lateinit var binding: FragmentFavoritesBinding

    private val mainActivityVM: MainActivityViewModel by activityViewModels()
    /**
     * Both view models are scoped to the activity, so other fragments of the same activity get
     * these same instances; the cart factory receives mainActivityVM.
     */
    private val cartVM: CartViewModel by activityViewModels { CartViewModel.Factory(mainActivityVM) }
    private lateinit var showcaseVM: ShowcaseViewModel

    /**
     * Nullable and kept across view recreation: createAdapter reuses an existing instance, and
     * onDestroyView only detaches it from the RecyclerView.
     */
    private var adapter: ShowcaseItemsAdapter? = null
    /**
     * Set in onCreateView, before the favorites observer calls showMenuItem, which reads it.
     */
    private lateinit var menu: Menu


    override fun onAttach(context: Context) {
        super.onAttach(context)
        val factory = ShowcaseViewModel.ShowcaseViewModelFactory(mainActivityVM, cartVM)
        // Built here so it exists before onCreateView creates the adapter that needs it;
        // ViewModelProvider returns any instance already stored for the activity, and the factory
        // is used only when none exists.
        showcaseVM =
            ViewModelProvider(requireActivity(), factory)[ShowcaseViewModel::class.java]

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = FragmentFavoritesBinding.inflate(layoutInflater, container, false)
        setupEmptyView()
        setupSystemUi()
        menu = binding.toolbar.menu
        createAdapter()

        return binding.root
    }

    private fun createAdapter() {
        // The adapter is created once per fragment instance; later views only reattach it and
        // rebuild the layout manager and decoration.
        if (adapter == null) {
            adapter = ShowcaseItemsAdapter(
                showcaseVM,
                requireActivity(),
                mainActivityVM,
                cartVM,
                ShowcaseItemsAdapter.FragmentType.FAVORITE,
                true,
                findNavController(),
                childFragmentManager,
                this
            )
        }

        binding.favoritesRV.adapter = adapter

        // Two-column grid. The layout manager takes the adapter, and the non-null assertion relies
        // on the block above having set it.
        binding.favoritesRV.layoutManager =
            ShowcaseFragment.ShowcaseGridLayoutManager(requireActivity(), 2, adapter!!)

        val itemDecoration1 = DetailBrandFragment.ItemDecorations(
            requireActivity(),
            R.dimen.normalMargin,
            R.dimen.largeMargin,
            R.dimen.tinyLargeMargin,
            2
        )
        // Removes an existing decoration at index 0 before adding, so the list keeps one spacing
        // decoration instead of two.
        if (binding.favoritesRV.itemDecorationCount != 0) {
            binding.favoritesRV.removeItemDecorationAt(0)
        }
        binding.favoritesRV.addItemDecoration(itemDecoration1)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setListeners()
        setObservers()

    }

    override fun onDestroyView() {
        super.onDestroyView()
         // Forwards the view teardown to the stars view, then detaches the adapter so the
         // RecyclerView being destroyed no longer references it.
         binding.stars.onDestroyView()
        binding.favoritesRV.adapter = null
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including when the network-failure dialog's repeat button calls
        // onStart directly, so each run requests the favorites list again.
        getMainActivity(this).setMenuItemChecked(4)
        mainActivityVM.updateFavorite(true)

    }

    private fun setObservers() {
        // All observers are tied to viewLifecycleOwner and stop with the view; the favorite list
        // is a plain observer, so LiveData redelivers its latest value to each new view.
        mainActivityVM.networkStateUpdateFavoriteList.observe(
            viewLifecycleOwner,
            networkStateEventObserver
        )
        mainActivityVM.favoriteProductList.observe(viewLifecycleOwner) { content ->
            (adapter as ShowcaseItemsAdapter).submitList(content)
            showContent(content)
            showMenuItem(content)
        }
        showcaseVM.detailPageUrl.observe(viewLifecycleOwner, navigateToDetailPage)
        mainActivityVM.scrollToTopFavouriteEvent.observe(viewLifecycleOwner, scrollToTop)
        mainActivityVM.networkStateAddItemWaitingList.observe(
            viewLifecycleOwner,
            networkStateAddItemWaitingListObserver
        )
    }

    /**
     * Only ERROR and FAILURE from adding an item to the waiting list open a dialog; every other
     * state is ignored.
     */
    private val networkStateAddItemWaitingListObserver =
        EventObserver<NetworkState> { state ->
            when (state) {
                NetworkState.ERROR -> onServerAddItemWaitingListError()
                NetworkState.FAILURE -> onNetworkFailure()
                else -> {}
            }
        }

    /**
     * Scroll-to-top events from MainActivityViewModel smooth-scroll the grid back to item 0.
     */
    private val scrollToTop = EmptyEvent.EventObserver {
        scrollToIndexPosition(requireActivity())
    }

    private fun onServerAddItemWaitingListError() {
        val title = getString(R.string.serverErrorDialogTitle)
        // Uses the view model's networkError text when it is set and falls back to the generic
        // server message; unlike onServerError, closing this dialog only dismisses it and sends no
        // exit event.
        val message = mainActivityVM.networkError ?: getString(R.string.serverErrorDialogMessage)
        val buttonOk = getString(R.string.buttonOk)
        InfoDialog(
            title = title,
            message = message,
            primaryButtonText = buttonOk,
            onPrimaryButtonClicked = {},
            onDismissNotByButton = {}
        ).show(childFragmentManager, "info_dialog")
        binding.progressBar.gone()
    }


    private fun showMenuItem(it: List<ShowCaseItem>?) {
        // The clear item is shown only when at least one ShowCaseProduct exists; a null list, or
        // one holding only other ShowCaseItem types, hides it.
        val productList = it?.filterIsInstance<ShowCaseProduct>()
        menu.findItem(R.id.toolbarFavorites).isVisible =
            !(productList.isNullOrEmpty())
    }

    private fun showContent(it: List<ShowCaseItem>) {
        // Only ShowCaseProduct entries count as content. A list holding only other item types
        // shows the empty view, even though the adapter received the full list.
        val content = it.filterIsInstance<ShowCaseProduct>()
        if (content.isEmpty()) {
            binding.favoritesRV.gone()
            binding.emptyView.visible()
        } else {
            binding.favoritesRV.visible()
            binding.emptyView.gone()
        }
        binding.progressBar.gone()
    }

    /**
     * LOADING hides both the list and the empty view behind the progress bar, and showContent
     * restores their visibility when the favorite list arrives; ERROR and FAILURE open dialogs.
     */
    private val networkStateEventObserver =
        EventObserver<NetworkState> { state ->
            when (state) {
                NetworkState.LOADING -> onNetworkLoading()
                NetworkState.SUCCESS -> onServerSuccess()
                NetworkState.ERROR -> onServerError()
                NetworkState.FAILURE -> onNetworkFailure()
                else -> {}
            }
        }

    private fun onNetworkLoading() {
        binding.progressBar.visible()
        binding.emptyView.gone()
        binding.favoritesRV.gone()
    }

    private fun onServerSuccess() {
        binding.favoritesRV.smoothScrollToPosition(0)
    }

    private fun onServerError() {
        val title = getString(R.string.serverErrorDialogTitle)
        val message = getString(R.string.serverErrorDialogMessage)
        val buttonOk = getString(R.string.buttonOk)
        // Pressing OK and dismissing the dialog any other way both send the exit event.
        InfoDialog(
            title = title,
            message = message,
            primaryButtonText = buttonOk,
            onPrimaryButtonClicked = {
                mainActivityVM.sendExitEvent()
            },
            onDismissNotByButton = {
                mainActivityVM.sendExitEvent()
            }
        ).show(childFragmentManager, "info_dialog")
        binding.progressBar.gone()
    }

    private fun onNetworkFailure() {
        val title = getString(R.string.networkFailureDialogTitle)
        val message = getString(R.string.networkFailureDialogMessage)
        val repeat = getString(R.string.buttonRepeat)
        val cancel = getString(R.string.buttonCancel)
        // The repeat label goes on the primary button and the cancel label on the secondary, so
        // the primary button retries the request and the secondary sends the exit event.
        InfoDialog(
            title = title, message = message, primaryButtonText = repeat, secondaryButtonText = cancel,
            onPrimaryButtonClicked = {
                onStart()
            },
            onSecondaryButtonClicked = {
                mainActivityVM.sendExitEvent()
            },
            onDismissNotByButton = {
                mainActivityVM.sendExitEvent()
            }
        ).show(childFragmentManager, "info_dialog")
        // Each dialog path hides the progress bar so it does not stay visible behind the dialog.
        binding.progressBar.gone()
    }


    private val navigateToDetailPage = EventObserver<String> {
        val bundle = Bundle()
        // The detail page value from ShowcaseViewModel is passed under the "extra_detail_page_id"
        // key.
        bundle.putString("extra_detail_page_id", it)
        findNavController().navigate(
            R.id.action_favoritesFragment_to_fragmentDetailPage, bundle
        )
    }

    private fun setListeners() {
        binding.toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.toolbarFavorites -> {
                    // Reads the current list value and reports each product before clearFavorite
                    // runs, so the analytics calls see the products that are about to be cleared.
                    mainActivityVM.favoriteProductList.value?.filterIsInstance<ShowCaseProduct>()
                        ?.forEach { favoriteItem ->
                            val product = favoriteItem.toMindBoxProduct()
                            sendMindBoxFavoriteFragmentClick(product, App.getInstance().applicationContext)
                        }
                    mainActivityVM.clearFavorite()
                }
            }
            // Returns true for every item id, so every toolbar menu click counts as handled.
            return@setOnMenuItemClickListener true
        }

        binding.toolbar.setNavigationOnClickListener {
            findNavController().popBackStack()
        }
    }

    private fun setupEmptyView() {
        // The empty-state layout is inflated directly into binding.emptyView and stays hidden
        // until showContent finds no products.
        val headerView = LayoutEmptyViewBinding.inflate(layoutInflater, binding.emptyView, true)
        headerView.apply {
            buttonToCatalog.visibility = View.VISIBLE
            image.setImageDrawable(
                ContextCompat.getDrawable(
                    requireActivity(),
                    R.drawable.image_favorite_empty
                )
            )
            buttonToCatalog.setOnClickListener {
                findNavController().navigate(R.id.action_favoritesFragment_to_catalogOneFragment)
            }
            buttonDiscountsAndActions.visibility = View.VISIBLE
            buttonDiscountsAndActions.setOnClickListener {
                findNavController().navigate(R.id.fragmentSalesMain)
            }
            title.text = getString(R.string.favoriteEmpty)
            binding.emptyView.gone()
        }
    }


    private fun setupSystemUi() {
        // Lays the content out under a transparent status bar. The app bar height is the status
        // bar height plus the toolbar height, and the toolbar is pushed down by the status bar
        // height; with a 63 px status bar and a 147 px toolbar, the app bar is 210 px and the
        // toolbar's top margin is 63 px.
        requireActivity().window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        requireActivity().window.statusBarColor = Color.parseColor("#00000000")
        val statusBarHeight = getMainActivity(this).statusBarHeightPx
        val res = resources
        val toolbarSize = res.getDimension(R.dimen.toolbarHeight)
        val params = CoordinatorLayout.LayoutParams(
            CoordinatorLayout.LayoutParams.MATCH_PARENT,
            (statusBarHeight + toolbarSize).toInt()
        )
        binding.appBar.layoutParams = params
        val toolbarParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            toolbarSize.toInt()
        )
        toolbarParams.setMargins(0, statusBarHeight, 0, 0)
        binding.toolbar.layoutParams = toolbarParams
    }

    private fun scrollToIndexPosition(context: Context) {
        val scroller: LinearSmoothScroller =
            object : LinearSmoothScroller(context) {
                override fun getVerticalSnapPreference(): Int {
                    // SNAP_TO_START aligns the target item with the top edge of the list rather
                    // than scrolling only until it becomes visible.
                    return SNAP_TO_START
                }
            }
        scroller.targetPosition = 0
        // If no layout manager is set, nothing scrolls.
        binding.favoritesRV.layoutManager?.startSmoothScroll(scroller)
    }
}
