/*
 * Shows the user's orders in an active tab and a completed tab, with a strip of bought products to
 * review, and runs in-app payment of an order through the SPay SDK. Data arrives from
 * OrdersViewModel LiveData and one-shot events registered in setObservers. The selected tab is
 * kept in tabPosition, which decides the list that setTabContent shows. While the fragment is
 * started, a TimerHandler on the main looper ticks every second to refresh countdowns of orders
 * with pushLifeTime. Payment goes from paySdkEvent to an invoice id request in MakeOrderViewModel,
 * then to the SDK, and ends on the finish screen or in a status dialog.
 */
package ru.talvito.boobl.presentation.fragments.profile.myOrders

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.tabs.TabLayout
import java.text.SimpleDateFormat
import java.util.Locale
import ru.talvito.boobl.App
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.FragmentMyOrdersBinding
import ru.talvito.boobl.models.Order
import ru.talvito.boobl.models.OrdersItem
import ru.talvito.boobl.presentation.activity.MainActivity
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.adapters.OrdersListAdapter
import ru.talvito.boobl.presentation.adapters.ProductForReviewAdapter
import ru.talvito.boobl.presentation.dialogs.ChangePhoneDialog
import ru.talvito.boobl.presentation.dialogs.InfoDialog
import ru.talvito.boobl.presentation.fragments.articles.ArticlesFragment
import ru.talvito.boobl.presentation.fragments.cart.CartViewModel
import ru.talvito.boobl.presentation.fragments.makeOrder.MakeOrderViewModel
import ru.talvito.boobl.utils.EmptyEvent
import ru.talvito.boobl.utils.EventObserver
import ru.talvito.boobl.utils.HorizontalDecorations
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.gone
import ru.talvito.boobl.utils.getMainActivity
import ru.talvito.boobl.utils.visible
import spay.sdk.SPaySdkApp
import spay.sdk.api.PaymentResult

class FragmentOrdersList : Fragment() {

    /**
     * Tab 0 is active orders and tab 1 is completed orders; any other position is ignored. On a
     * selection the index is stored, the tabs are rebuilt so the new index is marked selected, and
     * that tab's current LiveData value is shown.
     */
    private val tabListener = object: TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            val activeOrderList = viewModel.orderListActive.value
            val completedOrderList = viewModel.orderListCompleted.value
            when (tab?.position) {
                0 -> {
                    tabPosition = 0
                    // setupTabLayout detaches this listener while it re-adds tabs, so the rebuild
                    // does not call back into onTabSelected.
                    setupTabLayout()
                    setTabContent(activeOrderList, tabPosition)
                }
                1 -> {
                    tabPosition = 1
                    setupTabLayout()
                    setTabContent(completedOrderList, tabPosition)
                }
            }
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {}
        override fun onTabReselected(tab: TabLayout.Tab?) {}
    }

    /**
     * Given to ProductForReviewAdapter. The chosen product is saved in the activity-scoped view
     * model before navigating, so the review screen can read it; saveDataForReview takes article
     * first, not id.
     */
    private val addReviewListener = { id: String, name: String, article: String, image: String, size: String ->
        mainActivityVM.saveDataForReview(article, id, image, name, size)
        findNavController().navigate(R.id.action_fragmentOrdersList_to_fragmentAddReview)
    }

    private var _binding: FragmentMyOrdersBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws on
     * the null _binding.
     */
    private val binding get() = _binding!!

    private val mainActivityVM: MainActivityViewModel by activityViewModels()
    internal val viewModel by viewModels<OrdersViewModel>()
    /**
     * Activity-scoped, so the cart and order-making state is shared with other screens; both
     * factories take the activity view model.
     */
    private val cartViewModel: CartViewModel by activityViewModels { CartViewModel.Factory(mainActivityVM) }
    private val makeOrderVM by activityViewModels<MakeOrderViewModel> {
        MakeOrderViewModel.Factory(mainActivityVM)
    }

    /**
     * Created in onCreate, not with the view, so it exists before onStart first calls startTimer.
     */
    private lateinit var handler: TimerHandler
    /**
     * A fragment field, not view state, so the last chosen tab is restored when the view is
     * recreated.
     */
    private var tabPosition = 0
    /**
     * Set from paySdkEvent and read later by the invoice, payment update and fetch steps; null
     * until the first pay event.
     */
    private var orderIdForSdk: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Clear old data if not payment event
        if (!mainActivityVM.paymentEventWork) viewModel.clearOrderList()
        handler = TimerHandler(Looper.getMainLooper())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        _binding = FragmentMyOrdersBinding.inflate(layoutInflater, container, false)
        setupOrderAdapter()
        setupProductAdapter()
        setupSystemUi()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tabs are built before listeners and observers, so the first list delivered by an
        // observer finds the tabs in place.
        setupTabLayout()
        setListeners()
        setObservers()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding.stars.onDestroyView()
        _binding = null
    }

    private fun setObservers() {
        viewModel.networkStateOrdersList.observe(viewLifecycleOwner, networkStateOrdersListObserver)
        viewModel.networkStateNewPush.observe(viewLifecycleOwner, networkStateNewPushObserver)

        // Only the visible tab's list goes to the adapter; the other list is read from its
        // LiveData value when its tab is selected.
        viewModel.orderListActive.observe(viewLifecycleOwner) { activeOrderList ->
            if (tabPosition == 0) setTabContent(activeOrderList, tabPosition)
        }

        viewModel.orderListCompleted.observe(viewLifecycleOwner) { completedOrderList ->
            if (tabPosition == 1) setTabContent(completedOrderList, tabPosition)
        }

        viewModel.networkStateHideProducts.observe(viewLifecycleOwner, networkStateHideProductsObserver)
        // The products to rate may come after the orders list.
        viewModel.productListEvent.observe(viewLifecycleOwner, EmptyEvent.EventObserver { showProductsForReview() })
        mainActivityVM.paymentEvent.observe(viewLifecycleOwner, paymentEventObserver)
        viewModel.networkStateCopyOrder.observe(viewLifecycleOwner, networkStateCopyOrderObserver)
        // App-wide event, so an order notification refreshes this screen while it is shown.
        App.instance.updateOrderNotificationsEvent.observe(viewLifecycleOwner, updateOrderNotificationsEventObserver)
        viewModel.exitEvent.observe(viewLifecycleOwner, exitEventObserver)

        viewModel.paySdkEvent.observe(viewLifecycleOwner, paySdkEventObserver)
        makeOrderVM.networkStateInvoiceIdEvent.observe(viewLifecycleOwner, networkStateInvoiceIdEventObserver)
        makeOrderVM.orderFinishedEvent.observe(viewLifecycleOwner, onPayFinishedEvent)
        makeOrderVM.networkStatePaymentUpdatedEvent.observe(viewLifecycleOwner, networkStatePaymentUpdatedEventObserver)
    }

    /**
     * The pair carries a go-ahead flag and an order id. The id is stored even when the flag is
     * false, in which case only the install dialog is shown.
     */
    private val paySdkEventObserver = EventObserver<Pair<Boolean, String>> {
        orderIdForSdk = it.second
        if (it.first) makeOrderVM.getInvoiceId(it.second, false)
        else showInstallSbolDialog()
    }

    /**
     * With an invoice id the SDK is opened and its result comes back through sbolCallBack. Without
     * one, or on ERROR or FAILURE, paymentCompleted runs, so the flow still reaches the finish
     * screen.
     */
    private val networkStateInvoiceIdEventObserver = EventObserver<NetworkState> {
        when (it) {
            NetworkState.LOADING -> binding.progressBar.visible()
            NetworkState.SUCCESS -> {
                if (makeOrderVM.invoiceIdForSdk != null) {
                    SPaySdkApp.getInstance().payWithBankInvoiceId(
                        requireContext(),
                        "YOUR_SPAY_API_KEY",
                        "YOUR_MERCHANT_LOGIN",
                        makeOrderVM.invoiceIdForSdk!!,
                        orderIdForSdk ?: "",
                        "ru.talvito.boobl",
                        "RU",
                        sbolCallBack
                    )
                } else paymentCompleted()
                binding.progressBar.gone()
            }
            NetworkState.ERROR -> {
                paymentCompleted()
                binding.progressBar.gone()
            }
            NetworkState.FAILURE -> {
                paymentCompleted()
                binding.progressBar.gone()
            }

            else -> {}
        }
    }

    /**
     * Only SUCCESS moves on to the finish screen; ERROR and FAILURE show a dialog and leave the
     * user on the list.
     */
    private val networkStatePaymentUpdatedEventObserver = EventObserver<NetworkState> {
        when (it) {
            NetworkState.SUCCESS -> paymentCompleted()
            NetworkState.ERROR -> showPayStatusDialog()
            NetworkState.FAILURE -> showPayStatusDialog()

            else -> {}
        }
    }

    /**
     * Only Success reports the payment to the backend first; Error and Cancel go straight to the
     * finish flow, and Processing only shows a dialog and stays here.
     */
    private val sbolCallBack: (PaymentResult) -> Unit = { paymentResult: PaymentResult ->
        when (paymentResult) {
            is PaymentResult.Success -> paymentSuccess()
            is PaymentResult.Error -> paymentCompleted()
            is PaymentResult.Processing -> showPaymentProcessingDialog()
            is PaymentResult.Cancel -> paymentCompleted()
        }
    }

    /**
     * Its outcome comes back through networkStatePaymentUpdatedEvent.
     */
    private fun paymentSuccess() { makeOrderVM.sendPaymentUpdate(orderIdForSdk) }

    /**
     * The finish event is handled by onPayFinishedEvent, which navigates to finishOrderFragment.
     */
    private fun paymentCompleted() {
        makeOrderVM.fetchCreatedOrder(orderIdForSdk)
        makeOrderVM.sendOrderFinishEvent()
    }

    /**
     * The three payment dialogs reuse ChangePhoneDialog under one tag, changing only the text.
     */
    private fun showInstallSbolDialog() {
        val dialog = ChangePhoneDialog()
        dialog.setText(getString(R.string.installSbolApp), null)
        dialog.show(childFragmentManager, "tag_change_phone_dialog")
    }

    private fun showPayStatusDialog() {
        val dialog = ChangePhoneDialog()
        dialog.setText("Заказ оплачен.\nМы попробуем обновить статус оплаты чуть позже.", null)
        dialog.show(childFragmentManager, "tag_change_phone_dialog")
    }

    private fun showPaymentProcessingDialog() {
        val dialog = ChangePhoneDialog()
        dialog.setText("Заказ в процессе оплаты.", null)
        dialog.show(childFragmentManager, "tag_change_phone_dialog")
    }

    private val onPayFinishedEvent = EmptyEvent.EventObserver {
        findNavController().navigate(R.id.finishOrderFragment)
    }

    private val exitEventObserver = EmptyEvent.EventObserver { findNavController().popBackStack() }

    /**
     * Any order notification drops the cached lists and reloads active orders from the start.
     */
    private val updateOrderNotificationsEventObserver = EventObserver<String> {
        viewModel.clearOrderList()
        viewModel.updateActiveOrdersList(true)
    }

    /**
     * ERROR and FAILURE share one toast; makeToast also hides the progress bar, which covers the
     * SUCCESS path too.
     */
    private val networkStateCopyOrderObserver = EventObserver<NetworkState> {
        when (it) {
            NetworkState.LOADING -> onNetworkCopyOrderLoading()
            NetworkState.SUCCESS -> onNetworkCopyOrderSuccess()
            NetworkState.ERROR -> { makeToast(R.string.copyOrderFailure); binding.progressBar.gone() }
            NetworkState.FAILURE -> { makeToast(R.string.copyOrderFailure); binding.progressBar.gone() }

            else -> {}
        }
    }

    private fun onNetworkCopyOrderLoading() {
        binding.progressBar.visible()
    }

    private fun onNetworkCopyOrderSuccess() {
        makeToast(R.string.copyOrderSuccess)
        // Copying an order changes the cart, so the shared cart view model reloads its compact
        // state.
        cartViewModel.updateCartCompact()
    }

    /**
     * Hides the list behind the progress bar until the reload reports through
     * networkStateOrdersList.
     */
    private val paymentEventObserver = EmptyEvent.EventObserver {
        binding.progressBar.visible()
        binding.orderRv.gone()

        viewModel.clearOrderList()
        viewModel.updateActiveOrdersList(true)
    }

    /**
     * Uses hideProgressBar, a separate bar from the main progressBar used for the orders list.
     */
    private val networkStateHideProductsObserver = EventObserver<NetworkState> {
        when (it) {
            NetworkState.LOADING -> binding.hideProgressBar.visible()
            NetworkState.SUCCESS -> onNetworkHideProductsSuccess()
            NetworkState.ERROR -> onNetworkHideProductsError()
            NetworkState.FAILURE -> onNetworkHideProductsFailure()

            else -> {}
        }
    }

    /**
     * SUCCESS drops the cached orders and reloads the active list; errors use the same dialogs as
     * the orders list.
     */
    private val networkStateNewPushObserver = EventObserver<NetworkState> {
        when (it) {
            NetworkState.LOADING -> binding.progressBar.visible()
            NetworkState.SUCCESS -> {
                binding.orderRv.gone()
                // take new orders
                viewModel.clearOrderList()
                viewModel.updateActiveOrdersList(false)
            }
            NetworkState.ERROR -> onServerOrdersListError()
            NetworkState.FAILURE -> onNetworkOrdersListFailure()

            else -> {}
        }
    }

    private fun onNetworkHideProductsSuccess() {
        binding.rvContainer.gone()
        binding.hideProgressBar.gone()
    }

    private fun onNetworkHideProductsError() {
        InfoDialog(
            getString(R.string.serverErrorDialogTitle), getString(R.string.serverErrorDialogMessage),
            getString(R.string.buttonOk), null, { }
        ).show(childFragmentManager, "info_dialog")
        binding.progressBar.gone()
    }

    /**
     * The Repeat button retries hiding the products.
     */
    private fun onNetworkHideProductsFailure() {
        InfoDialog(
            getString(R.string.networkFailureDialogTitle), getString(R.string.networkFailureDialogMessage),
            getString(R.string.buttonRepeat), getString(R.string.buttonCancel), { viewModel.hideProductsForReview() }
        ).show(childFragmentManager, "info_dialog")
        binding.progressBar.gone()
    }

    /**
     * After a payment, paymentEventWork is set. The reload is skipped here because the
     * paymentEvent observer does its own clear and reload, and the flag is reset so later starts
     * reload normally.
     */
    override fun onStart() {
        super.onStart()
        if (!mainActivityVM.paymentEventWork) viewModel.updateActiveOrdersList(true)
        else mainActivityVM.paymentEventWork = false

        viewModel.updateProductsForReview()

        (requireActivity() as MainActivity).setMenuItemChecked(5)

        // Shows the cached products at once; fresher data arrives later through productListEvent.
        if (viewModel.productList.isNullOrEmpty()) binding.rvContainer.gone()
        else (binding.productsRv.adapter as ProductForReviewAdapter).submitList(viewModel.productList)

        binding.tabLayout.selectTab(binding.tabLayout.getTabAt(tabPosition))
        // Paired with onStop, which removes pending ticks.
        startTimer()

        setEmptyListTitleAndImage(tabPosition)
    }

    override fun onStop() {
        super.onStop()
        // Stops the once-a-second chain while hidden; onStop runs before onDestroyView, so no tick
        // reaches a null binding.
        handler.removeMessages(MSG_TIMER_TICK)
    }

    private fun setListeners() {
        binding.toolbar.setNavigationOnClickListener { findNavController().popBackStack() }

        binding.buttonToCatalog.setOnClickListener {
            findNavController().navigate(R.id.action_fragmentOrdersList_to_catalogOneFragment)
        }

        // Both flags go to the sales screen in its arguments bundle.
        binding.buttonDiscountsAndActions.setOnClickListener {
            findNavController().navigate(
                R.id.action_fragmentOrdersList_to_fragmentSalesMain, Bundle().apply {
                    putBoolean("is_open_discount", true)
                    putBoolean("reset_filters", true)
                }
            )
        }

        binding.closeProductBtn.setOnClickListener {
            viewModel.hideProductsForReview()
        }
    }

    /**
     * LOADING, SUCCESS, ERROR and FAILURE are handled; any other state is ignored.
     */
    private val networkStateOrdersListObserver = EventObserver<NetworkState> {
        when (it) {
            NetworkState.LOADING -> onNetworkOrdersListLoading()
            NetworkState.SUCCESS -> onNetworkOrdersListSuccess()
            NetworkState.ERROR -> onServerOrdersListError()
            NetworkState.FAILURE -> onNetworkOrdersListFailure()

            else -> {}
        }
    }

    /**
     * When a later page loads (for example activeOrdersPage 2 on tab 0), the current list stays
     * visible and the full-screen bar is hidden. For the first page the list is hidden and the bar
     * is shown.
     */
    private fun onNetworkOrdersListLoading() {
        val progressBarCondition = binding.tabLayout.selectedTabPosition == 0 && viewModel.activeOrdersPage > 1
                || binding.tabLayout.selectedTabPosition == 1 && viewModel.completedOrderPage > 1

        if (progressBarCondition) binding.progressBar.gone()
        else {
            binding.orderRv.gone()
            binding.progressBar.visible()
        }
    }

    /**
     * Removing pending ticks first keeps one chain even when called from both onStart and each
     * list success. The first tick runs at once and each tick schedules the next one.
     */
    private fun startTimer() {
        handler.removeMessages(MSG_TIMER_TICK)
        handler.sendEmptyMessage(MSG_TIMER_TICK)
    }

    /**
     * Restarts the timer because an expired countdown stops it before reloading.
     */
    private fun onNetworkOrdersListSuccess() {
        startTimer()
        binding.progressBar.gone()
        // The empty placeholder is decided by setTabContent when the shown tab's list is set.
        binding.orderRv.visible()
        showProductsForReview()
    }

    /**
     * Also called from productListEvent, because the products may arrive before or after the
     * orders list.
     */
    private fun showProductsForReview() {
        if (viewModel.productList.isNullOrEmpty()) binding.rvContainer.gone()
        else {
            (binding.productsRv.adapter as ProductForReviewAdapter).submitList(viewModel.productList)
            binding.rvContainer.visible()
        }
    }

    /**
     * A message from the view model takes precedence over the generic text. Both the button and
     * dismissal send the exit event, which pops this screen.
     */
    private fun onServerOrdersListError() {
        InfoDialog(
            getString(R.string.serverErrorDialogTitle), viewModel.errorMess ?: getString(R.string.serverErrorDialogMessage),
            getString(R.string.buttonOk), null, { viewModel.sendExitEvent() }, null, { viewModel.sendExitEvent() }
        ).show(childFragmentManager, "info_dialog")

        binding.progressBar.gone()
    }

    /**
     * The Repeat callback calls onStart again, which reloads the lists and restarts the timer;
     * cancel and dismissal leave the screen.
     */
    private fun onNetworkOrdersListFailure() {
        InfoDialog(
            getString(R.string.networkFailureDialogTitle), getString(R.string.networkFailureDialogMessage),
            getString(R.string.buttonRepeat), getString(R.string.buttonCancel),
            { onStart() }, { viewModel.sendExitEvent() }, { viewModel.sendExitEvent() }
        ).show(childFragmentManager, "info_dialog")

        binding.progressBar.gone()
    }

    /**
     * Removing decoration 0 before adding one keeps a single decoration on the RecyclerView if
     * this runs more than once.
     */
    private fun setupProductAdapter() {
        binding.productsRv.adapter = ProductForReviewAdapter(addReviewListener)

        val decorations = HorizontalDecorations(requireActivity(), sideMargins = R.dimen.smallMargin, elementsMargins = R.dimen.tinyLargeMargin)
        if (binding.productsRv.itemDecorationCount != 0) binding.productsRv.removeItemDecorationAt(0)
        binding.productsRv.addItemDecoration(decorations)
    }

    /**
     * The adapter gets the view model and nav controller so item actions can act on their own.
     */
    private fun setupOrderAdapter() {
        val adapter = OrdersListAdapter(findNavController(), viewModel)
        binding.orderRv.adapter = adapter
        binding.orderRv.itemAnimator = null
        binding.orderRv.addItemDecoration(ArticlesFragment.MyListDecorations(resources))
    }

    companion object {
        /**
         * Every schedule and removal uses this what value, so removeMessages reaches every pending
         * tick.
         */
        const val MSG_TIMER_TICK = 1001
    }

    /**
     * Rescheduling comes before the update, so an exception inside updateTimeInOrders does not end
     * the chain; only removeMessages stops it.
     */
    inner class TimerHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_TIMER_TICK -> {
                    sendEmptyMessageDelayed(MSG_TIMER_TICK, 1000L)
                    updateTimeInOrders()
                }
            }
        }
    }

    /**
     * Only visible positions are walked. On an empty list both ends are -1, and
     * findViewHolderForAdapterPosition(-1) returns no holder, so nothing changes. Any exception,
     * such as a failed cast, is logged and that tick is skipped.
     */
    internal fun updateTimeInOrders() {
        // Обновить счетчики времени для ожидающих заказов
        try {
            val adapter = (binding.orderRv.adapter as OrdersListAdapter)
            val layoutManager = binding.orderRv.layoutManager as LinearLayoutManager

            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
            val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

            for (childPosition in firstVisibleItemPosition..lastVisibleItemPosition) {
                val vh = binding.orderRv.findViewHolderForAdapterPosition(childPosition)
                if (vh is OrdersListAdapter.OrderListVH) {
                    val order = adapter.currentList[childPosition] as Order
                    if (order.pushLifeTime != null) {
                        // Remaining milliseconds until the push lifetime ends, shown with the m:ss
                        // pattern.
                        val diff = order.pushLifeTime!! - System.currentTimeMillis()
                        val format = SimpleDateFormat("m:ss", Locale.getDefault())
                        vh.binding.pushInfo.text = getString(R.string.noPushOrderString, format.format(diff))

                        // Если время закончилось, нужно перезапросить список активных заказов
                        if (order.pushLifeTime!! <= System.currentTimeMillis()) {
                            // Hides the list, stops the timer and reloads. The timer restarts on
                            // the next list SUCCESS, and break stops touching holders of the
                            // cleared list.
                            binding.orderRv.gone()
                            handler.removeMessages(MSG_TIMER_TICK)
                            // take new orders
                            viewModel.clearOrderList()
                            viewModel.updateActiveOrdersList(false)
                            break
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            App.log("Exception in updateTimeInOrders(): $ex")
        }
    }

    /**
     * Also hides the progress bar, so every toast path ends the loading state.
     */
    private fun makeToast(mess: Int) {
        Toast.makeText(requireActivity(), getString(mess), Toast.LENGTH_LONG).show()
        binding.progressBar.gone()
    }

    /**
     * Lays the content under the status bar and makes the status bar transparent. The app bar then
     * grows by the status bar height, and the toolbar is pushed down by the same margin.
     */
    private fun setupSystemUi() {
        requireActivity().window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        requireActivity().window.statusBarColor = Color.parseColor("#00000000")

        val statusBarHeightPx = getMainActivity(this@FragmentOrdersList).statusBarHeightPx
        val toolbarHeightPx = resources.getDimension(R.dimen.toolbarHeight)

        // For example, a 147.0 px toolbar with a 63 px status bar gives an app bar of 210 px;
        // toInt truncates any fraction.
        binding.appBar.layoutParams = CoordinatorLayout.LayoutParams(
            CoordinatorLayout.LayoutParams.MATCH_PARENT, (toolbarHeightPx + statusBarHeightPx).toInt()
        )

        binding.toolbar.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, toolbarHeightPx.toInt()
        ).also { it.setMargins(0, statusBarHeightPx, 0, 0) }
    }

    /**
     * A null or empty list shows the placeholder for the given tab. The tabPosition parameter
     * shadows the field, so callers choose the tab.
     */
    internal fun setTabContent(orderList: List<OrdersItem>?, tabPosition: Int) {
        if (orderList.isNullOrEmpty()) {
            binding.emptyContainer.visible()
            binding.orderRv.gone()
            setEmptyListTitleAndImage(tabPosition)
        }
        else {
            binding.emptyContainer.gone()
            binding.orderRv.visible()
            (binding.orderRv.adapter as OrdersListAdapter).submitList(orderList)
        }
    }

    /**
     * Any position other than 0 gets the completed-orders text and image.
     */
    private fun setEmptyListTitleAndImage(tabPosition: Int) {
        binding.title.text = getString(
            if (tabPosition == 0) R.string.noActiveOrders else R.string.noCompletedOrders
        )

        val emptyImage = if (tabPosition == 0)
            ContextCompat.getDrawable(requireActivity(), R.drawable.image_a_orders_empty)
        else ContextCompat.getDrawable(requireActivity(), R.drawable.image_c_orders_empty)

        binding.image.setImageDrawable(emptyImage)
    }

    /**
     * Rebuilds both tabs, marking the one that matches tabPosition as selected. Removing the
     * listener first keeps addTab from calling back, and adding it again at the end leaves exactly
     * one registration.
     */
    internal fun setupTabLayout() {
        binding.tabLayout.removeAllTabs()
        binding.tabLayout.removeOnTabSelectedListener(tabListener)

        binding.tabLayout.addTab(binding.tabLayout.newTab().setText(
            getString(R.string.active)), tabPosition == 0
        )

        binding.tabLayout.addTab(binding.tabLayout.newTab().setText(
            getString(R.string.completed)), tabPosition == 1
        )

        binding.tabLayout.addOnTabSelectedListener(tabListener)
    }
}
