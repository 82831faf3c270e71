/*
 * Runs the checkout screen. It reads the receiving mode (self pickup from a shop or delivery),
 * order totals and the chosen payment system from an activity-scoped MakeOrderViewModel, and shows
 * them as tabs, section visibility and a bottom summary with the pay button. The fragment starts
 * requests through updateOrdering with an action string. The view model answers with network-state
 * events, and the observers here switch the summary between a loader, the totals and error
 * dialogs. Placing an order runs as a chain: click, save request, invoice-id event, SPay SDK
 * payment, then a callback that either sends a payment update or ends ordering.
 */
package ru.talvito.boobl.presentation.fragments.makeOrder

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import com.google.android.material.tabs.TabLayout
import ru.talvito.boobl.R
import ru.talvito.boobl.api.responses.OrderingResponse
import ru.talvito.boobl.databinding.FragmentMakeOrderBinding
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.customviews.PriceTextView
import ru.talvito.boobl.presentation.dialogs.InfoDialog
import ru.talvito.boobl.presentation.fragments.cart.CartViewModel
import ru.talvito.boobl.presentation.fragments.makeOrder.utils.ReceivingState
import ru.talvito.boobl.utils.EmptyEvent
import ru.talvito.boobl.utils.EventObserver
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.getMainActivity
import ru.talvito.boobl.utils.gone
import ru.talvito.boobl.utils.invisible
import ru.talvito.boobl.utils.orZero
import spay.sdk.SPaySdkApp
import spay.sdk.api.PaymentResult

class MakeOrderFragment : Fragment() {
    private val mainActivityVM: MainActivityViewModel by activityViewModels()

    /**
     * Activity-scoped, so the factory is used only if no instance exists yet. State outlives this
     * fragment, which is why onDestroy clears it.
     */
    internal val makeOrderVM: MakeOrderViewModel by activityViewModels {
        MakeOrderViewModel.Factory(mainActivityVM)
    }

    private val cartVM: CartViewModel by activityViewModels {
        CartViewModel.Factory(mainActivityVM)
    }

    private lateinit var binding: FragmentMakeOrderBinding
    /**
     * Stays null until a payment system is matched. showPayButton treats null like false, so the
     * regular button shows.
     */
    private var showSdkButton: Boolean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Copies the cart's last store and address into the view model before the first refresh
        // request. onCreate runs once per fragment instance, not once per recreated view.
        makeOrderVM.setLastUserBuyerStore(cartVM.lastBuyerStore)
        makeOrderVM.setLastUserBuyerAddress(cartVM.lastBuyerAddress)
        makeOrderVM.updateOrdering("refreshOrderAjax")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMakeOrderBinding.inflate(inflater, container, false)

        setupSystemUi()
        // Resize mode applies only while this screen is visible; onStop switches the window back
        // to ADJUST_PAN.
        requireActivity().window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setObservers()
        setListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The stars view gets its own teardown call whenever the view hierarchy is destroyed,
        // including when the fragment stays on the back stack.
        binding.stars.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view models are activity-scoped, so receiving state, shop, pickups and delivery
        // companies would otherwise carry over into the next checkout.
        makeOrderVM.resetReceivingState()
        makeOrderVM.clearShop()
        makeOrderVM.clearSelectedPickups()
        makeOrderVM.clearDeliveryCompanies()
    }

    /**
     * Every subscription is bound to viewLifecycleOwner, so it ends with the view and does not
     * pile up when the view is recreated.
     */
    private fun setObservers() = makeOrderVM.apply {
        networkStateEvent.observe(viewLifecycleOwner, networkStateEventObserver)
        exitEvent.observe(viewLifecycleOwner, onExitEventObserver)
        orderFinishedEvent.observe(viewLifecycleOwner, onOrderFinishedEvent)
        receivingStateUpdatedEvent.observe(viewLifecycleOwner) { onReceivingStateChanged() }
        orderingExceptionEvent.observe(
            viewLifecycleOwner,
            onOrderingExceptionEventObserver
        )
        // A change in tariffs only re-evaluates whether the delivery options block is shown.
        tarifs.observe(viewLifecycleOwner) { setDeliveryOptionsVisibility() }
        paySystemId.observe(viewLifecycleOwner) { paySystemId -> onPaySystemIdChanged(paySystemId) }
        networkStatePostEvent.observe(viewLifecycleOwner, networkStatePostEventObserver)
        networkStateInvoiceIdEvent.observe(viewLifecycleOwner, networkStateInvoiceIdEventObserver)
        networkStatePaymentUpdatedEvent.observe(
            viewLifecycleOwner,
            networkStatePaymentUpdatedEventObserver
        )
    }

    private fun showPayButton() {
        // INVISIBLE keeps the regular button's layout space while the SDK button is shown. The SDK
        // container uses GONE instead.
        binding.summary.makeOrder.visibility = if(showSdkButton == true) View.INVISIBLE else View.VISIBLE
        binding.summary.sberBtn.container.visibility = if(showSdkButton == true) View.VISIBLE else View.GONE
    }

    /**
     * A null or unknown id matches nothing, so the label and button choice stay as they were. For
     * example, an xmlId of "sberbank" sets the purchase label, and an id equal to
     * PAYSYSTEM_SBERPAY_SDK switches to the SDK button.
     */
    private fun onPaySystemIdChanged(paySystemId: Long?) {
        makeOrderVM.paymentSystems.find {
            it.id == paySystemId
        }?.let {
            binding.summary.makeOrder.text =
                if (PAYSYSTEMS_TO_PAY_AFTER_MAKING_ORDER.contains(it.xmlId))
                    getString(R.string.buttonPurchaseOrder)
                else
                    getString(R.string.buttonMakeOrder)


            showSdkButton = it.id == PAYSYSTEM_SBERPAY_SDK
            showPayButton()
        }
    }

    private fun setHints() {
        // For delivery with no tariff chosen yet, the missing-pickup-point hint takes precedence
        // over the payment description. Every other case shows the payment hint.
        when (makeOrderVM.receivingState?.selectedTopType) {
            ReceivingState.TopType.DELIVERY -> {
                if (makeOrderVM.tarif.value == null) {
                    binding.summary.hint.text = getString(R.string.makeOrderHintNoPickupPoint)
                    binding.summary.hint.visibility = View.VISIBLE
                    binding.summary.divider.visibility = View.VISIBLE
                } else
                    setPaymentHint()
            }

            else -> setPaymentHint()
        }
    }

    private fun setPaymentHint() {
        // Looks up the current payment system again. If there is no match or the description is
        // blank, the hint is hidden and the divider is made INVISIBLE so it keeps its space.
        makeOrderVM.paymentSystems.find {
            it.id == makeOrderVM.paySystemId.value
        }?.takeIf { it.description.isNotBlank() }?.let {
            binding.summary.hint.text = it.description
            binding.summary.hint.visibility = View.VISIBLE
            binding.summary.divider.visibility = View.VISIBLE
        } ?: apply {
            binding.summary.hint.visibility = View.GONE
            binding.summary.divider.visibility = View.INVISIBLE
        }
    }

    /**
     * Нижний отступ скроллвью выставляется по высоте блока с итогом заказа; если блок ещё
     * не отрисован, ждём его раскладки.
     */
    private fun adjustRecyclerViewPadding() {
        binding.summary.root.let { root ->
            if (root.isLaidOut && !root.isLayoutRequested) {
                root.height.let {
                    it + resources.getDimension(R.dimen.normalMargin).toInt()
                }.let {
                    binding.scrollView.setPadding(0, 0, 0, it)
                }
            } else
                root.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int, top: Int, right: Int, bottom: Int,
                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                    ) {
                        // The listener removes itself, so it applies the padding once per call.
                        // Each call made before layout adds its own listener.
                        v.removeOnLayoutChangeListener(this)
                        v.height.let {
                            it + resources.getDimension(R.dimen.normalMargin).toInt()
                        }.let {
                            binding.scrollView.setPadding(0, 0, 0, it)
                        }
                    }
                })
        }
    }

    private fun onNetworkLoading() {
        // The blocker has an empty click listener, so while loading it swallows taps meant for the
        // form underneath.
        binding.blocker.visibility = View.VISIBLE
        showSummaryLoader()
    }

    private fun showSummaryLoader() {
        binding.summary.apply {
            // Prices, count and the make-order button use invisible(), which keeps their space, so
            // the summary does not collapse around the progress bar.
            price.invisible()
            oldPrice.invisible()
            count.invisible()
            divider.visibility = View.INVISIBLE
            hint.visibility = View.GONE
            makeOrder.invisible()
            sberBtn.container.gone()
            progressBar.visibility = View.VISIBLE
            sumHintBlock.gone()
            icInfo.gone()
        }
    }

    /**
     * Shows the hint, old price and divider unconditionally. onNetworkSuccess then corrects them
     * through setHints and the price comparison. The minimum-sum block is restored only by
     * showMinSumHint.
     */
    private fun hideSummaryLoader() {
        binding.summary.apply {
            price.visibility = View.VISIBLE
            oldPrice.visibility = View.VISIBLE
            count.visibility = View.VISIBLE
            divider.visibility = View.VISIBLE
            hint.visibility = View.VISIBLE
            showPayButton()
            progressBar.visibility = View.GONE
        }
        binding.blocker.visibility = View.GONE
    }

    private fun onNetworkSuccess() {
        hideSummaryLoader()
        setHints()
        binding.summary.apply {
            // Missing totals become 0 through orZero. Example: summ 900 and base 1000 give a red
            // price with the old price shown. 1000 and 1000 give a black price with the old price
            // hidden.
            val summ = makeOrderVM.orderingResponse?.data?.total?.summ_price.orZero()
            val basePrice = makeOrderVM.orderingResponse?.data?.total?.base_price.orZero()

            price.setPrice(summ.toString())
            oldPrice.setPrice(basePrice.toString())

            if (summ < basePrice) {
                price.setTextColor(PriceTextView.PriceColor.RED)
                oldPrice.visibility = View.VISIBLE
            } else {
                price.setTextColor(PriceTextView.PriceColor.BLACK)
                oldPrice.visibility = View.GONE
            }

            makeOrderVM.orderingResponse?.data?.total?.quantity.orZero().let {
                // The quantity picks the plural form and also fills the format argument, e.g. 3
                // gives the plural for three products.
                count.text = resources.getQuantityString(R.plurals.products, it, it)
            }
        }

        // Runs only when the flag is present. If it is null, both buttons keep whatever enabled
        // state they had before.
        makeOrderVM.orderingResponse?.data?.total?.is_not_minimal_sum?.let {
            showMinSumHint(makeOrderVM.orderingResponse?.data?.total)
        }
        adjustRecyclerViewPadding()
    }

    private fun showMinSumHint(total: OrderingResponse.Total?) {
        // Buttons are enabled only when the flag is exactly false. The flag true gives isGood
        // false, so both buttons are disabled and the needed sum and minimum sum are shown.
        val isGood = (total?.is_not_minimal_sum != false).not()
        binding.summary.makeOrder.isEnabled = isGood
        binding.summary.sberBtn.container.isEnabled = isGood
        if (isGood.not()) {
            // The disabled SDK button gets a separate non-clickable ripple background because
            // isEnabled alone does not change the drawable.
            binding.summary.sberBtn.container.setBackgroundResource(R.drawable.ripple_spay_btn_no_clicable)
            binding.summary.addProductHint.text =
                getString(R.string.addProductHint, total?.need_order_sum?.toInt().toString())
            binding.summary.sumHintBlock.visibility = View.VISIBLE
            binding.summary.minSumHint.text =
                getString(R.string.minSumHint, total?.minimal_order_sum.toString())
            binding.summary.icInfo.visibility = View.VISIBLE
            binding.summary.hint.visibility = View.GONE
        } else {
            binding.summary.sberBtn.container.setBackgroundResource(R.drawable.ripple_spay_btn)
            binding.summary.sumHintBlock.gone()
            binding.summary.icInfo.gone()
        }
    }

    private fun setDeliveryOptionsVisibility() {
        // The options block is shown only for delivery with a non-empty tariff list. Self pickup,
        // NONE and a missing state all hide it.
        when (makeOrderVM.receivingState?.selectedTopType) {
            ReceivingState.TopType.SELF -> binding.options.visibility = View.GONE
            ReceivingState.TopType.DELIVERY ->
                binding.options.visibility =
                    if (makeOrderVM.tarifs.value.isNullOrEmpty()) View.GONE else View.VISIBLE
            else -> binding.options.visibility = View.GONE
        }
    }

    private fun onServerError() {
        makeOrderVM.apply {
            (orderingError ?: getString(R.string.serverErrorDialogMessage))
                .also {
                    InfoDialog(
                        title = getString(R.string.serverErrorDialogTitle),
                        message = it,
                        primaryButtonText = getString(R.string.buttonOk),
                        onPrimaryButtonClicked = { onNetworkSuccess() },
                        onDismissNotByButton = { onNetworkSuccess() },
                    ).show(childFragmentManager, "info_dialog")

                }
        }
    }

    private fun onNetworkFailure() {
        // A connection failure offers no retry: both ways of closing the dialog send the exit
        // event, which pops this screen.
        InfoDialog(
            title = getString(R.string.networkFailureDialogTitle),
            message = getString(R.string.networkFailureDialogMessage),
            primaryButtonText = getString(R.string.buttonOk),
            onPrimaryButtonClicked = { makeOrderVM.sendExitEvent() },
            onDismissNotByButton = { makeOrderVM.sendExitEvent() }
        ).show(childFragmentManager, "info_dialog")
    }

    private fun setListeners() = binding.apply {
        toolbar.setNavigationOnClickListener { findNavController().popBackStack() }
        // Both empty listeners consume clicks so they do not fall through to views underneath the
        // blocker or the summary.
        blocker.setOnClickListener { }
        summary.root.setOnClickListener { }
        summary.makeOrder.setOnClickListener { onMakeOrderClicked() }
        // Both pay buttons take the same path. The SDK payment itself starts later, from the
        // invoice-id event.
        summary.sberBtn.container.setOnClickListener { onMakeOrderClicked() }
        tabLayout.addOnTabSelectedListener(onTabSelected)
    }

    private fun onMakeOrderClicked() {
        makeOrderVM.apply {
            // Reports the click before starting the save request.
            sendMakeOrderButtonClickedEvent()
            updateOrdering("saveOrderAjax")
        }
    }

    private fun onReceivingStateChanged() {
        // Order matters: tabs must be rebuilt before one can be selected by tag, and only then are
        // the sections below switched.
        makeOrderVM.receivingState?.let {
            setupTabLayout(it)
            setSelectedTab()
            setupFragmentsLayout(it)
        }
    }

    private fun onCannotReceiveOrder() {
        // Refreshes the cart before leaving, so the cart screen reflects the current order state.
        cartVM.updateCart()
        makeOrderVM.sendExitEvent()
    }

    private fun setupTabLayout(state: ReceivingState) {
        if (state.selectedTopType == ReceivingState.TopType.NONE) {
            InfoDialog(
                title = getString(R.string.noDeliveryOptionsDialogTitle),
                message = getString(R.string.noDeliveryOptionsDialogMessage),
                primaryButtonText = getString(R.string.buttonOk),
                onPrimaryButtonClicked = { onCannotReceiveOrder() },
                onDismissNotByButton = { onCannotReceiveOrder() }
            ).show(childFragmentManager, "info_dialog")
            // With no receiving option the tabs are left as they are, and the dialog leads out of
            // the screen.
            return
        }

        binding.tabLayout.removeAllTabs()
        // The listener is detached during the rebuild so that adding a tab as selected does not
        // call selectTopReceivingType and feed back into the view model.
        binding.tabLayout.removeOnTabSelectedListener(onTabSelected)

        if (state.availableTopTypes.contains(ReceivingState.TopType.SELF))
            binding.tabLayout.addTab(
                binding.tabLayout.newTab().setText(getString(R.string.makeOrderSelfTitle))
                    .setTag(TAB_TAG_SELF),
                state.selectedTopType == ReceivingState.TopType.SELF
            )

        if (state.availableTopTypes.contains(ReceivingState.TopType.DELIVERY))
            binding.tabLayout.addTab(
                binding.tabLayout.newTab().setText(getString(R.string.makeOrderDeliveryTitle))
                    .setTag(TAB_TAG_DELIVERY),
                state.selectedTopType == ReceivingState.TopType.DELIVERY
            )

        binding.tabLayout.addOnTabSelectedListener(onTabSelected)
        setupTabsFrameLayoutLayoutParams()
    }

    private fun setupTabsFrameLayoutLayoutParams() {
        // Two tabs stretch the container to full width; one tab wraps its content.
        LinearLayout.LayoutParams(
            if (binding.tabLayout.tabCount > 1) LinearLayout.LayoutParams.MATCH_PARENT else LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER
            resources.getDimension(R.dimen.normalMargin).toInt().let {
                setMargins(it,
                    it, it, 0)
            }
        }.let {
            binding.tabsContainer.layoutParams = it
        }

        // A single tab gets a minimum width. Example: a 1080 px screen with tinyLargeMargin 24 px
        // gives (1080 − 48) / 2 = 516 px.
        if (binding.tabLayout.tabCount == 1) {
            (resources.displayMetrics.widthPixels -
                    resources.getDimension(R.dimen.tinyLargeMargin).toInt() * 2).let {
                it / 2
            }.let { minWidth ->
                binding.tabLayout.getTabAt(0)?.view?.let {
                    it.minimumWidth = minWidth
                }
            }
        }
    }

    /**
     * Selects the tab whose tag matches the selected top type. NONE is filtered out first, so
     * nothing is selected in that case.
     */
    private fun setSelectedTab() = makeOrderVM.receivingState?.selectedTopType
        ?.takeIf { it != ReceivingState.TopType.NONE }?.let {
        when (it) {
            ReceivingState.TopType.SELF -> TAB_TAG_SELF
            ReceivingState.TopType.DELIVERY -> TAB_TAG_DELIVERY
            ReceivingState.TopType.NONE -> TAB_TAG_NONE
        }.let { tag ->
            var tabToSelect: TabLayout.Tab? = null
            for (i in 0 until binding.tabLayout.tabCount) {
                val tab = binding.tabLayout.getTabAt(i)
                if (tab?.tag == tag) {
                    tabToSelect = tab
                    break
                }
            }

            // Throws "Wrong tab." when the selected type was not among the available types,
            // because setupTabLayout then added no tab for it.
            binding.tabLayout.selectTab(requireNotNull(tabToSelect) { "Wrong tab." })
        }
    }

    /**
     * Shows the shop section for self pickup. For delivery, it shows the delivery-type section
     * plus either the pickup section or the address section.
     */
    private fun setupFragmentsLayout(state: ReceivingState) {
        when (state.selectedTopType) {
            ReceivingState.TopType.SELF -> {
                binding.shop.visibility = View.VISIBLE
                binding.deliveryType.visibility = View.GONE
                binding.pickup.visibility = View.GONE
                binding.address.visibility = View.GONE
            }
            ReceivingState.TopType.DELIVERY -> {
                binding.shop.visibility = View.GONE
                binding.deliveryType.visibility = View.VISIBLE

                when (state.selectedInnerType) {
                    is ReceivingState.PICKUP -> {
                        binding.pickup.visibility = View.VISIBLE
                        binding.address.visibility = View.GONE
                    }
                    is ReceivingState.ADDRESS -> {
                        binding.pickup.visibility = View.GONE
                        binding.address.visibility = View.VISIBLE
                    }
                    else -> throw IllegalStateException("Wrong inner receiving type.")
                }
            }
            ReceivingState.TopType.NONE, null -> { /* Пустое состояние, дефолтная верстака. */
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the bottom navigation also stays hidden after returning from a
        // child screen.
        getMainActivity().hideBNV()
        // Listens for the address-creation result under the same key that onFragmentResult
        // matches.
        setFragmentResultListener(
            "request_get_address_for_making_order",
            onFragmentResult
        )

        makeOrderVM.apply {
            // Reads the last network state without handling it as a new event. If it was SUCCESS,
            // the summary is redrawn after returning to this screen.
            networkStateEvent.value?.peekContent()?.also {
                if (it == NetworkState.SUCCESS) onNetworkSuccess()
            }

            // Passes the SDK readiness check to the view model on every start.
            getSbolInstall(SPaySdkApp.getInstance().isReadyForSPaySdk(requireContext()))
        }
    }

    /**
     * Only Success continues the flow. sendPaymentUpdate reports back through
     * networkStatePaymentUpdatedEvent, which then ends ordering. Error, Processing and Cancel end
     * ordering at once.
     */
    private val sbolCallBack: (PaymentResult) -> Unit = { paymentResult ->
        when (paymentResult) {
            is PaymentResult.Success -> makeOrderVM.sendPaymentUpdate()
            is PaymentResult.Error -> makeOrderVM.endOrdering()
            is PaymentResult.Processing -> makeOrderVM.endOrdering()
            is PaymentResult.Cancel -> makeOrderVM.endOrdering()
        }
    }

    /**
     * The message comes from the event. The OK button does nothing beyond dismissing the dialog.
     */
    private val onOrderingExceptionEventObserver = EventObserver<String> {
        InfoDialog(
            title = getString(R.string.orderingExceptionDialogTitle),
            message = it,
            primaryButtonText = getString(R.string.buttonOk),
            onPrimaryButtonClicked = {}
        ).show(childFragmentManager, "ordering_exception_dialog")

    }

    private val onOrderFinishedEvent = EmptyEvent.EventObserver {
        makeOrderVM.apply {
            // Clears order data before navigating to the finish screen.
            clearOrderData()
            findNavController().navigate(R.id.action_makeOrderFragment_to_finishOrderFragment)
        }
    }

    private val onExitEventObserver = EmptyEvent.EventObserver {
        findNavController().popBackStack()
    }

    private val networkStateEventObserver = EventObserver<NetworkState> {
        when (it) {
            NetworkState.LOADING -> onNetworkLoading()
            // A successful response redraws the whole summary, including the price, hints and
            // minimum-sum state.
            NetworkState.SUCCESS -> onNetworkSuccess()
            NetworkState.ERROR -> onServerError()
            NetworkState.FAILURE -> onNetworkFailure()
            else -> {}
        }
    }

    private val networkStatePostEventObserver = EventObserver<NetworkState> {
        when (it) {
            // Only success of the post request triggers a new schedule event; other states are
            // ignored.
            NetworkState.SUCCESS -> makeOrderVM.sendNewScheduleEvent()
            else -> {}
        }
    }

    private val networkStatePaymentUpdatedEventObserver = EventObserver<NetworkState> {
        // Success, error and failure all end ordering. Loading and any other state are ignored.
        when (it) {
            NetworkState.SUCCESS -> makeOrderVM.endOrdering()
            NetworkState.ERROR -> makeOrderVM.endOrdering()
            NetworkState.FAILURE -> makeOrderVM.endOrdering()
            else -> {}
        }
    }

    private val networkStateInvoiceIdEventObserver = EventObserver<NetworkState> {
        when (it) {
            NetworkState.SUCCESS -> {
                // Launches the SDK payment only when an invoice id is present. A missing order
                // number is passed as an empty string.
                makeOrderVM.invoiceIdForSdk?.let {
                    SPaySdkApp.getInstance().payWithBankInvoiceId(
                        requireContext(),
                        API_KEY_SDK,
                        MERCHANT_LOGIN_SDK,
                        it,
                        makeOrderVM.createdOrderNumber.orEmpty(),
                        "ru.talvito.boobl",
                        LANGUAGE_SDK,
                        sbolCallBack
                    )
                } ?: makeOrderVM.endOrdering()
            }

            NetworkState.ERROR -> makeOrderVM.endOrdering()
            NetworkState.FAILURE -> makeOrderVM.endOrdering()
            else -> {}
        }
    }

    override fun onStop() {
        super.onStop()
        // Restores pan mode set for other screens, undoing the resize mode from onCreateView.
        requireActivity().window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    private fun setupSystemUi() {
        // Layout is drawn behind the status bar, so the app bar and toolbar are offset by hand
        // below.
        requireActivity().window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        requireActivity().window.statusBarColor = Color.parseColor("#00000000")
        val statusBarHeightPx: Int = getMainActivity().statusBarHeightPx
        // The app bar height grows by the status bar height. Example: a 168 px toolbar plus a 72
        // px status bar gives 240 px, and the toolbar gets a 72 px top margin.
        binding.appBarLayout.layoutParams = CoordinatorLayout.LayoutParams(
            CoordinatorLayout.LayoutParams.MATCH_PARENT,
            (resources.getDimension(R.dimen.toolbarHeight) + statusBarHeightPx).toInt()
        )
        (binding.toolbar.layoutParams as FrameLayout.LayoutParams).setMargins(
            0,
            statusBarHeightPx,
            0,
            0
        )
    }

    private val onTabSelected = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            // Only the self and delivery tags change the receiving type; any other tag or a null
            // tab is ignored.
            when (tab?.tag) {
                TAB_TAG_SELF -> makeOrderVM.selectTopReceivingType(ReceivingState.TopType.SELF)
                TAB_TAG_DELIVERY -> makeOrderVM.selectTopReceivingType(ReceivingState.TopType.DELIVERY)
            }
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {}

        override fun onTabUnselected(tab: TabLayout.Tab?) {}
    }

    private val onFragmentResult: (requestKey: String, result: Bundle) -> Unit =
        { requestKey, result ->
            when (requestKey) {
                "request_get_address_for_making_order" -> makeOrderVM.selectNewCeatedAddress(result.getLong(
                    "result_address_id"))
            }
        }

    companion object {
        /**
         * Tab tags are the link between tabs and receiving types. setSelectedTab and onTabSelected
         * both match on these strings.
         */
        const val TAB_TAG_SELF = "self"
        const val TAB_TAG_DELIVERY = "delivery"
        const val TAB_TAG_NONE = "none"

        /**
         * Payment-system xmlIds for which the button reads "purchase" instead of "make order".
         */
        private val PAYSYSTEMS_TO_PAY_AFTER_MAKING_ORDER = listOf("sberpay", "sberbank")

        const val API_KEY_SDK =
            "YOUR_SPAY_API_KEY"
        const val LANGUAGE_SDK = "RU"

        const val MERCHANT_LOGIN_SDK = "YOUR_MERCHANT_LOGIN"

        /**
         * Payment-system id that replaces the regular button with the SDK pay button.
         */
        const val PAYSYSTEM_SBERPAY_SDK = 15L
    }

}
