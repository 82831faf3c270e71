/*
 * Shows one product's detail page. onStart reads the product code from the arguments and asks the
 * activity-scoped DetailPageViewModel to load it. When the network-state event reports success,
 * onNetworkSuccess rebuilds every block from the loaded ProductDetails. Observers registered in
 * onViewCreated then handle the rest: recommended, same-goods and viewed lists arrive one after
 * another, delivery types redraw the delivery and payment rows, and cart state switches the bottom
 * buttons. The selected offer and pager position live in the shared view model. The product, its
 * code and the review size stay in this fragment until onStop clears them.
 */
package ru.talvito.boobl.presentation.fragments.detailPage

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.divider.MaterialDivider
import ru.talvito.boobl.App
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.FragmentDetailBinding
import ru.talvito.boobl.databinding.LayoutCartPromoItemBinding
import ru.talvito.boobl.databinding.LayoutDetailAboutProductBinding
import ru.talvito.boobl.databinding.LayoutDetailDeliveryBinding
import ru.talvito.boobl.databinding.LayoutDetailPricesBinding
import ru.talvito.boobl.databinding.LayoutDetailProductsOffersBinding
import ru.talvito.boobl.databinding.LayoutSpecificationProductBinding
import ru.talvito.boobl.models.ActionLabel
import ru.talvito.boobl.models.ProductDetails
import ru.talvito.boobl.models.Review
import ru.talvito.boobl.models.ReviewItem
import ru.talvito.boobl.models.ShowCaseItem
import ru.talvito.boobl.models.ShowCaseProduct
import ru.talvito.boobl.models.ShowMoreReviews
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.adapters.DetailAccessoriesAdapter
import ru.talvito.boobl.presentation.adapters.DetailChooseColorAdapter
import ru.talvito.boobl.presentation.adapters.DetailPageReviewsAdapter
import ru.talvito.boobl.presentation.adapters.ShowcaseItemsAdapter
import ru.talvito.boobl.presentation.customviews.PriceTextView
import ru.talvito.boobl.presentation.dialogs.InfoDialog
import ru.talvito.boobl.presentation.dialogs.ShopsDetailPageDialog
import ru.talvito.boobl.presentation.fragments.cart.CartViewModel
import ru.talvito.boobl.presentation.fragments.filters.FiltersViewModel
import ru.talvito.boobl.presentation.fragments.showcase.ShowcaseViewModel
import ru.talvito.boobl.utils.EmptyEvent
import ru.talvito.boobl.utils.EventObserver
import ru.talvito.boobl.utils.HorizontalDecorations
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.changeCheckedChipColor
import ru.talvito.boobl.utils.getColor
import ru.talvito.boobl.utils.getMainActivity
import ru.talvito.boobl.utils.gone
import ru.talvito.boobl.utils.glide
import ru.talvito.boobl.utils.invisible
import ru.talvito.boobl.utils.makeLink
import ru.talvito.boobl.utils.mindboxSendAddWishList
import ru.talvito.boobl.utils.mindboxSendViewProduct
import ru.talvito.boobl.utils.mindboxSendViewProductGroup
import ru.talvito.boobl.utils.orZero
import ru.talvito.boobl.utils.sendMindBoxFavoriteClick
import ru.talvito.boobl.utils.setReviewsEnding
import ru.talvito.boobl.utils.setSizeForText
import ru.talvito.boobl.utils.setupChipColorIsNoAvailable
import ru.talvito.boobl.utils.toMindboxProduct
import ru.talvito.boobl.utils.visible
import ru.talvito.boobl.utils.withClickableSpan

/**
 * _binding exists only between onCreateView and onDestroyView. Every helper that reaches views
 * goes through binding, so it may only run while the view exists.
 */
class FragmentDetailPage : Fragment() {

    companion object {
        /**
         * Character limit for the trimmed description text. Longer descriptions are cut to this
         * many characters and get a "more" link. A description of exactly 500 characters is shown
         * in full.
         */
        const val SHORT_TEXT_DESCRIPTION = 500
        /**
         * Cap on reviews put into the horizontal list. For a longer list the adapter gets the
         * first ten plus a ShowMoreReviews item. setupReviewsAdapter passes size minus this value,
         * so 14 reviews give "4" and 3 reviews give "-7".
         */
        const val MAX_REVIEWS_COUNT = 10
        /**
         * Argument key for the product code. onStart and the share action read it, and
         * openAnotherProductObserver writes it when it opens a different product.
         */
        const val EXTRA_DETAIL_PAGE_ID = "extra_detail_page_id"
    }

    /**
     * Non-null view of _binding. It throws if used before onCreateView or after onDestroyView has
     * set _binding to null.
     */
    private val binding get() = _binding!!
    private var _binding: FragmentDetailBinding? = null
    /**
     * Set from viewModel.product on each successful load. It is null before that and after onStop,
     * so every use goes through safe calls.
     */
    private var product: ProductDetails? = null
    /**
     * Size label of the checked size chip. It is passed to the reviews list and to the add-review
     * data, and cleared in onStop.
     */
    private var sizeForReview: String? = null
    /**
     * Holds the last image pager adapter created by setupViewPager. onDestroyView releases it.
     */
    private var vpAdapter: ViewPagerAdapter? = null

    /**
     * Activity-scoped, so favorites, waiting-list state and network errors are shared with other
     * screens.
     */
    private val mainActivityVM: MainActivityViewModel by activityViewModels()

    /**
     * activityViewModels keeps one instance per activity. The factory, which needs mainActivityVM,
     * only runs when no instance exists yet.
     */
    private val cartVM: CartViewModel by activityViewModels {
        CartViewModel.Factory(mainActivityVM)
    }

    /**
     * The first access also creates mainActivityVM and cartVM, because the factory takes both. The
     * instance and its selected offer and pager position outlive this fragment.
     */
    private val viewModel: DetailPageViewModel by activityViewModels {
        DetailPageViewModel.DetailPageVMFactory(mainActivityVM, cartVM)
    }

    /**
     * The same showcase view model the listing screens use. Setting brand mode or promotion ids
     * here affects the screen navigated to next.
     */
    private val showcaseVM: ShowcaseViewModel by activityViewModels {
        ShowcaseViewModel.ShowcaseViewModelFactory(mainActivityVM, cartVM)
    }

    /**
     * Toggle actions for a long description. getDataProduct sets both, and onDestroyView clears
     * them. Internal visibility lets other code in the module reach them.
     */
    internal var onClickListenerHide: (() -> Unit)? = null
    internal var onClickListenerMore: (() -> Unit)? = null

    /**
     * Waiting-list results only show a dialog on ERROR or FAILURE. Success brings no change here.
     */
    private val networkStateAddItemWaitingListObserver = EventObserver<NetworkState> {
        when (it) {
            NetworkState.ERROR -> onServerAddItemWaitingListError()
            NetworkState.FAILURE -> onNetworkFailure()
            else -> Unit
        }
    }

    /**
     * Second step of the product-list chain: after the recommended list updates, it requests
     * same-goods products. With product null, toString on the nullable ids yields the text "null".
     */
    private val updateRecommendedProductEventObserver = EmptyEvent.EventObserver {
        viewModel.updateSameGoodsProductList(product?.id.toString(),
            product?.iblockSectionId.toString())
    }

    /**
     * Third step of the chain: after same-goods products update, it requests the viewed-products
     * list for the current id.
     */
    private val updateSameGoodsProductListEventObserver = EmptyEvent.EventObserver {
        viewModel.updateViewedProductList(product?.id.toString())
    }

    /**
     * Fired by the error dialogs' buttons and dismissals, so every error path leaves the page.
     */
    private val exitEventObserver = EmptyEvent.EventObserver {
        findNavController().popBackStack()
    }

    /**
     * Passing null hides all payment rows and shows the bottom divider instead.
     */
    private val showPayTitleObserver = EmptyEvent.EventObserver {
        setupPayType(null)
    }

    /**
     * Product code taken from the arguments in onStart. It is also passed to the reviews adapter,
     * the full-reviews screen and the wish-list link, and cleared in onStop.
     */
    private var productCode: String? = null

    /**
     * On a failed removal the favorite result reuses the same server or network dialog as a failed
     * page load.
     */
    private val netWorkStateRemoveFavoriteEventObserver = EventObserver<NetworkState> {
        when (it) {
            NetworkState.SUCCESS -> onNetworkRemoveFavoriteSuccess()
            NetworkState.ERROR -> onServerError()
            NetworkState.FAILURE -> onNetworkFailure()
            else -> Unit
        }
    }

    /**
     * Add-to-favorite outcomes. SUCCESS still checks the server status in
     * onNetworkAddFavoriteSuccess before keeping the red icon.
     */
    private val netWorkStateAddFavoriteEventObserver = EventObserver<NetworkState> {
        when (it) {
            NetworkState.SUCCESS -> onNetworkAddFavoriteSuccess()
            NetworkState.ERROR -> onServerError()
            NetworkState.FAILURE -> onNetworkFailure()
            else -> Unit
        }
    }

    /**
     * The Int payload is not read. The dialog is shown in the child fragment manager under a fixed
     * tag.
     */
    private val showFullScreenImage = EventObserver<Int> {
        val dialog = FullScreenImageDialog()
        dialog.show(childFragmentManager, "full_screen_image_dialog")
    }

    /**
     * Main page load state. LOADING hides content behind the progress bar, and SUCCESS fills the
     * page.
     */
    private val netWorkStateEventObserver = EventObserver<NetworkState> {
        when (it) {
            NetworkState.LOADING -> onNetworkLoading()
            NetworkState.SUCCESS -> onNetworkSuccess()
            NetworkState.ERROR -> onServerError()
            NetworkState.FAILURE -> onNetworkFailure()
            else -> Unit
        }
    }

    /**
     * Navigates to this same destination with a new code, so a second detail page is pushed and
     * back returns to the current product.
     */
    private val openAnotherProductObserver = EventObserver<String> {
        val bundle = Bundle().apply {
            putString(EXTRA_DETAIL_PAGE_ID, it)
        }
        findNavController().navigate(R.id.fragmentDetailPage, bundle)
    }

    /**
     * The order matters here. The binding must exist before the accessories list gets an empty
     * adapter and the count selector gets the cart view model, which it needs before any count
     * change.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentDetailBinding.inflate(inflater)
        setupSystemUi()
        setupAccessoriesAdapter()
        // Hides the image indicators in the image block. setupViewPager drives the indicators in
        // the prices block instead.
        binding.detailImage.indicators.gone()
        binding.layoutBottomPanel.countSelector.setCartViewModel(cartVM)
        return binding.root
    }

    /**
     * Builds a fresh reviews adapter on each successful load. showReviewsAboutProduct casts
     * whatever adapter is set to DetailPageReviewsAdapter, so this must run before it.
     */
    private fun setupReviewsAdapter() = with(binding) {
        // Overflow count passed to the adapter as text. For example, 13 reviews give "3". A
        // missing list counts as 0, which gives "-10".
        val numberNews = (product?.reviews?.size ?: 0) - MAX_REVIEWS_COUNT
        val adapter = DetailPageReviewsAdapter(findNavController(),
            productCode ?: "",
            numberNews.toString())
        layoutAboutProduct.recyclerViewReviews.adapter = adapter
        val dec = HorizontalDecorations(requireContext(), R.dimen.noStrokeWidth,
            elementsMargins = R.dimen.tinyLargeMargin)
        // Removes the decoration added by a previous load, so margins do not pile up when the page
        // reloads. Only index 0 is removed, which covers the single decoration this method adds.
        if (layoutAboutProduct.recyclerViewReviews.itemDecorationCount != 0) {
            layoutAboutProduct.recyclerViewReviews.removeItemDecorationAt(0)
        }
        layoutAboutProduct.recyclerViewReviews.addItemDecoration(dec)
    }

    /**
     * Runs from onCreateView, so the accessories list has an adapter before any data arrives.
     * addAccessoriesList later replaces it with a filled one.
     */
    private fun setupAccessoriesAdapter() {
        val dec =
            HorizontalDecorations(requireActivity(), elementsMargins = R.dimen.tinyLargeMargin)
        val adapter =
            DetailAccessoriesAdapter(showcaseVM,
                mainActivityVM,
                cartVM,
                childFragmentManager,
                this)
        binding.layoutAccessories.accessoriesRv.adapter = adapter
        if (binding.layoutAccessories.accessoriesRv.itemDecorationCount != 0) {
            binding.layoutAccessories.accessoriesRv.removeItemDecorationAt(0)
        }
        binding.layoutAccessories.accessoriesRv.addItemDecoration(dec)
    }

    /**
     * Listeners and observers are attached only once the view exists. The image pager block is
     * sized as a square of the screen width, so a 1080-pixel-wide screen gives a 1080×1080 image
     * area.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setListeners()
        setObservers()
        val params = LinearLayout.LayoutParams(
            requireContext().resources.displayMetrics.widthPixels,
            requireContext().resources.displayMetrics.widthPixels)
        binding.detailImage.root.layoutParams = params
    }

    /**
     * Reloads on every start, including returning from another screen, because onStop throws the
     * product away. The retry button of the network-failure dialog also calls this method
     * directly.
     */
    override fun onStart() {
        super.onStart()
        // A missing argument becomes an empty code in the load request.
        productCode = arguments?.getString(EXTRA_DETAIL_PAGE_ID)
        viewModel.updateDetailPage(productCode ?: "")
        // Drops the review images held by the shared view model.
        viewModel.clearReviewImageList()
    }

    /**
     * Undoes onStart. The offered-product blocks are removed because showOfferedProducts only
     * appends, the pending request is cancelled, and the per-product fields are reset. A later
     * onStart therefore starts from an empty page.
     */
    override fun onStop() {
        super.onStop()
        binding.offeredProductsBlock.removeAllViews()
        viewModel.cancelRequest()
        product = null
        productCode = null
        sizeForReview = null
    }

    /**
     * Every observer uses viewLifecycleOwner, so all are removed with the view and re-added by the
     * next onViewCreated.
     */
    private fun setObservers() {
        showcaseVM.detailPageUrl.observe(viewLifecycleOwner, openAnotherProductObserver)
        viewModel.networkState.observe(viewLifecycleOwner, netWorkStateEventObserver)
        // Each list appends its own titled block, so the block order on screen follows the order
        // in which the lists arrive.
        viewModel.recommendedProducts.observe(viewLifecycleOwner) {
            showOfferedProducts(it, resources.getString(R.string.recommendedYou))
        }
        viewModel.sizeClue.observe(viewLifecycleOwner) {
            setSizeClue(it)
        }
        viewModel.viewedProducts.observe(viewLifecycleOwner) {
            showOfferedProducts(it, resources.getString(R.string.youWatched))
        }
        viewModel.sameGoodsProducts.observe(viewLifecycleOwner) {
            showOfferedProducts(it, resources.getString(R.string.sameGoods))
        }
        viewModel.exitEvent.observe(viewLifecycleOwner, exitEventObserver)
        viewModel.showPayTitle.observe(viewLifecycleOwner, showPayTitleObserver)
        viewModel.detailImageUrl.observe(viewLifecycleOwner, showFullScreenImage)
        // An empty delivery list hides the delivery rows and also hides payment by passing null.
        // Otherwise the loaded product's payment is shown again.
        viewModel.deliveryType.observe(viewLifecycleOwner) {
            setDelivery(it)
            val payType = if (it.isEmpty()) null else product?.payment
            setupPayType(payType)
        }
        mainActivityVM.networkStateAddFavorite.observe(viewLifecycleOwner,
            netWorkStateAddFavoriteEventObserver)
        mainActivityVM.networkStateRemoveFavorite.observe(viewLifecycleOwner,
            netWorkStateRemoveFavoriteEventObserver)
        viewModel.cartItemState.observe(viewLifecycleOwner) { state ->
            onCartItemStateChanged(state)
        }
        viewModel.updateRecommendedProductEvent.observe(viewLifecycleOwner,
            updateRecommendedProductEventObserver)
        viewModel.updateSameGoodsProductListEvent.observe(viewLifecycleOwner,
            updateSameGoodsProductListEventObserver)
        mainActivityVM.networkStateAddItemWaitingList.observe(viewLifecycleOwner,
            networkStateAddItemWaitingListObserver)
    }

    /**
     * Exactly one of four bottom controls is shown. If the item is unavailable and on the waiting
     * list, only the waiting text shows. If unavailable and not waiting, the wish-list button
     * shows. If available with a cart count of 0 or less, add-to-cart shows. If available with a
     * positive count, the count selector shows with that count.
     */
    private fun onCartItemStateChanged(state: DetailPageViewModel.CartItemState) {
        with(binding.layoutBottomPanel) {
            if (!state.isAvailable) {
                if (state.isWaiting) {
                    addToCart.visibility = View.GONE
                    countSelector.visibility = View.GONE
                    addToWishList.visibility = View.GONE
                    waitingText.visibility = View.VISIBLE
                } else {
                    addToCart.visibility = View.GONE
                    countSelector.visibility = View.GONE
                    addToWishList.visibility = View.VISIBLE
                    waitingText.visibility = View.GONE
                }
            } else {
                if (state.cartCount <= 0) {
                    addToCart.visibility = View.VISIBLE
                    countSelector.visibility = View.GONE
                    addToWishList.visibility = View.GONE
                    waitingText.visibility = View.GONE
                } else {
                    addToCart.visibility = View.GONE
                    countSelector.visibility = View.VISIBLE
                    addToWishList.visibility = View.GONE
                    countSelector.setItemsCount(state.cartCount)
                    waitingText.visibility = View.GONE
                }
            }
        }
    }

    /**
     * The click handler already turned the icon red. A true server status keeps it and marks the
     * product favorite. Any other status turns the icon gray again. Both paths refresh the shared
     * favorites.
     */
    private fun onNetworkAddFavoriteSuccess() {
        val infoProduct = mainActivityVM.productInFavorite
        if (infoProduct?.status == true) {
            product?.isFavorite = true
            mainActivityVM.updateFavorite()
        } else {
            changeFavoriteIcon(R.drawable.ic_favorites_gray)
            mainActivityVM.updateFavorite()
        }
    }

    /**
     * Mirror of the add case. The icon was turned gray on click. A true server status keeps it,
     * and any other status turns the icon red again.
     */
    private fun onNetworkRemoveFavoriteSuccess() {
        val infoProduct = mainActivityVM.productInFavorite
        if (infoProduct?.status == true) {
            product?.isFavorite = false
            mainActivityVM.updateFavorite()
        } else {
            changeFavoriteIcon(R.drawable.ic_favorites_red)
            mainActivityVM.updateFavorite()
        }
    }

    /**
     * Fills the page from the freshly loaded product. setupReviewsAdapter must precede
     * showReviewsAboutProduct, which casts the adapter it installs.
     */
    private fun onNetworkSuccess() {
        product = viewModel.product
        product?.let {
            // Starts the list chain: recommended, then same goods, then viewed, each triggered by
            // the previous list's event.
            viewModel.updateRecommendedProductList(it.id.toString(), it.iblockSectionId.toString())
            setupReviewsAdapter()
            getDataProduct(it)
            showReviewsAboutProduct(it.reviews)
            showSpecificationProduct(it.properties)
            setImageIconButton(it.roundImage)
            setupViewPager()
            addChips(it.offers, requireActivity(), it.label)
            addActionChips(it.label, requireActivity())
            setupInfoMessage(it.infoMessage)
            addAccessoriesList(it.accessories)
            addColorList(it.colors)
            setFavoriteIcon(it.isFavorite)
            binding.mainScroll.visible()
            binding.layoutBottomPanel.root.visible()
            binding.progressBar.gone()
            // Limits the count selector to the product's stock. Later chip selections replace this
            // with the offer's own stock.
            binding.layoutBottomPanel.countSelector.maxCount = it.quantity
            setPromotionProduct(it.promotions)
            // The single-product view event is sent only when there are no offers. With offers,
            // addChips sends a group-view event for the checked offer instead.
            if (this.product?.offers?.isEmpty() == true) {
                mindboxSendViewProduct(requireContext(), this.product?.code.toString())
            }
        }
    }

    /**
     * The 360 button appears only when round images exist. The video button depends on the view
     * model finding a video.
     */
    private fun setImageIconButton(roundImage: List<String>) {
        binding.layoutDetailPrices.apply {
            ic360.visibility = if (roundImage.isEmpty()) View.GONE else View.VISIBLE
            icVideo.visibility = if (viewModel.checkVideoInList()) View.VISIBLE else View.GONE
        }
    }

    /**
     * Hidden when there are no colors. Otherwise a new adapter gets the list and the current
     * product id, which is 0 when product is null.
     */
    private fun addColorList(color: List<ProductDetails.Color>) {
        val binding = binding.layoutChooseColor
        if (color.isEmpty()) {
            binding.root.gone()
        } else {
            binding.root.visible()
            val adapter = DetailChooseColorAdapter(showcaseVM, product?.id.orZero())
            adapter.submitList(color)
            binding.rvChooseColor.adapter = adapter
            val dec =
                HorizontalDecorations(requireActivity(), elementsMargins = R.dimen.tinyLargeMargin)
            // Keeps a single spacing decoration across reloads.
            if (binding.rvChooseColor.itemDecorationCount != 0) {
                binding.rvChooseColor.removeItemDecorationAt(0)
            }
            binding.rvChooseColor.addItemDecoration(dec)
        }
    }

    /**
     * Without accessories only the title and list are hidden. Otherwise the adapter from
     * onCreateView is replaced by one holding this product's accessories.
     */
    private fun addAccessoriesList(accessories: List<ProductDetails.Accessories>) {
        val binding = binding.layoutAccessories
        if (accessories.isEmpty()) {
            binding.accessoriesTitle.gone()
            binding.accessoriesRv.gone()
        } else {
            val adapter =
                DetailAccessoriesAdapter(showcaseVM,
                    mainActivityVM,
                    cartVM,
                    childFragmentManager,
                    this)
            adapter.submitList(accessories)
            binding.accessoriesRv.adapter = adapter
            val dec =
                HorizontalDecorations(requireActivity(), elementsMargins = R.dimen.tinyLargeMargin)
            if (binding.accessoriesRv.itemDecorationCount != 0) {
                binding.accessoriesRv.removeItemDecorationAt(0)
            }
            binding.accessoriesRv.addItemDecoration(dec)
        }
    }

    /**
     * Each of the three notes shows only when its text is not blank. Text of spaces alone counts
     * as blank.
     */
    private fun setupInfoMessage(infoMessage: ProductDetails.InfoMessages) {
        binding.apply {
            infoPrice.text = infoMessage.price
            infoPrice.visibility = if (infoMessage.price.isNotBlank()) View.VISIBLE else View.GONE
            infoAssortment.text = infoMessage.assortment
            infoAssortment.visibility =
                if (infoMessage.assortment.isNotBlank()) View.VISIBLE else View.GONE
            infoBattery.text = infoMessage.batteries
            infoBattery.visibility =
                if (infoMessage.batteries.isNotBlank()) View.VISIBLE else View.GONE
        }
    }

    /**
     * The empty case uses invisible rather than gone, so the clue's space stays reserved and the
     * size block keeps its height.
     */
    private fun setSizeClue(string: String?) {
        if (!string.isNullOrEmpty()) {
            binding.layoutSelectSize.onHeightSize.visible()
            binding.layoutSelectSize.onHeightSize.text = string
        } else {
            binding.layoutSelectSize.onHeightSize.invisible()
        }
    }

    private fun onNetworkLoading() {
        binding.mainScroll.gone()
        binding.layoutBottomPanel.root.gone()
        binding.progressBar.visible()
    }

    /**
     * Uses the main activity's error text, falling back to the generic message. The button and an
     * outside dismissal both leave the page.
     */
    private fun onServerAddItemWaitingListError() {
        val errorTitle = getString(R.string.serverErrorDialogTitle)
        val errorMessage = mainActivityVM.networkError
            ?: getString(R.string.serverErrorDialogMessage)
        val actionMessage = getString(R.string.buttonOk)
        val infoDialog = InfoDialog(errorTitle, errorMessage, actionMessage, onPrimaryButtonClicked = {
            viewModel.sendExitEvent()
        }, onDismissNotByButton = {
            viewModel.sendExitEvent()
        })
        infoDialog.show(childFragmentManager, "info_dialog")
        binding.progressBar.gone()
    }

    /**
     * Reads the error text from the detail view model. Every way of closing the dialog leaves the
     * page.
     */
    private fun onServerError() {
        val errorTitle = getString(R.string.serverErrorDialogTitle)
        val errorMessage = viewModel.networkError ?: getString(R.string.serverErrorDialogMessage)
        val actionMessage = getString(R.string.buttonOk)
        val infoDialog = InfoDialog(errorTitle, errorMessage, actionMessage, onPrimaryButtonClicked = {
            viewModel.sendExitEvent()
        }, onDismissNotByButton = {
            viewModel.sendExitEvent()
        })
        infoDialog.show(childFragmentManager, "info_dialog")
        binding.progressBar.gone()
    }

    /**
     * Repeat calls onStart, which rereads the code and sends the load again. Cancel or dismissal
     * leaves the page.
     */
    private fun onNetworkFailure() {
        val errorTitle = getString(R.string.networkFailureDialogTitle)
        val errorMessage = getString(R.string.networkFailureDialogMessage)
        val firstActionMessage = getString(R.string.buttonRepeat)
        val secondActionMessage = getString(R.string.buttonCancel)
        val infoDialog =
            InfoDialog(errorTitle,
                errorMessage,
                firstActionMessage,
                secondActionMessage,
                onPrimaryButtonClicked = {
                    onStart()
                },
                onSecondaryButtonClicked = {
                    viewModel.sendExitEvent()
                }, onDismissNotByButton = {
                    viewModel.sendExitEvent()
                })
        infoDialog.show(childFragmentManager, "info_dialog")
        binding.progressBar.gone()
    }

    private fun setupToolbarTitle(title: String?) {
        binding.toolbar.title = title
    }

    /**
     * A list of more than ten reviews is shown as its first ten plus a ShowMoreReviews item, so 12
     * reviews make 11 items. Ten or fewer go in as they are. A null or empty list hides both the
     * list and the show-all button.
     */
    private fun showReviewsAboutProduct(list: List<Review>?) {
        if (list.isNullOrEmpty().not() && list != null) {
            binding.layoutAboutProduct.recyclerViewReviews.visible()
            val listReviews = mutableListOf<ReviewItem>()
            if (list.size > MAX_REVIEWS_COUNT) {
                listReviews.addAll(list.take(MAX_REVIEWS_COUNT))
                listReviews.add(ShowMoreReviews())
            } else {
                listReviews.addAll(list)
            }
            val adapter = binding.layoutAboutProduct.recyclerViewReviews.adapter
                    as DetailPageReviewsAdapter
            adapter.submitList(listReviews)
        } else {
            binding.layoutAboutProduct.showAllReviews.gone()
            binding.layoutAboutProduct.recyclerViewReviews.gone()
        }
    }

    /**
     * Skips null or empty lists. Otherwise it inflates a new titled block and adds it to
     * offeredProductsBlock with its own showcase adapter and spacing.
     */
    private fun showOfferedProducts(list: List<ShowCaseProduct>?, string: String) {
        if (list.isNullOrEmpty()) return
        val bindingOfferedProducts =
            LayoutDetailProductsOffersBinding.inflate(layoutInflater,
                binding.offeredProductsBlock,
                false)
        binding.offeredProductsBlock.addView(bindingOfferedProducts.root)
        bindingOfferedProducts.title.text = string
        val adapter =
            ShowcaseItemsAdapter(showcaseVM,
                requireActivity(),
                mainActivityVM,
                cartVM,
                ShowcaseItemsAdapter.FragmentType.DETAIL_PRODUCT,
                navController = findNavController(),
                fragmentManager = childFragmentManager,
                lifecycleOwner = this)
        adapter.submitList(list as List<ShowCaseItem>)
        bindingOfferedProducts.recyclerView.adapter = adapter
        val dec =
            HorizontalDecorations(requireActivity(), elementsMargins = R.dimen.tinyLargeMargin)
        bindingOfferedProducts.recyclerView.addItemDecoration(dec)
    }

    /**
     * Moves the price-block indicators by a fractional position during drags. For example, page 2
     * dragged 30 percent gives 2.3.
     */
    private inner class OnPageChangeCallback : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int,
        ) {
            binding.layoutDetailPrices.indicators
                .setPosition(position + positionOffset)
        }

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // Stored in the shared view model so setupViewPager can start the indicators on this
            // page after a reload.
            viewModel.viewPagerPosition = position
        }
    }

    /**
     * Reads images from viewModel.product rather than the fragment field, so it works from the
     * view model's current data.
     */
    inner class ViewPagerAdapter(
        fragmentManager: FragmentManager,
        lifecycleOwner: Lifecycle,
    ) : FragmentStateAdapter(fragmentManager, lifecycleOwner) {

        /**
         * Zero pages when nothing is loaded or the image list is null.
         */
        override fun getItemCount() = viewModel.product?.images?.size ?: 0

        /**
         * Each page is a FragmentDetailImage given its image URL and position, plus a fixed
         * integer under "extra_where_from".
         */
        override fun createFragment(position: Int): Fragment {
            val fragment = FragmentDetailImage()
            val bundle = Bundle()
                .apply {
                    putInt("extra_where_from", 2)
                    putString("extra_image_url", viewModel.product?.images?.get(position)?.url)
                    putInt("extra_image_position", position)
                }
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Builds a new adapter on the view's lifecycle for each load. Indicators appear only with more
     * than one image and start at the stored pager position. With zero or one image they are
     * hidden.
     */
    private fun setupViewPager() {
        val listImageSize = product?.images?.size.orZero()
        val adapter = ViewPagerAdapter(childFragmentManager, viewLifecycleOwner.lifecycle)
        vpAdapter = adapter
        binding.detailImage.productVP.adapter = adapter
        if (listImageSize > 1) {
            binding.layoutDetailPrices.indicators
                .initialize(listImageSize, viewModel.viewPagerPosition)
        } else {
            binding.layoutDetailPrices.indicators.gone()
        }
        binding.detailImage.productVP.registerOnPageChangeCallback(OnPageChangeCallback())
    }

    /**
     * Fills the price, description, location and payment blocks. It also writes both price panels,
     * so it must run before chip selections change them.
     */
    private fun getDataProduct(product: ProductDetails) = with(binding) {
        if (!product.available) {
            binding.layoutDetailPrices.areAvailable.gone()
            binding.layoutDetailPrices.notAvailable.visible()
        } else {
            binding.layoutDetailPrices.areAvailable.visible()
            binding.layoutDetailPrices.notAvailable.gone()
        }
        val brand = product.brand
        with(layoutDetailPrices) {
            // Only an empty src shows the brand name as text. A null src or null brand takes the
            // image branch.
            if (brand?.src == "") {
                brandImage.gone()
                brandName.visible()
                brandName.text = product.brand?.name
            } else {
                brandImage.visible()
                brandName.gone()
                Glide.with(binding.root).load(brand?.src.makeLink())
                    .error(R.drawable.placeholder)
                    .into(brandImage)
            }
            titleProduct.text = product.name
            showRating(layoutDetailPrices, product)
            // The shown code must keep the ": " form, because the review button splits this text
            // to get the code back.
            codeProduct.text = getString(R.string.codeProduct, product.code)
            discountField.setPrice(product.discount)
            setPriceInTopContainer(product.price, product.oldPrice)
        }

        // Parsed in legacy HTML mode and trimmed, so the length check counts visible characters
        // only.
        val spanText = HtmlCompat.fromHtml(product.detailText,
            HtmlCompat.FROM_HTML_MODE_LEGACY).trim()

        val layout = binding.layoutAboutProduct

        // Long descriptions are cut and get a clickable "more" link
        if (spanText.length > SHORT_TEXT_DESCRIPTION) {
            // For example, 620 characters become the first 500, an ellipsis, a space and the
            // "more" label.
            val shortText = "${spanText.subSequence(0,
                SHORT_TEXT_DESCRIPTION)}${getString(R.string.ellipsis)} " +
                    getString(R.string.more)

            val longText = "$spanText ${getString(R.string.hideLowercase)}"

            val shortTextSpannable = SpannableString(shortText)
            val longTextSpannable = SpannableString(longText)

            // Both toggles swap the text through setListenerDescription: hide puts back the short
            // spannable and more shows the full one.
            onClickListenerHide = {
                setListenerDescription(layout, shortTextSpannable)
            }

            onClickListenerMore = {
                setListenerDescription(layout, longTextSpannable)
            }

            // The first display is the short text with a clickable span on "more" bound to
            // onClickListenerMore.
            setListenerDescription(layout,
                shortTextSpannable.withClickableSpan(requireActivity(),
                    getString(R.string.more),
                    onClickListenerMore))
        } else {
            // Short descriptions become a plain String, so any HTML spans are dropped.
            layout.productDescription.text = spanText.toString()
        }

        // The location row shows only when the delivery city is non-empty.
        binding.layoutAccessories.locationContainer.visibility =
            if (product.delivery?.geocity.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.layoutAccessories.youLocation.text = product.delivery?.geocity
        // The bottom divider shows only when the product has no delivery data.
        binding.layoutAccessories.payBottomDivider.visibility =
            if (product.delivery == null) View.VISIBLE else View.GONE
        setupPayType(product.payment)
        setupBrandBlock(product)
        setPriceInBottomContainer(product.price, product.oldPrice)
    }

    /**
     * Prices are compared as strings. Equal strings show one black price and hide the old price.
     * Otherwise the new price is red and the old price is shown.
     */
    private fun setPriceInBottomContainer(price: String, oldPrice: String) {
        if (price == oldPrice) {
            binding.layoutBottomPanel.priceField.setPrice(price)
            binding.layoutBottomPanel.priceField.setTextColor(PriceTextView.PriceColor.BLACK)
            binding.layoutBottomPanel.oldPriceField.gone()
        } else {
            binding.layoutBottomPanel.priceField.setPrice(price)
            binding.layoutBottomPanel.priceField.setTextColor(PriceTextView.PriceColor.RED)
            binding.layoutBottomPanel.oldPriceField.setPrice(oldPrice)
            binding.layoutBottomPanel.oldPriceField.visible()
        }
    }

    /**
     * Same rule as the bottom panel, but the discount field and its label are also hidden when the
     * prices match.
     */
    private fun setPriceInTopContainer(price: String, oldPrice: String) {
        if (price == oldPrice) {
            binding.layoutDetailPrices.priceField.setPrice(price)
            binding.layoutDetailPrices.priceField.setTextColor(PriceTextView.PriceColor.BLACK)
            binding.layoutDetailPrices.oldPriceField.gone()
            binding.layoutDetailPrices.discountField.gone()
            binding.layoutDetailPrices.discountText.gone()
        } else {
            binding.layoutDetailPrices.priceField.setPrice(price)
            binding.layoutDetailPrices.priceField.setTextColor(PriceTextView.PriceColor.RED)
            binding.layoutDetailPrices.oldPriceField.setPrice(oldPrice)
            binding.layoutDetailPrices.oldPriceField.visible()
            binding.layoutDetailPrices.discountField.visible()
            binding.layoutDetailPrices.discountText.visible()
        }
    }

    /**
     * The whole block is hidden when the brand has no name. With an image src, the logo is loaded.
     * Without one, the name is shown as text in its place.
     */
    private fun setupBrandBlock(product: ProductDetails) {
        val brand = product.brand

        if (brand?.name.isNullOrEmpty()) {
            binding.layoutAllBrandProducts.root.gone()
            return
        }

        binding.layoutAllBrandProducts.brand.text = product.brand?.name

        if (brand?.src.isNullOrEmpty().not()) {
            binding.layoutAllBrandProducts.image.visible()
            Glide.with(requireActivity()).load(brand?.src.makeLink())
                .error(R.drawable.placeholder)
                .into(binding.layoutAllBrandProducts.image)
            binding.layoutAllBrandProducts.isNotImage.gone()
        } else {
            binding.layoutAllBrandProducts.image.gone()
            binding.layoutAllBrandProducts.isNotImage.visible()
            binding.layoutAllBrandProducts.isNotImage.text = brand?.name
        }
    }

    /**
     * Hidden only when the rating converts to 0 and there are no reviews. invisible keeps the
     * row's space.
     */
    private fun showRating(layoutDetailPrices: LayoutDetailPricesBinding, product: ProductDetails) {
        if (product.rating.toInt() == 0 && product.countReviews == 0) {
            layoutDetailPrices.ratingBar.invisible()
            layoutDetailPrices.reviewsAmount.invisible()
        } else {
            layoutDetailPrices.ratingBar.setRating(product.rating.toInt())
            layoutDetailPrices.reviewsAmount.text =
                setReviewsEnding(product.countReviews, resources)
        }
    }

    /**
     * Null hides every payment row. Otherwise each method row shows only if its name is non-empty.
     * When both names are empty, the title and divider are hidden too.
     */
    private fun setupPayType(payment: ProductDetails.Payment?) {
        if (payment == null) {
            binding.layoutAccessories.apply {
                onlinePayContainer.gone()
                cashPayContainer.gone()
                payTitle.gone()
                payDivider.gone()
                payBottomDivider.visible()
            }
            return
        }
        binding.layoutAccessories.apply {
            payTitle.visible()
            payDivider.visible()
            if (payment.cach.name.isEmpty() && payment.onlinePay.name.isEmpty()) {
                payTitle.gone()
                payDivider.gone()
            }
            if (payment.cach.name.isNotEmpty()) {
                cashPayContainer.visible()
                cashPay.text = payment.cach.name
                imageCashPay.glide(payment.cach.img)
            } else {
                cashPayContainer.gone()
            }
            if (payment.onlinePay.name.isNotEmpty()) {
                onlinePayContainer.visible()
                onlinePay.text = payment.onlinePay.name
                imageOnlinePay.glide(payment.onlinePay.img)
            } else {
                onlinePayContainer.gone()
            }
        }
    }

    /**
     * LinkMovementMethod is needed for the clickable "more" and "hide" spans to receive taps. The
     * SPANNABLE buffer keeps the spans on the text.
     */
    internal fun setListenerDescription(
        layoutAboutProduct: LayoutDetailAboutProductBinding,
        span: SpannableString,
    ) {
        layoutAboutProduct.productDescription.apply {
            movementMethod = LinkMovementMethod.getInstance()
            setText(span, TextView.BufferType.SPANNABLE)
            isClickable = true
        }
    }

    /**
     * True while the title is still on screen. It flips once per crossing, so the video stop and
     * play events fire only on transitions.
     */
    private var listenScroll: Boolean = true

    private fun setListeners() {
        // Scroll distance past which the product title is treated as scrolled away.
        val position = resources.getDimension(R.dimen.positionTitle).toInt()
        // Shows the product name in the toolbar and pauses video once the title scrolls away
        binding.mainScroll.setOnScrollChangeListener { _: View,
                                                       _: Int,
                                                       scrollY: Int,
                                                       _: Int,
                                                       _: Int ->
            if (scrollY >= position) {
                // First crossing below the threshold: stop the video, put the name in the toolbar,
                // and remember that it happened.
                if (listenScroll) {
                    viewModel.setPlayStopVideoEvent(false)
                    setupToolbarTitle(product?.name ?: "")
                    listenScroll = false
                }
            } else {
                setupToolbarTitle("")
                // Playback restarts only if it was stopped by crossing down. The toolbar title is
                // cleared on every scroll above the threshold.
                if (!listenScroll) {
                    viewModel.setPlayStopVideoEvent(true)
                }
                listenScroll = true
            }
        }
        binding.toolbar.setNavigationOnClickListener {
            findNavController().popBackStack()
        }

        // Search navigates to the search screen. Share sends plain text built from the
        // detailPageUrl string format and the current code argument. Returning true marks every
        // menu click as handled.
        binding.toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.toolbarSearchIcon -> findNavController().navigate(R.id.action_fragmentDetailPage_to_searchFragment)
                R.id.toolbarShareIcon -> {
                    val subject = arguments?.getString(EXTRA_DETAIL_PAGE_ID)
                    val sendIntent = Intent()
                        .apply {
                            action = Intent.ACTION_SEND
                            putExtra(Intent.EXTRA_TEXT,
                                "https://shop.example${getString(R.string.detailPageUrl, subject)}")
                            type = "text/plain"
                        }
                    startActivity(sendIntent)
                }
            }
            true
        }
        val layoutAboutProduct = binding.layoutAboutProduct
        // Opens all reviews for this code and the selected size. It first resets the shared rating
        // filter to 0.
        layoutAboutProduct.showAllReviews.setOnClickListener {
            val bundle = Bundle().apply {
                putString("extra_detail_page_code", productCode)
                putString("extra_product_size", sizeForReview)
            }
            viewModel.setRating(0)
            findNavController().navigate(R.id.action_fragmentDetailPage_to_fragmentReviews, bundle)
        }
        // Show-all redraws every property row, and hide goes back to the default five.
        layoutAboutProduct.showAllSpecificationButton.setOnClickListener {
            val list = viewModel.product?.properties
            showSpecificationProduct(list, list?.size ?: 0)
            layoutAboutProduct.showAllSpecificationButton.gone()
            layoutAboutProduct.hideAllSpecificationButton.visible()
        }
        layoutAboutProduct.hideAllSpecificationButton.setOnClickListener {
            showSpecificationProduct(viewModel.product?.properties)
            layoutAboutProduct.hideAllSpecificationButton.gone()
            layoutAboutProduct.showAllSpecificationButton.visible()
        }
        // Logged-in users get review data saved in the main activity view model before the
        // add-review screen opens. Others are sent to authorization with a fixed origin value.
        layoutAboutProduct.setReview.setOnClickListener {
            if (App.instance.isAuthorized) {
                // Recovers the code by taking the part after ": " in the displayed code text. The
                // index 1 access needs that separator to be present.
                val codeProduct =
                    binding.layoutDetailPrices.codeProduct.text.toString().split(": ")[1]
                mainActivityVM.saveDataForReview(codeProduct,
                    product?.id.toString(),
                    product?.images?.firstOrNull()?.url,
                    product?.name,
                    sizeForReview)
                viewModel.setRating(0)
                findNavController().navigate(R.id.action_fragmentDetailPage_to_fragmentAddReview)
            } else {
                val bundle = Bundle().apply {
                    putInt("extra_where_from", 2)
                }
                findNavController().navigate(R.id.action_fragmentDetailPage_to_fragmentAuthorizationOne, bundle)
            }
        }
        val layoutDetailPrices = binding.layoutDetailPrices
        layoutDetailPrices.brandName.setOnClickListener {
            updateBrandDetailPage()
        }
        layoutDetailPrices.brandImage.setOnClickListener {
            updateBrandDetailPage()
        }
        // Scrolls so the review title lands just below the app bar. For example, a title at screen
        // y 2400, an app bar of 168 and a status bar of 63 give a 2169-pixel scroll over 1500 ms.
        layoutDetailPrices.reviewsAmount.setOnClickListener {
            val location = IntArray(2)
            binding.layoutAboutProduct.reviewTitle.getLocationOnScreen(location)
            val toolbarBottom = binding.appBar.height
            val statusBarHeight = getMainActivity(this).statusBarHeightPx
            val horizontalScroll = location[0]
            val verticalScroll = location[1] - toolbarBottom - statusBarHeight
            binding.mainScroll.smoothScrollBy(horizontalScroll, verticalScroll, 1500)
        }
        binding.layoutSelectSize.showTableSize.setOnClickListener {
            SizeTableDialog().show(childFragmentManager, "round_image_dialog")
        }
        binding.layoutBottomPanel.apply {
            // The icon changes before the request finishes, and the result observers change it
            // back on failure. Only a loaded, non-favorite product is added. Every other case
            // takes the remove branch.
            favoriteIcon.setOnClickListener {
                val mindboxProduct = product?.toMindboxProduct()
                sendMindBoxFavoriteClick(mindboxProduct, requireContext())
                if (product != null && product?.isFavorite == false) {
                    changeFavoriteIcon(R.drawable.ic_favorites_red)
                    mainActivityVM.addInFavorite(product?.id ?: 0)
                } else {
                    mainActivityVM.removeFavorite(product?.id ?: 0)
                    changeFavoriteIcon(R.drawable.ic_favorites_gray)
                }
            }
            // Adds one unit of the selected offer to the cart. The count and id are sent as
            // strings.
            addToCart.setOnClickListener {
                cartVM.changeCartItemsCount(viewModel.getSelectedOfferId().toString(), 1.toString())
            }
            // Logged-in users send the selected offer, the product name and a page link built from
            // the code to the waiting list. Guests go to authorization.
            addToWishList.setOnClickListener {
                if (App.instance.isAuthorized) {
                    val link = getString(R.string.detailPageUrl, productCode)
                    mindboxSendAddWishList(requireContext(),
                        viewModel.getSelectedOfferCode(),
                        product?.price ?: "")
                    mainActivityVM.addItemInWaitingList(viewModel.getSelectedOfferId().toString(),
                        product?.name ?: "",
                        link)
                } else {
                    val bundle = Bundle().apply {
                        putInt("extra_where_from", 2)
                    }
                    findNavController().navigate(R.id.action_fragmentDetailPage_to_fragmentAuthorizationOne, bundle)
                }
            }
        }

        binding.layoutAllBrandProducts.root.setOnClickListener {
            updateBrandDetailPage()
        }

        // Scrolls back to the fragment view's top, or to 0 when the view is gone.
        binding.onTopBtn.setOnClickListener {
            binding.mainScroll.smoothScrollTo(0, view?.top ?: 0)
        }
        // onCartCountChanged is a property declared further down, but it is set during
        // construction, so it already has its value when onViewCreated runs this.
        binding.layoutBottomPanel.countSelector.setOnCountChangeListener(onCartCountChanged)
        binding.layoutAccessories.youLocation.setOnClickListener {
            val bundle = Bundle().apply {
                putBoolean("extra_change_position", true)
            }
            findNavController().navigate(R.id.action_fragmentDetailPage_to_fragmentChooseCity, bundle)
        }

        binding.layoutDetailPrices.ic360.setOnClickListener {
            RoundImageDialog().show(childFragmentManager, "round_image_dialog")
        }
        binding.layoutDetailPrices.icVideo.setOnClickListener {
            val detailVideo = DialogDetailVideo()
            detailVideo.loadVideo(product?.video?.link ?: "")
            detailVideo.show(childFragmentManager, "extra_video_url")
        }
    }

    /**
     * Does nothing without a brand link. Otherwise it switches the shared showcase to brand mode
     * at page 1 with cleared filters, then passes the link and name to the brand screen.
     */
    private fun updateBrandDetailPage() {
        if (product?.brand?.link.isNullOrEmpty().not()) {
            showcaseVM.setMode(FiltersViewModel.MODE.BRAND)
            showcaseVM.getNextPage(1)
            showcaseVM.resetFilters()
            val bundle = Bundle().apply {
                putString("extra_detail_page_code", product?.brand?.link)
                putString("extra_detail_page_title", product?.brand?.name)
            }
            findNavController().navigate(R.id.action_fragmentDetailPage_to_detailBrandFragment, bundle)
        }
    }

    /**
     * Rebuilds the property rows and stops after size rows. The return inside forEach exits the
     * whole method. For example, eight properties show five by default and eight after show-all.
     * Fewer than six properties hide the show-all button.
     */
    private fun showSpecificationProduct(product: List<ProductDetails.Properties>?, size: Int = 5) {
        val layoutAboutProduct = binding.layoutAboutProduct
        if (product.isNullOrEmpty()) {
            layoutAboutProduct.productSpecification.gone()
            layoutAboutProduct.specificationTitle.gone()
            return
        }
        val listItemSpec: List<ProductDetails.Properties> = product
        if (listItemSpec.size < 6) {
            layoutAboutProduct.showAllSpecificationButton.gone()
        }
        var count = 0
        layoutAboutProduct.productSpecification.removeAllViews()
        listItemSpec.forEach { item ->
            val bindingSpecification = LayoutSpecificationProductBinding
                .inflate(layoutInflater,
                    binding.layoutAboutProduct.productSpecification,
                    false)
            layoutAboutProduct.productSpecification.addView(bindingSpecification.root)
            bindingSpecification.nameSpecification.text = item.name
            bindingSpecification.valueSpecification.text = item.value
            // The value gets a fixed width only when its text wraps at least once, which gives a
            // positive measured width.
            val lengthResult = getSpecValueViewWidth(bindingSpecification)
            if (lengthResult > 0.0f) {
                setSpecValueViewWidth(lengthResult, bindingSpecification)
            }
            count++
            if (count == size) {
                return
            }
        }
    }

    /**
     * Fixes the value view at the measured width. It is anchored to the parent's end and placed
     * after the divider, with end gravity so wrapped lines line up on the right.
     */
    private fun setSpecValueViewWidth(
        lengthResult: Float,
        specificationProductBinding: LayoutSpecificationProductBinding,
    ) {
        specificationProductBinding.valueSpecification.layoutParams =
            ConstraintLayout.LayoutParams(lengthResult.toInt(),
                ViewGroup.LayoutParams.WRAP_CONTENT)
                .apply {
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomToBottom = R.id.divider
                    startToEnd = R.id.divider
                    setMargins(
                        resources.getDimension(R.dimen.tinyExtraMargin)
                            .toInt(),
                        0,
                        resources.getDimension(R.dimen.tinyLargeMargin).toInt(),
                        0)
                }
        specificationProductBinding.valueSpecification.gravity = Gravity.END
    }

    // Widest line the value text takes when wrapped at commentMaxWidth
    private fun getSpecValueViewWidth(specificationProductBinding: LayoutSpecificationProductBinding): Float {
        // Adds word widths, where every word except those equal to the last word carries its
        // trailing space. When a line goes past commentMaxWidth, the width before the overflowing
        // word is recorded if it is the widest, and that word starts the next line. The final line
        // is never recorded. With a limit of 200 and widths 80, 90 and 70, the result is 170. With
        // no overflow it is 0.
        var lengthSpecName = 0.0f
        var lineLength = 0.0f
        val textSpecValue = specificationProductBinding.valueSpecification.text
        val lengthLabelBlock = resources.getDimension(R.dimen.commentMaxWidth)
        textSpecValue.split(" ").forEach { word ->
            val wordPlus =
                if (word != textSpecValue.split(" ").last()) "$word " else word
            val lengthWord =
                specificationProductBinding.valueSpecification.paint.measureText(wordPlus)
            lineLength += lengthWord
            if (lineLength > lengthLabelBlock) {
                if (lineLength - lengthWord > lengthSpecName) {
                    lengthSpecName = lineLength - lengthWord
                }
                lineLength = lengthWord
            }
        }
        return lengthSpecName
    }

    /**
     * Builds one half-width chip per offer. A checked offer does its initial selection inline.
     * Each chip's listener updates prices, stock, labels and the selected offer in the view model.
     */
    private fun addChips(list: List<ShowCaseProduct.Offers>,
                         context: Context,
                         cList: List<ActionLabel>) {
        // With no offers the size block is hidden. The loop then has nothing to add.
        if (list.isEmpty()) {
            binding.layoutSelectSize.root.gone()
        }
        binding.layoutSelectSize.chipGroup.removeAllViews()
        list.forEach { offer ->
            val chip = LayoutInflater.from(context)
                .inflate(R.layout.layout_chip_size,
                    binding.detailImage.chipGroup,
                    false) as Chip
            chip.text = offer.size
            // chip.isChecked is set before the listener is attached, so the initial check does not
            // run it. This branch performs the same selection steps directly.
            if (offer.checked) {
                viewModel.getTypeDeliveryListForInfo(offer.id.toLong())
                chip.isChecked = true
                viewModel.setSizeClue(offer.tooltip.toString())
                viewModel.setSelectedOfferId(offer.id.toLong())
                viewModel.setSelectedOfferCode(offer.code)
                mindboxSendViewProductGroup(requireContext(), offer.code)
                sizeForReview = offer.size
            }
            setupChipColorIsNoAvailable(offer, chip, context)
            // Two chips fit per row. For example, if the screen were 1080 pixels with margins of
            // 48 and 6, the width would be (1080 - 96 - 6) / 2 - 1 = 488.
            val screenWidthMinusMargins =
                context.resources.displayMetrics.widthPixels - resources.getDimension(R.dimen.tinyLargeMargin)
                    .toInt() * 2 - resources.getDimension(R.dimen.tinyExtraMargin).toInt()
            chip.layoutParams =
                ChipGroup.LayoutParams(screenWidthMinusMargins / 2 - 1,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            // The tag is set after this listener is registered, but before the chip is added and
            // can be tapped. The color is refreshed on both check and uncheck, and the remaining
            // steps run only for the newly checked chip.
            chip.setOnCheckedChangeListener { _, isChecked ->
                val offerChip = chip.tag as ShowCaseProduct.Offers
                changeCheckedChipColor(offerChip, chip, context)
                if (!isChecked) return@setOnCheckedChangeListener
                viewModel.setSizeClue(offer.tooltip.toString())
                viewModel.setSelectedOfferId(offerChip.id.toLong())
                viewModel.getTypeDeliveryListForInfo(offerChip.id.toLong())
                binding.layoutDetailPrices.codeProduct.text =
                    getString(R.string.codeProduct, offerChip.code)
                setPriceInTopContainer(offerChip.price, offerChip.oldPrice)
                binding.layoutDetailPrices.areAvailable.visibility =
                    if (offerChip.available > 0) View.VISIBLE else View.GONE
                binding.layoutDetailPrices.notAvailable.visibility =
                    if (offerChip.available <= 0) View.VISIBLE else View.GONE
                setPriceInBottomContainer(offerChip.price, offerChip.oldPrice)
                binding.layoutDetailPrices.discountField.setPrice(offerChip.discount)
                sizeForReview = offerChip.size
                if (isChecked) {
                    viewModel.setSelectedOfferId(offer.id.toLong())
                    mindboxSendViewProductGroup(requireContext(), offerChip.code)
                    viewModel.setSelectedOfferCode(offer.code)
                }
                // Stock limit follows the selected offer, so a zero-stock size caps the selector
                // at 0.
                binding.layoutBottomPanel.countSelector.maxCount = offerChip.available
                // Drops labels with id "0", which are the locally added discount labels, then adds
                // back one for this offer if it has a discount.
                val labelList = cList.filter { labels -> labels.id != "0" }.toMutableList()
                val addedLabelList = getLabelListForOffer(getOfferDiscountForLabelChips(offerChip),
                    getOfferDiscountPercentForLabelChips(offerChip),
                    context,
                    labelList)
                addActionChips(addedLabelList, requireActivity())
                viewModel.setSelectedOfferCode(offer.code)
            }
            chip.tag = offer
            binding.layoutSelectSize.chipGroup.addView(chip)
        }
    }

    /**
     * Adds a label with id "0" and the discount text only when both the discount and the percent
     * are positive. It mutates and returns the list passed in.
     */
    private fun getLabelListForOffer(offerDiscount: Int,
                                     discountPercent: Int,
                                     context: Context,
                                     labelList: MutableList<ActionLabel>): List<ActionLabel> {
        if (offerDiscount > 0 && discountPercent > 0) {
            labelList.add(ActionLabel("0",
                context.getString(R.string.discountBanner, discountPercent.toString()),
                "",
                context.resources.getString(R.color.text_red)))
        }
        return labelList
    }

    /**
     * Equal prices give 0. Any other ratio returns the product-level discountPercent rather than
     * the computed gap. For example, 750 against 1000 computes 25 but returns the product's own
     * value. A parse failure gives 0.
     */
    private fun getOfferDiscountPercentForLabelChips(offer: ShowCaseProduct.Offers): Int {
        return try {
            val result = (offer.price.toFloat() / offer.oldPrice.toFloat() * 100)
            val result2 = 100 - result.toInt()
            if (result2 == 0) 0 else product?.discountPercent.orZero()
        } catch (e: Exception) {
            0
        }
    }

    /**
     * The discount text is parsed as a float and truncated, so "12.9" gives 12. Non-numeric text
     * gives 0.
     */
    private fun getOfferDiscountForLabelChips(offer: ShowCaseProduct.Offers): Int {
        return try {
            offer.discount.toFloat().toInt()
        } catch (e: Exception) {
            0
        }
    }

    /**
     * Sends the new count for the selected offer, as strings, whenever the count selector changes.
     */
    private val onCartCountChanged: (Int) -> Unit = { count ->
        cartVM.changeCartItemsCount(viewModel.getSelectedOfferId().toString(), count.toString())
    }

    /**
     * Clears old rows first. An empty list hides the container. Otherwise it adds a divider, a
     * title, and one clickable row for each promotion that has both an id and a name.
     */
    private fun setPromotionProduct(list: List<ProductDetails.Promotion>) {
        binding.layoutDetailPrices.promotionContainer.removeAllViews()
        val margin16 = resources.getDimension(R.dimen.tinyLargeMargin).toInt()
        val padding = resources.getDimension(R.dimen.normalMargin).toInt()
        val margin4 = resources.getDimension(R.dimen.smallExtraEstMargin).toInt()
        val margin2 = resources.getDimension(R.dimen.tinyExtraMargin).toInt()
        val margin8Plus = resources.getDimension(R.dimen.smallPlusMargin).toInt()

        if (list.isEmpty()) {
            binding.layoutDetailPrices.promotionContainer.gone()
        } else {
            setDividerLine(binding.layoutDetailPrices.promotionContainer,
                resources.getDimension(R.dimen.noStrokeWidth).toInt())
            setPromotionTitle(margin16, margin4, margin2, binding.layoutDetailPrices.promotionContainer)
            list.forEach { listOffers ->
                if (listOffers.id.isNullOrEmpty().not()) {
                    if (listOffers.name.isNullOrEmpty().not()) {
                        LayoutCartPromoItemBinding
                            .inflate(layoutInflater, binding.layoutDetailPrices.promotionContainer, false)
                            .apply {
                                val params =
                                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT)
                                params.setMargins(margin16, margin8Plus, margin16, 0)
                                root.layoutParams = params
                                root.text = listOffers.name
                                root.setPadding(padding, padding, padding, padding)
                                root.setOnClickListener {
                                    // The non-null assertion relies on the id check above. The id
                                    // must also parse as a Long.
                                    showcaseVM.prepareForPromotionDetails(listOffers.id!!.toLong())
                                    findNavController().navigate(R.id.action_fragmentDetailPage_to_fragmentPromotionDetail)
                                }
                                binding.layoutDetailPrices.promotionContainer.addView(root)
                            }
                    }
                }
            }
        }
    }

    /**
     * Adds the promotions heading as a styled TextView with full width and fixed margins.
     */
    private fun setPromotionTitle(margin16: Int,
                                  margin4: Int,
                                  margin2: Int,
                                  bindingId: LinearLayout) {
        val title = TextView(requireActivity(), null, 0, R.style.DetailTitle)
        title.setSizeForText(resources.getDimension(R.dimen.textSizeSmall))
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        params.setMargins(margin16, margin4, margin16, margin2)
        title.layoutParams = params
        bindingId.addView(title)
        title.text = getString(R.string.promotionsForProduct)
    }

    /**
     * Rebuilds one row per delivery type after a divider. An empty list hides the whole container.
     */
    private fun setDelivery(list: List<ProductDetails.Deliverys.Delivery.DeliveryType>) {
        val binding = binding.layoutAccessories
        if (list.isEmpty()) {
            binding.deliveryContainer.gone()
            return
        }
        binding.deliveryContainer.visible()
        binding.deliveryContainer.removeAllViews()
        setDividerLine(binding.deliveryContainer,
            resources.getDimension(R.dimen.tinyLargeMargin).toInt())
        list.forEach { listOffers ->
            val bindingDelivery = LayoutDetailDeliveryBinding
                .inflate(layoutInflater, binding.deliveryContainer, false)
            binding.deliveryContainer.addView(bindingDelivery.root)
            Glide.with(binding.deliveryContainer)
                .load(listOffers.img.makeLink())
                .error(R.drawable.placeholder)
                .into(bindingDelivery.icon)
            bindingDelivery.deliveryType.text = listOffers.name
            if (listOffers.description.isNotEmpty()) {
                // Splits the description at the first occurrence of the marker text. The part
                // before it is the time, and the rest, marker included, goes to the shop line.
                // Without the marker, the whole description is the time and the shop line is
                // hidden.
                val time = listOffers.description.substringBefore("из")
                bindingDelivery.deliveryTime.text = time
                if (listOffers.description.substring(time.length).isNotEmpty()) {
                    bindingDelivery.deliveryShop.text =
                        listOffers.description.substring(time.length)
                } else {
                    bindingDelivery.deliveryShop.gone()
                }
            } else {
                bindingDelivery.deliveryTime.gone()
                bindingDelivery.deliveryShop.gone()
            }
            // Only types with stores get a clickable shop line. A tap maps size_id to the matching
            // offer's size label, loads the shop list and opens the shops dialog.
            if (listOffers.stores.isNullOrEmpty().not()) {
                bindingDelivery.deliveryShop.setOnClickListener {
                    val sizeId: String? = viewModel.product?.offers?.firstOrNull { size ->
                        size.id.toLong() == listOffers.size_id
                    }?.size
                    viewModel.getShopList(listOffers.stores, sizeId)
                    val dialog = ShopsDetailPageDialog()
                    dialog.show(childFragmentManager, "tag_detail_page_shop_dialog")
                }
            }
        }
    }

    /**
     * Adds a full-width divider with the given side margins and fixed top and bottom spacing.
     */
    private fun setDividerLine(bindingId: LinearLayout,
                               horizontalMargin: Int) {
        val divider = MaterialDivider(requireActivity())
        val top = resources.getDimension(R.dimen.normalMargin).toInt()
        val bottom = resources.getDimension(R.dimen.smallPlusMargin).toInt()
        val layoutParams =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(horizontalMargin, top, horizontalMargin, bottom)
        divider.layoutParams = layoutParams
        divider.setDividerColor(ContextCompat.getColor(requireActivity(), R.color.divider_color))
        bindingId.addView(divider)
    }

    /**
     * Shows every label except those of type "discount". With none left, the group becomes
     * invisible but keeps its space. A bad hex color falls back to black, and only labels whose id
     * is not "0" open promotion details.
     */
    private fun addActionChips(cList: List<ActionLabel>,
                               context: Context) {
        val list = cList.filter { labels -> labels.type != "discount" }
        if (list.isEmpty()) {
            binding.detailImage.chipGroup.invisible()
            return
        }
        binding.detailImage.chipGroup.visible()
        binding.detailImage.chipGroup.removeAllViews()
        list.forEach { listOffers ->
            val chip = LayoutInflater.from(context)
                .inflate(R.layout.layout_chip_detail_page,
                    binding.detailImage.chipGroup,
                    false) as Chip
            chip.text = listOffers.text
            chip.chipBackgroundColor = ColorStateList.valueOf(try {
                Color.parseColor(listOffers.hex)
            } catch (e: Exception) {
                ContextCompat.getColor(requireActivity(), R.color.black)
            })
            if (listOffers.id != "0") {
                chip.setOnClickListener {
                    showcaseVM.prepareForPromotionDetails(listOffers.id.toLong())
                    findNavController().navigate(R.id.action_fragmentDetailPage_to_fragmentPromotionDetail)
                }
            }
            chip.setTextColor(getColor(R.color.white, context))
            binding.detailImage.chipGroup.addView(chip)
        }
    }

    /**
     * Red for a favorite and gray otherwise. It runs once per load, and clicks then change the
     * icon directly.
     */
    private fun setFavoriteIcon(isFavorite: Boolean) {
        changeFavoriteIcon(if (isFavorite) R.drawable.ic_favorites_red else R.drawable.ic_favorites_gray)
    }

    private fun changeFavoriteIcon(drawableRes: Int) {
        binding.layoutBottomPanel.favoriteIcon
            .setImageDrawable(ContextCompat.getDrawable(requireActivity(), drawableRes))
    }

    /**
     * Sets a white status bar with dark icons on the activity's window, so the change stays for
     * the whole activity after this page.
     */
    private fun setupSystemUi() {
        val color = ContextCompat.getColor(requireActivity(), R.color.white)
        getMainActivity(this).window.statusBarColor = color
        getMainActivity(this).window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    /**
     * Releases the binding and everything that holds views or this fragment, because the fragment
     * object can outlive its view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        onClickListenerHide = null
        onClickListenerMore = null
        vpAdapter = null
    }

    /**
     * The view model is activity-scoped, so the pager position is reset here to keep a new page
     * from starting on the previous product's image.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.viewPagerPosition = 0
    }
}
