/*
 * Bottom sheet that lists the accessories or gifts of one cart product, chosen by the mode and
 * product id passed in the arguments. It shares the activity-scoped CartViewModel, and reads both
 * the title and the list from its cartItems. When addExtraEvent fires with a product id, the
 * observer raises that product's count by one through changeCartItemsCount and then closes the
 * sheet.
 */
package ru.talvito.boobl.presentation.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.DialogCartExtrasBinding
import ru.talvito.boobl.models.ProductCartItem
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.fragments.cart.CartViewModel
import ru.talvito.boobl.presentation.fragments.cart.adapters.ExtraProductsAdapter
import ru.talvito.boobl.utils.EventObserver
import ru.talvito.boobl.utils.LinearRvItemDecorations

class AddCartExtrasDialog : BottomSheetDialogFragment() {

    /**
     * These are the argument keys and the two accepted mode values. Any other mode reaches the
     * throwing else branches in setupTitle and setupExtrasRecyclerView.
     */
    companion object {
        const val EXTRA_MODE = "extra_mode"
        const val EXTRA_PRODUCT_ID = "extra_product_id"
        const val EXTRA_MODE_ACCESSORIES = 1
        const val EXTRA_MODE_GIFTS = 2
    }

    private lateinit var binding: DialogCartExtrasBinding

    private var mode = 0
    private var productId = 0L

    private val mainActivityVM: MainActivityViewModel by activityViewModels()
    /**
     * The factory builds this from the activity's MainActivityViewModel. Because it is
     * activity-scoped, it is shared with other fragments of this activity that request it the same
     * way, so cartItems reflects the current cart.
     */
    private val cartVM: CartViewModel by activityViewModels { CartViewModel.Factory(mainActivityVM) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogCartExtrasBinding.inflate(inflater, container, false)

        // getInt and getLong return 0 for a missing key, so these throws only fire when there is
        // no arguments Bundle at all. A missing mode becomes 0 and later hits the else branches.
        mode = arguments?.getInt(EXTRA_MODE) ?: throw IllegalArgumentException("Wrong mode.")
        productId =
            arguments?.getLong(EXTRA_PRODUCT_ID) ?: throw IllegalArgumentException("Wrong product id.")

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupTitle()
        // An unknown mode throws inside this call, and the sheet is dismissed instead of being
        // shown empty.
        try {
            setupExtrasRecyclerView()
        } catch (e: Exception) {
            dismiss()
        }
        cartVM.addExtraEvent.observe(viewLifecycleOwner, onAddExtraEventObserver)
    }

    // Adds one more unit of the chosen extra product to the cart
    private val onAddExtraEventObserver = EventObserver<Long>(onEventUnhandledContent = { id ->
        val itemsCount = cartVM.cartItems.filterIsInstance<ProductCartItem>()
            .find { it.id == id }?.itemsCount ?: 0
        cartVM.changeCartItemsCount(
            id.toString(),
            (itemsCount + 1).toString(),
            isCompact = false
        )
        dismiss()
    })

    private fun setupExtrasRecyclerView() {
        binding.recyclerView.addItemDecoration(
            LinearRvItemDecorations(
                dimenPx = R.dimen.smallMargin
            )
        )

        // If the product id is not in the cart, product is null, so the adapter is given a null
        // list.
        val product = cartVM.cartItems.filterIsInstance<ProductCartItem>().find { it.id == productId }
        val extrasData = when (mode) {
            EXTRA_MODE_ACCESSORIES -> product?.accessories
            EXTRA_MODE_GIFTS -> product?.gifts
            else -> throw IllegalArgumentException("Wrong mode.")
        }

        val adapter = ExtraProductsAdapter(cartVM)
        binding.recyclerView.adapter = adapter
        adapter.submitList(extrasData)
    }

    private fun setupTitle() {
        val product = cartVM.cartItems.filterIsInstance<ProductCartItem>().find { it.id == productId }
        // With no matching product, the title keeps whatever text the layout set.
        product?.let {
            binding.title.text = when (mode) {
                EXTRA_MODE_ACCESSORIES ->
                    getString(R.string.cartAddExtrasAccessoriesTitle, it.title.trim())
                EXTRA_MODE_GIFTS ->
                    getString(R.string.cartAddExtrasGiftsTitle, it.title.trim())
                else -> throw IllegalArgumentException("Wrong mode.")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
    }

}
