/*
 * Shows a bottom sheet listing the stores for the product held by DetailPageViewModel, titled with
 * the product name and an optional size suffix. The three view models are scoped to the activity,
 * and the cart and detail factories receive the activity view model, so this dialog reads the same
 * instances the hosting screen uses. One row is inflated per store into the sheet's container.
 */
package ru.talvito.boobl.presentation.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.DialogShopsDetailPageBinding
import ru.talvito.boobl.databinding.LayoutShopItemInDetailBinding
import ru.talvito.boobl.models.ProductDetails
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.fragments.cart.CartViewModel
import ru.talvito.boobl.presentation.fragments.detailPage.DetailPageViewModel

class ShopsDetailPageDialog : BottomSheetDialogFragment() {

    private lateinit var binding: DialogShopsDetailPageBinding

    private val mainActivityVM by activityViewModels<MainActivityViewModel>()

    /**
     * The factory only runs if the activity has no CartViewModel yet; otherwise the existing
     * instance is returned.
     */
    private val cartVM by activityViewModels<CartViewModel> {
        CartViewModel.Factory(mainActivityVM)
    }

    private val detailPageViewModel by activityViewModels<DetailPageViewModel> {
        DetailPageViewModel.DetailPageVMFactory(
            mainActivityVM,
            cartVM
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogShopsDetailPageBinding.inflate(inflater, container, false)
        binding.title.text = getTitle()
        return binding.root
    }

    private fun getTitle(): String {
        val detailPageSizeForName = detailPageViewModel.sizeForName
        // The size suffix is added only for a non-empty sizeForName; otherwise an empty string is
        // appended, leaving just the product name.
        val sizeForName = if (!detailPageSizeForName.isNullOrEmpty())
            getString(R.string.sizeNumberStoreDialog, detailPageSizeForName)
        else ""
        return detailPageViewModel.product?.name + sizeForName
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null shop list is treated as empty, which closes the dialog.
        showShops(detailPageViewModel.shopList ?: emptyList())
    }

    private fun showShops(shopList: List<ProductDetails.Deliverys.Delivery.DeliveryType.Store>) {
        // dismiss() does not return early, but an empty list makes the loop below add nothing.
        if (shopList.isEmpty()) dismiss()
        shopList.forEachIndexed { index, shop ->
            val binding = LayoutShopItemInDetailBinding.inflate(
                layoutInflater,
                this.binding.shopContainer,
                false
            )
            // The row is inflated with attachToRoot false and then added here, so rows keep their
            // order. The local binding shadows the field, hence the qualified this.
            this@ShopsDetailPageDialog.binding.shopContainer.addView(binding.root)
            binding.apply {
                shortShopAddress.text = shop.name
                fullAddress.text = shop.address
                // The last item has no divider below it
                divider.visibility = if (index == shopList.lastIndex) View.INVISIBLE else View.VISIBLE
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set before the dialog is created, so onCreate is where the sheet theme
        // takes effect.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
    }

    companion object {

        const val TAG_DETAIL_PAGE_SHOP_DIALOG = "tag_detail_page_shop_dialog"

    }

}
