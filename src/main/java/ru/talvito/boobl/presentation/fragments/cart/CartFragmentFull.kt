/*
 * Shows the full cart screen: a list of cart items from the activity-scoped CartViewModel plus a
 * summary block with price, item count and an order button. The fragment observes events from the
 * cart view model to refresh the list, open the extras and count dialogs, and navigate to
 * promotion details, city choice, ordering or authorization. While the cart is updating, a blocker
 * covers the screen and the summary shows a progress bar. When updating ends, the prices, counts
 * and minimal-sum hint are recomputed.
 */
package ru.talvito.boobl.presentation.fragments.cart

import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.preference.PreferenceManager
import ru.talvito.boobl.App
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.FragmentCartFullBinding
import ru.talvito.boobl.models.ProductCartItem
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.customviews.PriceTextView
import ru.talvito.boobl.presentation.dialogs.AddCartExtrasDialog
import ru.talvito.boobl.presentation.dialogs.CountSelectorDialog
import ru.talvito.boobl.presentation.fragments.cart.adapters.CartItemsAdapter
import ru.talvito.boobl.presentation.fragments.cart.adapters.viewholders.ProductCartItemVH
import ru.talvito.boobl.presentation.fragments.showcase.ShowcaseViewModel
import ru.talvito.boobl.utils.EmptyEvent
import ru.talvito.boobl.utils.EventObserver

class CartFragmentFull : Fragment() {
    companion object {
        const val PREF_HASH_CART = "pref_hash_cart"
        /**
         * Read with a default of true, so the first view created while the key is absent triggers
         * the onboarding event.
         */
        const val PREF_SHOW_CART_ONBOARDING_ANIMATION = "pref_show_cart_onboarding_animation"
    }

    /**
     * Reassigned on every onCreateView; onDestroyView only detaches the RecyclerView's adapter and
     * does not clear this field.
     */
    private lateinit var binding: FragmentCartFullBinding

    /**
     * Outlives the view: onDestroyView detaches it from the old RecyclerView, and updateCartItems
     * attaches it to the new one.
     */
    private var adapter: CartItemsAdapter? = null

    private val mainActivityVM: MainActivityViewModel by activityViewModels()
    /**
     * Activity scope shares this instance with other fragments of the same activity; the factory
     * needs mainActivityVM, and showcaseVM's factory in turn needs cartVM.
     */
    internal val cartVM: CartViewModel by activityViewModels {
        CartViewModel.Factory(mainActivityVM)
    }
    private val showcaseVM: ShowcaseViewModel by activityViewModels {
        ShowcaseViewModel.ShowcaseViewModelFactory(mainActivityVM, cartVM)
    }

    private val prefs: SharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(App.instance)
    }

    /**
     * Mode 1 is sent for accessories and mode 2 for gifts, as extra_mode of AddCartExtrasDialog.
     */
    private val onAddAccessoriesEventObserver: EventObserver<Long> = EventObserver { productId: Long ->
        showAddExtrasDialog(1, productId)
    }
    private val onAddGiftsEventObserver: EventObserver<Long> = EventObserver { productId: Long ->
        showAddExtrasDialog(2, productId)
    }
    /**
     * The promo id is handed to the shared showcase view model first, and only then does the
     * fragment navigate to the detail screen.
     */
    private val onPromoClickedEventObserver: EventObserver<Long> = EventObserver { promoId: Long ->
        showcaseVM.prepareForPromotionDetails(promoId)
        findNavController().navigate(R.id.action_cartFragment_to_fragmentPromotionDetail)
    }
    /**
     * Opens the control pane of the first product row. With no product, indexOf(null) gives -1, so
     * no view holder is found and the cast throws. A row that is not laid out yet ends the same
     * way; both cases are only logged.
     */
    private val onboardingEventObserver = EmptyEvent.EventObserver {
        try {
            val item = cartVM.cartItems.firstOrNull { it is ProductCartItem }
            val index = cartVM.cartItems.indexOf(item)
            val vh = binding.recyclerView.findViewHolderForAdapterPosition(index) as ProductCartItemVH
            vh.openControlPane()
        } catch (e: Exception) {
            App.log(e.toString())
        }
    }
    private val cartUpdatedEventObserver: EmptyEvent.EventObserver = EmptyEvent.EventObserver {
        updateCartItems()
    }
    private val changeCityEventObserver = EmptyEvent.EventObserver {
        val bundle = Bundle()
        // Tells the city chooser, through extra_change_position, that it was opened to change the
        // position.
        bundle.putBoolean("extra_change_position", true)
        findNavController().navigate(R.id.action_cartFragment_to_fragmentChooseCity, bundle)
    }
    /**
     * With at most one unit available the count cannot change, so only a toast is shown. Otherwise
     * the dialog gets the available and current counts, and the chosen count goes to the view
     * model as strings.
     */
    private val onItemCountClicked: (ProductCartItem) -> Unit = { product: ProductCartItem ->
        if (product.available > 1) {
            CountSelectorDialog().apply {
                initialize(product.available, product.itemsCount) { count: Int ->
                    cartVM.changeCartItemsCount(product.id.toString(), count.toString(), false)
                }
            }.also { dialog ->
                dialog.show(childFragmentManager, "count_selector_dialog")
            }
        } else {
            Toast.makeText(requireActivity(), getString(R.string.chooseMaxCount), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentCartFullBinding.inflate(inflater, container, false)
        // Runs before setObservers in onViewCreated, so the onboarding event is sent before its
        // observer exists.
        tryShowOnboardingAnimation()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setListeners()
        setObservers()
        // Fills the list right away when the cart was already updated before this view existed,
        // instead of waiting for the next update.
        if (cartVM.cartUpdatedEvent.value != null) {
            updateCartItems()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Lets the retained adapter drop the destroyed RecyclerView.
        binding.recyclerView.adapter = null
    }

    override fun onStart() {
        super.onStart()
        // Checked on every start, so coming back from authorization refreshes the hint.
        setAuthHintVisibility()
    }

    private fun setAuthHintVisibility() {
        val isAuthorized = App.instance.isAuthorized()
        if (isAuthorized) {
            binding.summary.hint.visibility = View.GONE
            binding.summary.divider.visibility = View.INVISIBLE
        } else {
            binding.summary.apply {
                hint.text = getString(R.string.cartHintNoAuth)
                hint.visibility = View.VISIBLE
                divider.visibility = View.VISIBLE
            }
        }
    }

    private fun setHintSumVisibility() {
        // ordering needs a checked available product and the minimal order sum reached
        binding.summary.makeOrder.isEnabled = cartVM.cartItems
            .filterIsInstance(ProductCartItem::class.java)
            .filter { it.available > 0 }
            .any { it.isChecked }
            .and(!cartVM.isNotMinimalSum)

        // toInt drops any fraction of the needed sum, for example 149.9 is shown as 149.
        if (cartVM.isNotMinimalSum) {
            binding.summary.addProductHint.text =
                getString(R.string.addProductHint, cartVM.needOrderSum.toInt().toString())
            binding.summary.minSumHint.text =
                getString(R.string.minSumHint, cartVM.minOrderSum.toString())
            binding.summary.sumHintBlock.visibility = View.VISIBLE
            binding.summary.icInfo.visibility = View.VISIBLE
            // The divider is shared with setAuthHintVisibility, so whichever runs last decides its
            // visibility. INVISIBLE keeps its space in the layout.
            binding.summary.divider.visibility = View.VISIBLE
        } else {
            binding.summary.sumHintBlock.visibility = View.GONE
            binding.summary.icInfo.visibility = View.GONE
            binding.summary.divider.visibility = View.INVISIBLE
        }
    }

    private fun setObservers() {
        cartVM.apply {
            changeCityEvent.observe(viewLifecycleOwner, changeCityEventObserver)
            cartUpdatedEvent.observe(viewLifecycleOwner, cartUpdatedEventObserver)
            onboardingEvent.observe(viewLifecycleOwner, onboardingEventObserver)
            // A plain lambda, unlike the event observers, so every posted value updates the
            // summary state.
            updatingCartEvent.observe(viewLifecycleOwner) { isUpdating -> onCartUpdating(isUpdating) }
            promoClickedEvent.observe(viewLifecycleOwner, onPromoClickedEventObserver)
            addAccessoriesEvent.observe(viewLifecycleOwner, onAddAccessoriesEventObserver)
            addGiftsEvent.observe(viewLifecycleOwner, onAddGiftsEventObserver)
        }
    }

    private fun showAddExtrasDialog(mode: Int, productId: Long) {
        val args = Bundle()
        args.putInt("extra_mode", mode)
        args.putLong("extra_product_id", productId)
        AddCartExtrasDialog().apply {
            arguments = args
        }.also {
            it.show(childFragmentManager, "add_cart_extras_dialog")
        }
    }

    private fun onCartUpdating(isUpdating: Boolean) {
        // The blocker's empty click listener, set in setListeners, swallows taps while an update
        // runs.
        binding.blocker.visibility = if (isUpdating) View.VISIBLE else View.GONE
        binding.summary.apply {
            when (isUpdating) {
                true -> {
                    price.visibility = View.INVISIBLE
                    oldPrice.visibility = View.INVISIBLE
                    count.visibility = View.INVISIBLE
                    makeOrder.visibility = View.INVISIBLE
                    progressBar.visibility = View.VISIBLE
                }
                false -> {
                    progressBar.visibility = View.GONE
                    price.visibility = View.VISIBLE
                    oldPrice.visibility = View.VISIBLE
                    count.visibility = View.VISIBLE
                    makeOrder.visibility = View.VISIBLE
                    // Old price is made visible just above, and setSummary may hide it again, so
                    // this order matters. Authorized users get the minimal-sum rule; others keep
                    // the hint from setAuthHintVisibility.
                    setSummary()
                    if (App.instance.isAuthorized()) {
                        setHintSumVisibility()
                    }
                }
            }
        }
    }

    private fun setListeners() {
        binding.summary.makeOrder.setOnClickListener { onMakeOrderButtonClicked() }
        // An empty listener makes the blocker clickable, so taps do not reach the views beneath
        // it.
        binding.blocker.setOnClickListener { }
    }

    private fun updateCartItems() {
        // The adapter is created once and then reused.
        if (adapter == null) {
            adapter = CartItemsAdapter(cartVM, mainActivityVM, onItemCountClicked)
        }
        adapter?.submitList(cartVM.cartItems)
        if (binding.recyclerView.adapter == null) {
            binding.recyclerView.adapter = adapter
        }
        // Enables ordering when any checked product has stock, without the minimal-sum rule that
        // setHintSumVisibility adds after an update.
        binding.summary.makeOrder.isEnabled = cartVM.cartItems
            .filterIsInstance(ProductCartItem::class.java)
            .filter { it.available > 0 }
            .any { it.isChecked }
    }

    private fun tryShowOnboardingAnimation() {
        val showOnboardingAnimation = prefs.getBoolean(PREF_SHOW_CART_ONBOARDING_ANIMATION, true)
        if (showOnboardingAnimation) {
            // The flag is cleared before sending, so the event is not repeated on later views even
            // if handling it fails.
            prefs.edit().putBoolean(PREF_SHOW_CART_ONBOARDING_ANIMATION, false).apply()
            cartVM.sendOnboardingEvent()
        }
    }

    private fun onMakeOrderButtonClicked() {
        val isAuthorized = App.instance.isAuthorized()
        if (isAuthorized) {
            findNavController().navigate(R.id.action_cartFragment_to_makeOrderFragment)
        } else {
            val bundle = Bundle()
            // Sends extra_where_from 1 to the authorization screen.
            bundle.putInt("extra_where_from", 1)
            findNavController().navigate(R.id.action_cartFragment_to_fragmentAuthorizationOne, bundle)
        }
    }

    private fun setSummary() {
        binding.summary.apply {
            val price = cartVM.price
            val oldPrice = cartVM.oldPrice
            this.price.setPrice(price.toString())
            this.oldPrice.setPrice(oldPrice.toString())
            // For example, a price of 900 against an old price of 1000 shows a red price and a
            // gray old price. Equal or higher prices show a black price and hide the old one.
            if (price < oldPrice) {
                this.price.setTextColor(PriceTextView.PriceColor.RED)
                this.oldPrice.setTextColor(PriceTextView.PriceColor.GRAY)
                this.oldPrice.visibility = View.VISIBLE
            } else {
                this.price.setTextColor(PriceTextView.PriceColor.BLACK)
                this.oldPrice.visibility = View.GONE
            }
            // The count both picks the plural form and fills the number into the string.
            count.text = resources.getQuantityString(R.plurals.products, cartVM.count, cartVM.count)
        }
    }
}
