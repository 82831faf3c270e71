/*
 * Asks the activity-scoped MainPageViewModel for the product whose id came in the arguments, then
 * reacts to its network state. On success the product is drawn; an error, a failure, or a success
 * with no product shows a toast and closes the sheet. The view models are shared with the
 * activity, so the cart controls act on the same CartViewModel as the rest of the app.
 */
package ru.talvito.boobl.presentation.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.LayoutMainvideoProductBinding
import ru.talvito.boobl.models.ProductVideo
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.customviews.PriceTextView
import ru.talvito.boobl.presentation.fragments.cart.CartViewModel
import ru.talvito.boobl.presentation.fragments.mainPage.MainPageViewModel
import ru.talvito.boobl.utils.EventObserver
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.OfferOptionsController
import ru.talvito.boobl.utils.gone
import ru.talvito.boobl.utils.toControlledProduct
import ru.talvito.boobl.utils.visible

/**
 * The product of a home-page video banner (argument extra_product_id): picture, name, prices and
 * the cart controls.
 */
class ProductVideoDialog : BottomSheetDialogFragment() {

    private lateinit var binding: LayoutMainvideoProductBinding
    private val mainActivityVM: MainActivityViewModel by activityViewModels()
    /**
     * Each factory gets the shared MainActivityViewModel and is used only if the activity has no
     * instance yet.
     */
    private val mainPageVM: MainPageViewModel by activityViewModels { MainPageViewModel.Factory(mainActivityVM) }
    private val cartVM: CartViewModel by activityViewModels { CartViewModel.Factory(mainActivityVM) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LayoutMainvideoProductBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observed with the view's lifecycle, so no state reaches showProduct after the sheet's
        // view is gone.
        mainPageVM.networkStateVideoProduct.observe(viewLifecycleOwner, EventObserver { state ->
            when (state) {
                // A SUCCESS with no product value is handled as an error rather than drawing an
                // empty sheet.
                NetworkState.SUCCESS -> mainPageVM.videoProduct.value?.let { showProduct(it) } ?: onError()
                NetworkState.ERROR, NetworkState.FAILURE -> onError()
                else -> {}
            }
        })
        // A missing argument becomes an empty id, and whatever the server answers then arrives
        // through the observer above.
        mainPageVM.loadVideoProduct(arguments?.getString(EXTRA_PRODUCT_ID).orEmpty())
    }

    private fun showProduct(product: ProductVideo) {
        Glide.with(binding.image).load(product.productSrc).into(binding.image)
        binding.title.text = product.productName
        // "0" as the discount price means the product is sold at its base price.
        if (product.productDiscountPrice == "0") {
            binding.price.setPrice(product.productBasePrice)
            binding.price.setTextColor(PriceTextView.PriceColor.BLACK)
            gone(binding.oldPrice)
        } else {
            binding.price.setPrice(product.productDiscountPrice)
            binding.oldPrice.setPrice(product.productBasePrice)
            visible(binding.oldPrice)
        }
        // The product is converted for OfferOptionsController, which wires the views of the
        // included offerControls layout to cartVM. It is given the child fragment manager and the
        // view's lifecycle owner.
        OfferOptionsController(
            product.toControlledProduct(),
            cartVM,
            mainActivityVM,
            childFragmentManager,
            viewLifecycleOwner
        ).setOfferControlsView(binding.offerControls.root)
    }

    /**
     * Covers server errors, network failures and a success without data, all with the same
     * message.
     */
    private fun onError() {
        Toast.makeText(requireActivity(), getString(R.string.toastProductNotFound), Toast.LENGTH_SHORT).show()
        dismiss()
    }

    companion object {
        /**
         * Argument key for the product id; without it an empty id is requested.
         */
        const val EXTRA_PRODUCT_ID = "extra_product_id"
    }
}
