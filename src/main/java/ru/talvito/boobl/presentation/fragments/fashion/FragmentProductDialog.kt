/*
 * Shows a single fashion product as a popup with a pointer arrow, placed relative to a tapped
 * point that the shared FashionViewModel supplies. In onStart the fragment asks the view model to
 * load the product for that point's id. Results come back as NetworkState events: loading shows a
 * spinner, success fills in the title, price and offer controls, and an error or failure shows a
 * toast and closes the dialog. Once the root view has a width, the dialog and arrow are placed
 * from the point's horizontal percent. In onDestroy the view model is told that the dialog is no
 * longer open.
 */
package ru.talvito.boobl.presentation.fragments.fashion

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.LayoutFashionDialogProductBinding
import ru.talvito.boobl.models.FashionProduct
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.customviews.PriceTextView
import ru.talvito.boobl.presentation.fragments.cart.CartViewModel
import ru.talvito.boobl.utils.EmptyEvent
import ru.talvito.boobl.utils.EventObserver
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.OfferOptionsController
import ru.talvito.boobl.utils.gone
import ru.talvito.boobl.utils.toControlledProduct
import ru.talvito.boobl.utils.visible

class FragmentProductDialog: DialogFragment() {
    private lateinit var binding: LayoutFashionDialogProductBinding
    private val mainActivityVM by activityViewModels<MainActivityViewModel>()
    /**
     * Both view models are scoped to the activity, so they are shared with other screens, and
     * their factories are only used when the activity has no instance yet.
     */
    private val cartVM: CartViewModel by activityViewModels {
        CartViewModel.Factory(mainActivityVM)
    }
    private val fashionVM: FashionViewModel by activityViewModels {
        FashionViewModel.FashionViewModelFactory(mainActivityVM)
    }
    /**
     * Stays null until a successful load copies fashionVM.productForDialog into it.
     */
    var product: FashionProduct? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = LayoutFashionDialogProductBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setObservers()
        // Read once here; the layout listener below captures this same value, so later changes to
        // the view model's point do not move an open dialog.
        val point = fashionVM.pointForProductFragment
        // Dialog and arrow positions depend on the root width, so wait for layout if needed
        if (binding.root.isLaidOut && !binding.root.isLayoutRequested) {
            val width = binding.root.width
            val arrowWidth = resources.getDimension(R.dimen.fashionArrowWidth).toInt()
            val smallMargin = resources.getDimension(R.dimen.smallMargin).toInt()
            val pointPosition = point?.percentLeft?.toFloat() ?: 0f
            // Example: a width of 1000, a point at 30 percent, an arrowWidth of 20 and a
            // smallMargin of 8 give 300 - 10 - 8 = 282. arrowWidth / 2 is integer division, so an
            // odd width loses half a pixel.
            val marginStart = width * pointPosition / 100 - arrowWidth / 2 - smallMargin
            val fashionArrowMargin = resources.getDimension(R.dimen.fashionArrowMargin).toInt()
            val arrowMarginTop = resources.getDimension(R.dimen.arrowMarginTop).toInt()
            val fashionDialogSize = resources.getDimension(R.dimen.fashionDialogSize).toInt()
            val dialogParams = getLayoutParams(fashionDialogSize)
            getDialogPosition(dialogParams, pointPosition, marginStart, arrowMarginTop)
            val arrowParams = getLayoutParams()
            getArrowPosition(arrowParams, pointPosition, marginStart, fashionArrowMargin)
        } else {
            // The listener removes itself on its first call, so positioning runs only once per
            // view, on the first layout.
            binding.root.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)
                    val width = binding.root.width
                    val arrowWidth = resources.getDimension(R.dimen.fashionArrowWidth).toInt()
                    val smallMargin = resources.getDimension(R.dimen.smallMargin).toInt()
                    val pointPosition = point?.percentLeft?.toFloat() ?: 0f
                    val marginStart = width * pointPosition / 100 - arrowWidth / 2 - smallMargin
                    val fashionArrowMargin = resources.getDimension(R.dimen.fashionArrowMargin).toInt()
                    val arrowMarginTop = resources.getDimension(R.dimen.arrowMarginTop).toInt()
                    val fashionDialogSize = resources.getDimension(R.dimen.fashionDialogSize).toInt()
                    val dialogParams = getLayoutParams(fashionDialogSize)
                    getDialogPosition(dialogParams, pointPosition, marginStart, arrowMarginTop)
                    val arrowParams = getLayoutParams()
                    getArrowPosition(arrowParams, pointPosition, marginStart, fashionArrowMargin)
                }
            })
        }

        setListeners()
    }
    /**
     * The arrow gets a fixed size from dimens and sits above dialogContainer, shifted from the
     * parent's start by marginStart. marginBottom sets the gap between the arrow and the dialog.
     */
    private fun getArrowPosition(arrowParams:ConstraintLayout.LayoutParams, pointPosition:Float, marginStart:Float, marginBottom:Int){
        arrowParams.height = resources.getDimension(R.dimen.fashionArrowHeight).toInt()
        arrowParams.width = resources.getDimension(R.dimen.fashionArrowWidth).toInt()
        arrowParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        arrowParams.bottomToTop = R.id.dialogContainer
        arrowParams.horizontalBias = pointPosition / 100
        arrowParams.setMargins(
            marginStart.toInt(),
            0,
            0,
            marginBottom
        )
        binding.arrow.layoutParams = arrowParams
    }
    private fun getDialogPosition(dialogParams: ConstraintLayout.LayoutParams, pointPosition:Float, marginStart:Float, marginTop:Int){
        dialogParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        // Kotlin's when takes the first matching branch, so exactly 0.5 uses the first case. With
        // marginStart 282, a point at 30 percent gives a start margin of 282 * 30 / 100 = 84, and
        // a point at 70 percent gives 282 * 0.3 = 84. A point past 80 percent, or a negative one,
        // pins the dialog to the parent's end with tinyLargeMargin.
        when(pointPosition / 100){
            in 0.0f..0.5f -> {
                dialogParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                dialogParams.setMargins(((marginStart * pointPosition) / 100).toInt(), marginTop, 0, 0)
            }
            in 0.5f..0.8f -> {
                dialogParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                dialogParams.setMargins((marginStart * (1- pointPosition / 100)).toInt(), marginTop, 0, 0)
            }
            else -> {
                val tinyLargeMargin = resources.getDimension(R.dimen.tinyLargeMargin).toInt()
                dialogParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                dialogParams.setMargins(0, marginTop, tinyLargeMargin, 0)
            }
        }
        binding.dialogContainer.layoutParams = dialogParams
    }

    /**
     * With no size the width matches the parent; the height always wraps its content.
     */
    private fun getLayoutParams(size: Int? = null): ConstraintLayout.LayoutParams =
        ConstraintLayout.LayoutParams(
            size ?: ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
    //Observers
    private val dismissProductDialogEventObserver = EmptyEvent.EventObserver {
        dismiss()
    }
    /**
     * LOADING only shows the spinner; any state not listed in these branches is ignored.
     */
    private val networkStateFashionProductObserver = EventObserver<NetworkState> {
        when (it) {
            NetworkState.LOADING -> {
                visible(binding.progressBar)
            }
            NetworkState.SUCCESS -> {
                onServerSuccess()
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
     * Both observers are tied to viewLifecycleOwner, so they stop receiving events once the view
     * is destroyed.
     */
    private fun setObservers() {
        fashionVM.dismissProductDialogEvent.observe(viewLifecycleOwner, dismissProductDialogEventObserver)
        fashionVM.networkStateFashionProduct.observe(viewLifecycleOwner, networkStateFashionProductObserver)
    }

    private fun setListeners() {
        binding.closeBtnFashionProductInList.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Fills the views from the view model's last loaded product. A missing name shows an empty
     * title. The offer controls are built only when a product exists, with the wish list button
     * hidden.
     */
    private fun onServerSuccess() {
        gone(binding.progressBar)
        product = fashionVM.productForDialog
        val title = product?.name?.trim() ?: ""
        binding.titleFashionProductInList.text = title
        setPrice(product?.price, product?.discountPrice)
        product?.let{
            OfferOptionsController(
                it.toControlledProduct(),
                cartVM,
                mainActivityVM,
                childFragmentManager,
                this,
                notShowAddWishListBtn = true
            ).setOfferControlsView(binding.offerControls.root, 1)
        }
    }

    /**
     * Error and failure get the same "product not found" toast, then the dialog closes.
     */
    private fun onServerError() {
        Toast.makeText(requireActivity(), getString(R.string.toastProductNotFound), Toast.LENGTH_SHORT).show()
        dismiss()
    }

    private fun onNetworkFailure() {
        Toast.makeText(requireActivity(), getString(R.string.toastProductNotFound), Toast.LENGTH_SHORT).show()
        dismiss()
    }

    /**
     * Sends false through sendOpenDialogEvent. Because this runs in onDestroy and not on dismiss,
     * the flag changes only when the fragment is actually destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        fashionVM.sendOpenDialogEvent(false)
    }

    /**
     * A discountPrice of exactly 0 means there is no discount: the regular price is shown in black
     * and the old price is hidden. Otherwise the discount price is shown in red and the regular
     * price appears as the old price.
     */
    private fun setPrice(price: Float?, discountPrice: Float?) {
        if (discountPrice == 0f) {
            binding.priceFashionProductInList.setPrice(price.toString())
            binding.priceFashionProductInList.setTextColor(PriceTextView.PriceColor.BLACK)
            gone(binding.oldPriceFashionProductInList)
        } else {
            binding.priceFashionProductInList.setPrice(discountPrice.toString())
            binding.priceFashionProductInList.setTextColor(PriceTextView.PriceColor.RED)
            binding.oldPriceFashionProductInList.setPrice(price.toString())
            visible(binding.oldPriceFashionProductInList)
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning to the dialog loads the product again. If there is no
        // point, an empty id is requested.
        val productId = fashionVM.pointForProductFragment?.productId ?: ""
        fashionVM.getFashionProduct(productId)
    }
}
