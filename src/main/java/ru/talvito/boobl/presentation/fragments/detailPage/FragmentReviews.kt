/*
 * Shows the full list of reviews for one product, with a price block for favorites, cart and
 * waiting list below it. onStart reads the page code and review index from the arguments and asks
 * the shared DetailPageViewModel to reload. The getReviewsState event then switches between
 * loading, success, server-error and network-failure views. On success, viewModel.productItem is
 * copied into product, the adapter is filled and the list scrolls to the requested review. The
 * three view models are activity-scoped, so cart, favorite and detail-page state are shared with
 * other screens using them.
 */
package ru.talvito.boobl.presentation.fragments.detailPage

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearSmoothScroller
import ru.talvito.boobl.App
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.FragmentReviewsBinding
import ru.talvito.boobl.models.AllReviews
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.adapters.AllReviewsAdapter
import ru.talvito.boobl.presentation.customviews.PriceTextView
import ru.talvito.boobl.presentation.dialogs.InfoDialog
import ru.talvito.boobl.presentation.fragments.cart.CartViewModel
import ru.talvito.boobl.utils.EmptyEvent
import ru.talvito.boobl.utils.EventObserver
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.gone
import ru.talvito.boobl.utils.getMainActivity
import ru.talvito.boobl.utils.mindboxSendAddWishList
import ru.talvito.boobl.utils.orZero
import ru.talvito.boobl.utils.sendMindBoxFavoriteClick
import ru.talvito.boobl.utils.toMindboxProduct
import ru.talvito.boobl.utils.visible

class FragmentReviews : Fragment() {
    private val mainActivityVM: MainActivityViewModel by activityViewModels()
    /**
     * Scoped to the activity and built from mainActivityVM, so the factory lambda reads
     * mainActivityVM the first time cartVM is accessed.
     */
    private val cartVM: CartViewModel by activityViewModels {
        CartViewModel.Factory(mainActivityVM)
    }
    /**
     * Needs both other view models; they are resolved lazily when this delegate is first read.
     */
    private val viewModel: DetailPageViewModel by activityViewModels {
        DetailPageViewModel.DetailPageVMFactory(mainActivityVM, cartVM)
    }
    private lateinit var binding: FragmentReviewsBinding
    /**
     * Copy of viewModel.productItem taken on each successful load and null before that, so
     * handlers use safe calls with 0L or empty-string fallbacks.
     */
    private var product: AllReviews? = null
    /**
     * Created once and reused across reloads; onDestroyView only detaches it from the
     * RecyclerView, and onNetworkSuccess reattaches the same instance.
     */
    private var adapter: AllReviewsAdapter? = null
    /**
     * getInt yields 0 when the key is absent, so this is null only when the fragment has no
     * arguments, a case orZero covers later.
     */
    private var reviewPosition: Int? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentReviewsBinding.inflate(layoutInflater, container, false)
        // Must run after inflate, because it replaces the layout params of binding.appBar and
        // binding.toolbar.
        setupSystemUi()
        binding.toolbar.title = ""
        binding.priceBlock.countSelector.setCartViewModel(cartVM)
        // Int.MAX_VALUE removes any practical upper limit on the count selector.
        binding.priceBlock.countSelector.maxCount = Int.MAX_VALUE
        return binding.root
    }


    /**
     * Reloads on every start, including a return from the add-review screen, and the
     * network-failure Repeat button calls onStart again to retry; a missing page code becomes an
     * empty string.
     */
    override fun onStart() {
        super.onStart()
        val pageCode = arguments?.getString(EXTRA_DETAIL_PAGE_CODE) ?: ""
        reviewPosition = arguments?.getInt(EXTRA_REVIEW_ID)
        viewModel.updateReviewsList(pageCode)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setObservers()
        setListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding.stars.onDestroyView()
        // Detaches the adapter from the destroyed RecyclerView; the adapter stays in the field for
        // the next view.
        binding.reviewsRecyclerView.adapter = null
    }

    /**
     * Every observer is tied to viewLifecycleOwner, so it stops with the view and is registered
     * again in onViewCreated.
     */
    private fun setObservers() {
        viewModel.getReviewsState.observe(viewLifecycleOwner, getReviewsStateEventObserver)
        viewModel.exitAllReviewsEvent.observe(viewLifecycleOwner, exitEventObserver)
        mainActivityVM.networkStateAddFavorite.observe(
            viewLifecycleOwner,
            netWorkStateAddFavoriteEventObserver
        )
        mainActivityVM.networkStateRemoveFavorite.observe(
            viewLifecycleOwner,
            netWorkStateRemoveFavoriteEventObserver
        )
        // Observed without the event wrapper; every state value goes to onCartItemStateChanged.
        viewModel.cartItemState.observe(viewLifecycleOwner) { state ->
            onCartItemStateChanged(state)
        }
    }


    /**
     * LOADING and any other state fall into the empty branch and leave the views unchanged.
     */
    private val netWorkStateAddFavoriteEventObserver = EventObserver<NetworkState> { state ->
        when (state) {
            NetworkState.SUCCESS -> {
                onNetworkAddFavoriteSuccess()
            }
            NetworkState.ERROR -> {
                onServerError()
            }
            NetworkState.FAILURE -> {
                onNetworkFailure()
            }
            else -> {}
        }
    }

    /**
     * The click handler has already shown the red icon. A true productInFavorite status keeps it
     * and marks the product favorite; otherwise the icon reverts to gray. Both branches refresh
     * the shared favorites.
     */
    private fun onNetworkAddFavoriteSuccess() {
        if (mainActivityVM.productInFavorite?.status == true) {
            product?.isFavorite = true
            mainActivityVM.updateFavorite()
        } else {
            changeFavoriteIcon(R.drawable.ic_favorites_gray)
            mainActivityVM.updateFavorite()

        }

    }
    private val netWorkStateRemoveFavoriteEventObserver = EventObserver<NetworkState> { state ->
        when (state) {
            NetworkState.SUCCESS -> {
                onNetworkRemoveFavoriteSuccess()
            }
            NetworkState.ERROR -> {
                onServerError()
            }
            NetworkState.FAILURE -> {
                onNetworkFailure()
            }
            else -> {}
        }
    }

    /**
     * Mirror of the add case: a true status marks the product not favorite, otherwise the icon
     * reverts to red.
     */
    private fun onNetworkRemoveFavoriteSuccess() {
        if (mainActivityVM.productInFavorite?.status == true) {
            product?.isFavorite = false
            mainActivityVM.updateFavorite()
        } else {
            changeFavoriteIcon(R.drawable.ic_favorites_red)
            mainActivityVM.updateFavorite()
        }

    }


    private val exitEventObserver = EmptyEvent.EventObserver {
        findNavController().popBackStack()
    }

    private val getReviewsStateEventObserver = EventObserver<NetworkState> { state ->
        when (state) {
            NetworkState.LOADING -> {
                onNetworkLoading()
            }
            NetworkState.SUCCESS -> {
                onNetworkSuccess()
            }
            NetworkState.ERROR -> {
                onServerError()
            }
            NetworkState.FAILURE -> {
                onNetworkFailure()
            }
            else -> {}
        }
    }

    private fun onNetworkLoading() {
        binding.reviewsRecyclerView.gone()
        binding.progressBar.visible()
        binding.priceBlock.root.gone()
    }

    /**
     * Runs for each successful reload, so product, list, scroll position, price block, favorite
     * icon and title are all rebuilt from the view model's current item.
     */
    private fun onNetworkSuccess() {
        product = viewModel.productItem

        if (adapter == null) {
            adapter = AllReviewsAdapter(findNavController(), onClickReviewImage)
        }

        adapter?.submitList(product?.reviews)
        binding.reviewsRecyclerView.adapter = adapter
        // With reviewPosition 3, a smooth scroll starts toward item 3 and snaps it to the top of
        // the list.
        scrollToIndexPosition(requireActivity(), reviewPosition.orZero())
        setPriceBlock()
        // setFavoriteProduct must run first so the icon reflects the shared favorite id list, not
        // just the loaded value.
        product?.let {
            setFavoriteProduct(it)
            setFavoriteIcon(it.isFavorite)
        }
        setToolbarTitle(product?.countReviews.toString())
        binding.reviewsRecyclerView.visible()
        binding.progressBar.gone()
        binding.priceBlock.root.visible()
    }


    /**
     * Both the OK button and an outside dismissal send the exit event, so a server error always
     * leaves the screen; the list and price block are made visible again behind the dialog.
     */
    private fun onServerError() {
        val title = getString(R.string.serverErrorDialogTitle)
        val message = getString(R.string.serverErrorDialogMessage)
        val buttonTopText = getString(R.string.buttonOk)
        val buttonTopClick: () -> Unit = {
            viewModel.sendExitAllReviewEvent()
        }
        val exitClick: () -> Unit = {
            viewModel.sendExitAllReviewEvent()
        }

        InfoDialog(
            title = title,
            message = message,
            primaryButtonText = buttonTopText,
            onPrimaryButtonClicked = buttonTopClick,
            onDismissNotByButton = exitClick,
        ).show(childFragmentManager, "info_dialog")
        binding.reviewsRecyclerView.visible()
        binding.progressBar.gone()
        binding.priceBlock.root.visible()
    }

    /**
     * Repeat re-runs onStart, which rereads the arguments and requests a new load; Cancel and an
     * outside dismissal leave the screen.
     */
    private fun onNetworkFailure() {
        val title = getString(R.string.networkFailureDialogTitle)
        val message = getString(R.string.networkFailureDialogMessage)
        val buttonTopText = getString(R.string.buttonRepeat)
        val buttonBottomText = getString(R.string.buttonCancel)
        val buttonTopClick: () -> Unit = {
            onStart()
        }
        val buttonBottomClick: () -> Unit = {
            viewModel.sendExitAllReviewEvent()
        }
        val exitClick: () -> Unit = {
            viewModel.sendExitAllReviewEvent()
        }

        InfoDialog(
            title = title,
            message = message,
            primaryButtonText = buttonTopText,
            secondaryButtonText = buttonBottomText,
            onPrimaryButtonClicked = buttonTopClick,
            onSecondaryButtonClicked = buttonBottomClick,
            onDismissNotByButton = exitClick,
        ).show(childFragmentManager, "info_dialog")
        binding.reviewsRecyclerView.visible()
        binding.progressBar.gone()
        binding.priceBlock.root.visible()
    }


    private fun setListeners() {
        binding.toolbar.setNavigationOnClickListener {
            findNavController().popBackStack()
        }
        // Returns true for every menu item, so every click is consumed. Only toolbarSendReview
        // acts: authorized users get product code, id, image, name and the size argument stored in
        // mainActivityVM before navigating; others go to the no-auth profile screen.
        binding.toolbar.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.toolbarSendReview) {
                if (App.instance.isAuthorized()) {
                    mainActivityVM.saveDataForReview(
                        product?.code,
                        product?.id.toString(),
                        product?.image,
                        product?.name,
                        arguments?.getString("extra_product_size")
                    )
                    findNavController().navigate(R.id.action_fragmentReviews_to_fragmentAddReview)
                } else {
                    findNavController().navigate(R.id.action_fragmentReviews_to_fragmentProfileNoAuth)
                }
            }
            true
        }

        // The icon changes before the request, and the add/remove observers correct it afterwards.
        // Only an explicit false takes the add branch; true or a product that is not loaded yet
        // goes to removal.
        binding.priceBlock.favoriteIcon.setOnClickListener {
            sendMindBoxFavoriteClick(product?.toMindboxProduct(), requireContext())
            if (product?.isFavorite == false) {
                changeFavoriteIcon(R.drawable.ic_favorites_red)
                mainActivityVM.addInFavorite(product?.id ?: 0L)
            } else {
                mainActivityVM.removeFavorite(product?.id ?: 0L)
                changeFavoriteIcon(R.drawable.ic_favorites_gray)
            }
        }
        binding.priceBlock.addToCart.setOnClickListener {
            // Sends count "1" for the currently selected offer id.
            cartVM.changeCartItemsCount(viewModel.getSelectedOfferId().toString(), "1")
        }

        binding.priceBlock.countSelector.setOnCountChangeListener(onCartCountChanged)

        // Authorized users get the product link built from the detailPageUrl format and the page
        // code, then an analytics call and a waiting-list request. Others are sent to
        // authorization with extra_where_from set to 2.
        binding.priceBlock.addToWishList.setOnClickListener {
            if (App.instance.isAuthorized()) {
                val productLinkUrl =
                    getString(
                        R.string.detailPageUrl,
                        arguments?.getString(EXTRA_DETAIL_PAGE_CODE).orEmpty()
                    )
                mindboxSendAddWishList(requireContext(), viewModel.getSelectedOfferCode(), product?.price.orEmpty())
                mainActivityVM.addItemInWaitingList(
                    viewModel.getSelectedOfferId().toString(),
                    product?.name.orEmpty(),
                    productLinkUrl
                )
            } else {
                val bundle = Bundle()
                bundle.putInt("extra_where_from", 2)
                findNavController().navigate(R.id.fragmentAuthorizationOne, bundle)
            }


        }
    }


    /**
     * Price and basePrice are compared as nullable values. Equal values, including both null, give
     * a black price with the old price hidden. Otherwise, for example price "900" and basePrice
     * "1200", the 900 shows in red with 1200 as the old price.
     */
    private fun setPriceBlock() {
        with(binding.priceBlock) {
            nameProduct.visible()
            nameProduct.text = product?.name
            if (product?.price == product?.basePrice) {
                priceField.setPrice(product?.price.orEmpty())
                priceField.setTextColor(PriceTextView.PriceColor.BLACK)
                oldPriceField.gone()
            } else {
                priceField.setPrice(product?.price.orEmpty())
                priceField.setTextColor(PriceTextView.PriceColor.RED)
                oldPriceField.setPrice(product?.basePrice.orEmpty())
                oldPriceField.visible()
            }
        }
    }


    /**
     * Hands the tapped review's image list to the shared view model.
     */
    private val onClickReviewImage: (List<String>) -> Unit = { uriList ->
        viewModel.setReviewImageList(uriList)
    }

    private fun setToolbarTitle(reviewsCount: String = "") {
        binding.toolbar.title = getString(R.string.reviews, reviewsCount)
    }

    /**
     * Lets content draw under a transparent status bar, then makes room for it. With a 24px status
     * bar and a 56px toolbar, the app bar becomes 80px tall and the 56px toolbar sits at a 24px
     * top margin.
     */
    private fun setupSystemUi() {
        requireActivity().window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        requireActivity().window.statusBarColor = Color.parseColor("#00000000")

        // компенсация статус бара
        val statusBarHeightPx = getMainActivity(this@FragmentReviews).statusBarHeightPx
        val normalToolbarHeight = resources.getDimension(R.dimen.toolbarHeight)
        val marginStatusBarForAppBarParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            (statusBarHeightPx + normalToolbarHeight).toInt()
        )
        binding.appBar.layoutParams = marginStatusBarForAppBarParams

        val marginStatusBarForToolbarParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            normalToolbarHeight.toInt()
        )
        marginStatusBarForToolbarParams.setMargins(0, statusBarHeightPx, 0, 0)
        binding.toolbar.layoutParams = marginStatusBarForToolbarParams


    }

    /**
     * SNAP_TO_START aligns the target item's top with the list's top. If the RecyclerView has no
     * layout manager, nothing scrolls.
     */
    private fun scrollToIndexPosition(context: Context, position: Int) {
        val topSmoothScroller = object : LinearSmoothScroller(context) {
            override fun getVerticalSnapPreference(): Int {
                return LinearSmoothScroller.SNAP_TO_START
            }
        }

        topSmoothScroller.targetPosition = position
        binding.reviewsRecyclerView.layoutManager?.startSmoothScroll(topSmoothScroller)
    }

    /**
     * Overwrites isFavorite only when the shared id list is non-empty. With ids [5, 9] and item.id
     * 9 it becomes true; a null or empty list keeps the value from the load.
     */
    private fun setFavoriteProduct(item: AllReviews) {
        mainActivityVM.favoriteProductIdList.value?.let { ids ->
            if (ids.isNotEmpty()) {
                item.isFavorite = ids.any { it == item.id }
            }
        }
    }

    private fun setFavoriteIcon(favorite: Boolean) {
        if (favorite) {
            changeFavoriteIcon(R.drawable.ic_favorites_red)
        } else {
            changeFavoriteIcon(R.drawable.ic_favorites_gray)
        }
    }

    /**
     * The drawable is resolved through the activity, so this needs the fragment to be attached.
     */
    private fun changeFavoriteIcon(drawable: Int) {
        binding.priceBlock.favoriteIcon.setImageDrawable(
            ContextCompat.getDrawable(
                requireActivity(), drawable
            )
        )
    }

    /**
     * Sends the selector's absolute count, as a string, for the selected offer.
     */
    private val onCartCountChanged: (Int) -> Unit = { count ->
        cartVM.changeCartItemsCount(viewModel.getSelectedOfferId().toString(), count.toString())
    }

    /**
     * Picks one of four price-block layouts. Not available and waiting shows only the waiting
     * text. Not available and not waiting shows the wish-list button, enabled only for authorized
     * users. Available with a count of 0 or less shows add-to-cart. Available and in the cart
     * shows the count selector set to cartCount.
     */
    private fun onCartItemStateChanged(state: DetailPageViewModel.CartItemState) {
        when {
            // не в наличии
            !state.isAvailable -> {
                // в список ожидания
                if (state.isWaiting) {
                    binding.priceBlock.addToCart.gone()
                    binding.priceBlock.countSelector.gone()
                    binding.priceBlock.addToWishList.gone()
                    binding.priceBlock.waitingText.visible()
                }
                // не в списке ожидани
                else {
                    binding.priceBlock.addToCart.gone()
                    binding.priceBlock.countSelector.gone()
                    binding.priceBlock.addToWishList.visible()
                    binding.priceBlock.addToWishList.isEnabled =
                        App.instance.isAuthorized()
                    binding.priceBlock.waitingText.gone()
                }
            }
            // в наличии
            else -> {
                // нет в корзине
                if (state.cartCount <= 0) {
                    binding.priceBlock.addToCart.visible()
                    binding.priceBlock.countSelector.gone()
                    binding.priceBlock.addToWishList.gone()
                    binding.priceBlock.waitingText.gone()
                }
                // в коризне
                else {
                    binding.priceBlock.addToCart.gone()
                    binding.priceBlock.countSelector.visible()
                    binding.priceBlock.addToWishList.gone()
                    binding.priceBlock.countSelector.setItemsCount(state.cartCount)
                    binding.priceBlock.waitingText.gone()
                }

            }
        }

    }

    /**
     * Argument keys read in onStart and in the wish-list handler.
     */
    companion object {
        const val EXTRA_DETAIL_PAGE_CODE = "extra_detail_page_code"
        const val EXTRA_REVIEW_ID = "extra_review_id"
    }
}
