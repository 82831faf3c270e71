/*
 * Shows a product's purchase controls and picks which one is visible from the cart and
 * waiting-list state. The product's add-to-cart, count-selector, wish-list and already-waiting
 * views are bound by setOfferControlsView, whose click and count listeners route to CartViewModel,
 * MainActivityViewModel or an OffersDialog when the product has offers. Each cart update or
 * waiting-list change re-renders. Each render first copies cart counts and waiting-list membership
 * into the mutable ControlledProduct and ControlledOffer fields, then shows exactly one control.
 */
package ru.talvito.boobl.utils

import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import ru.talvito.boobl.App
import ru.talvito.boobl.R
import ru.talvito.boobl.models.ProductCartItem
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.customviews.CountSelectorView
import ru.talvito.boobl.presentation.dialogs.OffersDialog
import ru.talvito.boobl.presentation.fragments.cart.CartViewModel

class OfferOptionsController(
    private val product: ControlledProduct,
    private val cartVM: CartViewModel,
    private val mainActivityVM: MainActivityViewModel,
    private val fragmentManager: FragmentManager?,
    lifecycleOwner: LifecycleOwner,
    private val notShowAddWishListBtn: Boolean = false,
) {

    private lateinit var addToCartView: View
    private lateinit var countSelectorView: CountSelectorView
    private lateinit var addToWishListView: View
    private lateinit var alreadyInWishListView: View

    init {
        // Either event can fire before setOfferControlsView has bound the views;
        // checkInitialization then throws, and tryRenderState only logs it.
        cartVM.cartUpdatedEvent.observe(lifecycleOwner) { tryRenderState() }
        mainActivityVM.waitingListId.observe(lifecycleOwner) { tryRenderState() }
    }

    /**
     * buttonId selects the add-to-cart view: 0 is addToCart, 1 is addToCartImageButton, 2 is
     * addToCartImageButtonTwo, and any other value throws IllegalStateException.
     */
    fun setOfferControlsView(view: View, buttonId: Int = 0) {
        bindAddToCartView(view, buttonId)
        // The add-to-cart click handler passes countSelectorView to the dialog. This works because
        // clicks arrive only after this binding has run.
        bindCountSelectorView(view)
        bindAddToWishListView(view)
        bindAlreadyInWishListView(view)
        tryRenderState()
    }

    private fun bindAddToCartView(rootView: View, secondSendButtonId: Int) {
        val buttonId = when (secondSendButtonId) {
            0 -> R.id.addToCart
            1 -> R.id.addToCartImageButton
            2 -> R.id.addToCartImageButtonTwo
            else -> throw IllegalStateException(App.getInstance().getString(R.string.noSendButtonId))
        }
        addToCartView = rootView.findViewById<View>(buttonId)!!
        addToCartView.setOnClickListener {
             // A product without offers goes straight into the cart with a count of "1". With
             // offers, the dialog is used so the user can pick one. If fragmentManager is null,
             // the click does nothing.
             if (product.offers.isEmpty()) {
                 cartVM.changeCartItemsCount(product.id.toString(), "1")
             }
             else {
                 fragmentManager?.let {
                     OffersDialog(product.offers, true, countSelectorView, product.price).show(
                         it,
                         "offers_dialog"
                     )
                 }
             }
        }
    }

    private fun bindCountSelectorView(rootView: View) {
        countSelectorView = rootView.findViewById<CountSelectorView>(R.id.countSelector)!!
        // Clearing the listeners first keeps a reused view from calling handlers bound for an
        // earlier product.
        countSelectorView.clearListeners()
        countSelectorView.setCartViewModel(cartVM)
        if (product.offers.isEmpty()) {
            countSelectorView.maxCount = product.available
            // The new absolute count is sent as a string, not a delta.
            countSelectorView.setOnCountChangeListener { count ->
                cartVM.changeCartItemsCount(product.id.toString(), count.toString())
            }
        }
        else {
            countSelectorView.setOfferMode()
            // In offer mode, each plus or minus press opens the dialog with isIncrement set,
            // instead of changing a count directly.
            countSelectorView.setOnOfferCountChangeListener { isIncrement ->
                fragmentManager?.let {
                    OffersDialog(product.offers, isIncrement, countSelectorView, product.price)
                        .show(it, "offers_dialog")
                }
            }
        }
    }

    private fun bindAddToWishListView(rootView: View) {
        addToWishListView = rootView.findViewById<View>(R.id.addToWishList)!!
        addToWishListView.setOnClickListener {
            if (product.offers.isEmpty()) {
                // Guests get a need-auth event instead of a waiting-list entry.
                if (App.getInstance().isAuthorized()) {
                    mindboxSendAddWishList(rootView.context, product.xmlId, product.price)
                    mainActivityVM.addItemInWaitingList(product.id.toString(), product.name, product.code)
                }
                else {
                    mainActivityVM.sendNeedAuthEvent()
                }
            }
            else {
                fragmentManager?.let {
                    OffersDialog(product.offers, true, countSelectorView, product.price)
                        .show(it, "offers_dialog")
                }
            }
        }
    }

    private fun bindAlreadyInWishListView(rootView: View) {
        // With notShowAddWishListBtn set, the waitaingReceipt view stands in for both the
        // already-waiting and the out-of-stock states.
        alreadyInWishListView = if (notShowAddWishListBtn) {
            rootView.findViewById<View>(R.id.waitaingReceipt)!!
        } else {
            rootView.findViewById<View>(R.id.wishListHint)!!
        }
    }

    private fun renderState() {
        checkInitialization()
        updateCartCountAndWishListInfo()

        val totalCartCount = product.getTotalCartCount()
        countSelectorView.setItemsCount(totalCartCount)
        // The branches follow a fixed priority: anything in the cart, then stock, then
        // waiting-list membership, then out of stock. For example, a product with available 0 and
        // offer stock of 0 and 2 sums to 2, so it shows add-to-cart.
        if (totalCartCount > 0) {
            invisible(addToCartView)
            invisible(addToWishListView)
            invisible(alreadyInWishListView)
            visible(countSelectorView)

        }
        else if (
            product.available > 0 ||
            product.offers.sumOf { it.available } > 0
        ) {
            invisible(addToWishListView)
            invisible(alreadyInWishListView)
            invisible(countSelectorView)
            visible(addToCartView)
        }
        else if (product.isInWaitingList) {
            invisible(addToCartView)
            invisible(addToWishListView)
            invisible(countSelectorView)
            visible(alreadyInWishListView)
        }
        else {
            invisible(addToCartView)
            invisible(countSelectorView)
            // An out-of-stock product that is not yet waiting shows the already-waiting view here
            // when the add-to-wish-list button is suppressed.
            if (notShowAddWishListBtn) {
                visible(alreadyInWishListView)
                invisible(addToWishListView)
            }
            else {
                invisible(alreadyInWishListView)
                visible(addToWishListView)
            }
        }
    }

    private fun updateCartCountAndWishListInfo() {
        // Matching cart rows are summed, so two ProductCartItem rows with this id and counts 1 and
        // 2 give cartCount 3. No match gives 0.
        product.cartCount =
            cartVM.cartItems.filterIsInstance<ProductCartItem>()
                .filter { it.id == product.id }
                .sumOf { it.itemsCount }
        product.offers.forEach { offer ->
            offer.cartCount = cartVM.cartItems
                .filterIsInstance<ProductCartItem>()
                .filter { it.id == offer.id }
                .sumOf { it.itemsCount }
        }
        // A null waitingList or listId compares as not equal to true, so membership is false.
        product.isInWaitingList = mainActivityVM.waitingList?.listId?.contains(product.id) == true
        product.offers.forEach { offer ->
            offer.isInWaitingList = mainActivityVM.waitingList?.listId?.contains(offer.id) == true
        }
    }

    private fun checkInitialization() {
        // check throws IllegalStateException with the given message when a view has not been bound
        // yet.
        check(::addToCartView.isInitialized) { "Кнопка \"В корзину\" не инициализирована." }
        check(::countSelectorView.isInitialized) { "Счётчик офферов не инициализирован." }
        check(::addToWishListView.isInitialized) { "Кнопка \"Сообщить о поступлении\" не инициализирована." }
        check(::alreadyInWishListView.isInitialized) { "Кнопка \"В листе ожидания\" не инициализирована." }
    }




    private fun tryRenderState() {
        // Every Exception, including unbound views, is only logged, so observers never crash the
        // screen.
        try { renderState() }
        catch (e: Exception) { App.log(e.toString()) }
    }



    /**
     * cartCount and isInWaitingList are overwritten on every render from the view models, so
     * values set elsewhere do not persist.
     */
    class ControlledProduct(
        val id: Long,
        val available: Int,
        val name: String,
        val code: String,
        val offers: List<ControlledOffer>,
        val price: String,
        val xmlId: String?,
    ) {
        var cartCount = 0
        var isInWaitingList = false

        /**
         * Adds the product's own count to all offer counts. For example, 1 plus offers with 2 and
         * 3 gives 6.
         */
        fun getTotalCartCount() = cartCount + offers.sumOf { it.cartCount }
    }

    class ControlledOffer(
        val id: Long,
        val available: Int,
        val name: String,
        val code: String,
        val title: String,
        val xmlId: String?,
    ) {
        var cartCount = 0
        var isInWaitingList = false
    }
}
