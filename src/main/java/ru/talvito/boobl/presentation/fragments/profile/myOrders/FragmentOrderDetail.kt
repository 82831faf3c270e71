/*
 * Shows one order's details, loaded by the id in the fragment arguments, and lets the user copy,
 * repeat, cancel, report or pay for it. On each start, OrdersViewModel reloads the order. Its
 * network-state events drive the loading state and the error dialogs. On success they call
 * onNetworkSuccess, which copies the result into detailOrder and rebuilds every section from it.
 * Click listeners read detailOrder when clicked, so they act on the latest loaded order. Paying
 * through the SPay SDK is a chain of MakeOrderViewModel events: invoice id, SDK callback, payment
 * update, then navigation to the finish screen.
 */
package ru.talvito.boobl.presentation.fragments.profile.myOrders

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController

import com.bumptech.glide.Glide

import java.text.SimpleDateFormat
import java.util.Locale

import ru.talvito.boobl.App
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.FragmentMyOrderDetailBinding
import ru.talvito.boobl.databinding.LayoutCartSummaryItemBinding
import ru.talvito.boobl.databinding.LayoutChequeButtonBinding
import ru.talvito.boobl.databinding.LayoutLineBinding
import ru.talvito.boobl.databinding.LayoutOrderListItemBinding
import ru.talvito.boobl.databinding.LayoutSpecificationProductBinding
import ru.talvito.boobl.databinding.LayoutStatusPointBinding
import ru.talvito.boobl.models.Order
import ru.talvito.boobl.models.OrderDetail
import ru.talvito.boobl.models.Profit
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.customviews.PriceTextView
import ru.talvito.boobl.presentation.dialogs.ChangePhoneDialog
import ru.talvito.boobl.presentation.dialogs.InfoDialog
import ru.talvito.boobl.presentation.dialogs.SendMessageDialog
import ru.talvito.boobl.presentation.fragments.cart.CartViewModel
import ru.talvito.boobl.presentation.fragments.makeOrder.MakeOrderViewModel
import ru.talvito.boobl.utils.amSendAddToCartProductEvent
import ru.talvito.boobl.utils.EmptyEvent
import ru.talvito.boobl.utils.EventObserver
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.PhoneFilter
import ru.talvito.boobl.utils.gone
import ru.talvito.boobl.utils.visible
import ru.talvito.boobl.utils.getDate
import ru.talvito.boobl.utils.orZero
import ru.talvito.boobl.utils.getColor
import ru.talvito.boobl.utils.makeLink
import ru.talvito.boobl.utils.getMainActivity

import spay.sdk.SPaySdkApp
import spay.sdk.api.PaymentResult

class FragmentOrderDetail : Fragment() {

    /**
     * Holds the view binding only between onCreateView and onDestroyView; it is cleared in
     * onDestroyView so the destroyed view hierarchy is not kept.
     */
    private var _binding: FragmentMyOrderDetailBinding? = null

    /**
     * Scoped to this fragment, so the loaded order, the push timer and the order-level network
     * events go away with it.
     */
    internal val viewModel: OrdersViewModel by viewModels()

    private val mainActivityVM: MainActivityViewModel by activityViewModels()

    /**
     * Activity-scoped; the factory hands it the activity's MainActivityViewModel. Here it is only
     * asked to refresh the compact cart after an order copy.
     */
    private val cartViewModel: CartViewModel by activityViewModels {
        CartViewModel.Factory(mainActivityVM)
    }
    /**
     * Activity-scoped and built with the same MainActivityViewModel; it holds the invoice id and
     * emits the payment events this fragment observes.
     */
    private val makeOrderVM: MakeOrderViewModel by activityViewModels {
        MakeOrderViewModel.Factory(mainActivityVM)
    }
    /**
     * Flipped on each tap of the profit total row. False means the next tap shows the profit item
     * rows; true means the next tap hides them.
     */
    private var isCollapsed = false
    /**
     * Whether the cheque buttons are listed. It is toggled by the cheques title and kept across
     * reloads, because showCheques reads it on every successful load.
     */
    private var isShowCheques = false
    /**
     * Horizontal offset in pixels for the status line, summed from the widths of the status points
     * before the current one.
     */
    private var scrollSize = 0
    /**
     * Position of the current status in the status list, or 0 when the id is not found.
     */
    private var statusIndex = 0

    /**
     * Throws once _binding is null, so it may only be read while the view exists. Observers are
     * registered with viewLifecycleOwner, so their callbacks stop together with the view.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // setupSystemUi reads binding, so it has to run after the binding is inflated here.
        _binding = FragmentMyOrderDetailBinding.inflate(layoutInflater, container, false)
        setupSystemUi()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setListeners()
        setObservers()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Called before _binding is cleared, because binding cannot be read afterwards.
        binding.stars.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so coming back to this screen fetches the order again. A missing
        // argument gives an empty id.
        val id = arguments?.getString(EXTRA_ORDER_ID) ?: ""
        viewModel.updateOrderDetail(id)
    }

    private fun setObservers() {
        // Each observer is tied to viewLifecycleOwner, so it is removed when the view is destroyed
        // and added again in the next onViewCreated.
        viewModel.networkStateOrder.observe(viewLifecycleOwner, networkStateObserver)
        viewModel.exitEvent.observe(viewLifecycleOwner, exitEventObserver)
        viewModel.networkStateCancelOrder.observe(viewLifecycleOwner, networkStateCancelOrderObserver)
        viewModel.networkStateNewPush.observe(viewLifecycleOwner, networkStateNewPushObserver)
        // showTimer receives each remaining-seconds value the push timer posts.
        viewModel.pushTimer.observe(viewLifecycleOwner, ::showTimer)
        viewModel.networkStateCopyOrder.observe(viewLifecycleOwner,networkStateCopyOrderObserver)
        makeOrderVM.networkStateInvoiceIdEvent.observe(
            viewLifecycleOwner,
            networkStateInvoiceIdEventObserver
        )
        makeOrderVM.orderFinishedEvent.observe(viewLifecycleOwner, onPayFinishedEvent)
        makeOrderVM.networkStatePaymentUpdatedEvent.observe(
            viewLifecycleOwner,
            networkStatePaymentUpdatedEventObserver
        )
    }
    /**
     * Last step of the SDK payment, after paymentSuccess asks to record the payment. SUCCESS ends
     * the flow through paymentCompleted. ERROR and FAILURE only show a dialog saying the order is
     * paid and its status will be retried later, and the user stays on this screen.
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
     * ChangePhoneDialog serves here only as a plain message dialog with no subtext; the other
     * message dialogs reuse the same tag.
     */
    private fun showPayStatusDialog() {
        val dialog = ChangePhoneDialog()
        dialog.setText("Заказ оплачен.\nМы попробуем обновить статус оплаты чуть позже",null)
        dialog.show(childFragmentManager, "tag_change_phone_dialog")
    }

    /**
     * Fires after paymentCompleted calls sendOrderFinishEvent, and moves to the finish-order
     * screen.
     */
    private val onPayFinishedEvent = EmptyEvent.EventObserver {
        findNavController().navigate(R.id.finishOrderFragment)
    }

    /**
     * Second step of the SDK payment, after getInvoiceId. On SUCCESS with an invoice id, the SDK
     * payment screen opens and its result comes back to sbolCallBack. With no id, or on ERROR or
     * FAILURE, the flow skips to paymentCompleted. Every outcome except LOADING hides the progress
     * bar.
     */
    private val networkStateInvoiceIdEventObserver = EventObserver<NetworkState> {
        when (it) {
            NetworkState.LOADING -> binding.progressBar.visible()
            NetworkState.SUCCESS -> {
                val invoiceId = makeOrderVM.invoiceIdForSdk
                App.log("invoiceId Success in fragmentOrderDetail $invoiceId")
                if (invoiceId != null) {
                    // The order id is passed along with the invoice id. Before the first
                    // successful load, detailOrder is null and an empty string is sent.
                    SPaySdkApp.getInstance().payWithBankInvoiceId(
                        requireContext(),
                        "YOUR_SPAY_API_KEY",
                        "YOUR_MERCHANT_LOGIN",
                        invoiceId,
                        detailOrder?.id.orEmpty(),
                        "YOUR_APPLICATION_ID",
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
     * Receives the SDK result. Only Success goes through sendPaymentUpdate first. Error and Cancel
     * finish at once, and Processing only shows a message and leaves the flow open.
     */
    private val sbolCallBack: (PaymentResult) -> Unit = {
        when (it) {
            is PaymentResult.Success -> {
                paymentSuccess()
            }
            is PaymentResult.Error -> {
                paymentCompleted()
            }
            is PaymentResult.Processing -> {
                showPaymentProcessingDialog()
            }
            is PaymentResult.Cancel -> {
                paymentCompleted()
            }
            else -> {}
        }
    }

    /**
     * Refetches the created order by id and emits the finish event that onPayFinishedEvent turns
     * into navigation. The id is null if no order has loaded yet.
     */
    private fun paymentCompleted() {
        makeOrderVM.fetchCreatedOrder(detailOrder?.id)
        makeOrderVM.sendOrderFinishEvent()
    }

    private fun showPaymentProcessingDialog() {
        val dialog = ChangePhoneDialog()
        dialog.setText("Заказ в процессе оплаты.",null)
        dialog.show(childFragmentManager, "tag_change_phone_dialog")
    }

    /**
     * The outcome arrives later through networkStatePaymentUpdatedEventObserver.
     */
    private fun paymentSuccess() {
        makeOrderVM.sendPaymentUpdate(detailOrder?.id)
    }

    /** networkStateCopyOrderObserver**/

    private val networkStateCopyOrderObserver = EventObserver<NetworkState>{
        // Handles viewModel.copyOrder, which the repeat-order button starts. Both error kinds show
        // the same toast and no dialog, unlike the order load.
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
        binding.progressBar.gone()
        // The cart is refreshed first. Then every product of the full list is passed to
        // amSendAddToCartProductEvent, not only the first ten shown.
        cartViewModel.updateCartCompact()
        detailOrder?.productList.orEmpty().forEach { amSendAddToCartProductEvent(it) }
    }


    /** networkStateNewPushObserver**/

    private val networkStateNewPushObserver = EventObserver<NetworkState>{
        // Handles sendNewPush. Success reloads the whole order, which re-reads the push block and
        // may start the timer. Errors use the same dialogs as the order load, which end by leaving
        // the screen.
        when (it) {
            NetworkState.LOADING -> onNetworkPushLoading()
            NetworkState.SUCCESS -> onNetworkPushSuccess()
            NetworkState.ERROR -> onServerError()
            NetworkState.FAILURE -> onNetworkFailure()
            else -> {}
        }
    }

    override fun onStop() {
        super.onStop()
        // Stops the countdown while the screen is stopped. On the next start the order reloads and
        // showPushBtn restarts the timer from the fresh push time.
        viewModel.timerJob?.cancel()
    }

    /**
     * Only shows the progress bar. onNetworkSuccess hides it again after the reload that
     * onNetworkPushSuccess starts.
     */
    private fun onNetworkPushLoading() {
        binding.progressBar.visible()
    }


    private fun onNetworkPushSuccess() {
        viewModel.updateOrderDetail(detailOrder?.id.orEmpty())
    }


    /** networkStateCancelOrderObserver**/

    private val networkStateCancelOrderObserver = EventObserver<NetworkState>{
        // Cancel reuses onNetworkLoading, so the content and bottom buttons are hidden while the
        // request runs.
        when (it) {
            NetworkState.LOADING -> onNetworkLoading()
            NetworkState.SUCCESS -> onOrderCancelSuccess()
            NetworkState.ERROR -> onServerError()
            NetworkState.FAILURE -> onNetworkFailure()
            else -> {}
        }
    }

    /**
     * Runs once per view creation. The listeners read detailOrder when clicked, so none of them
     * needs registering again after a reload.
     */
    private fun setListeners() {
        binding.toolbar.setNavigationOnClickListener { findNavController().popBackStack() }
        // Copies an empty string if the order has not loaded.
        binding.copyBtn.setOnClickListener { copyToClipboard(detailOrder?.id.orEmpty()) }
        binding.copyTrackBtn.setOnClickListener {
            copyToClipboard(
                detailOrder?.deliveryTrack ?: ""
            )
        }
        binding.repeatOrderBtn.setOnClickListener { viewModel.copyOrder(detailOrder?.id.orEmpty()) }
        // Cancelling needs confirmation: only the primary button of the dialog sends cancelOrder.
        binding.cancelOrderBtn.setOnClickListener {
            val dialog = SendMessageDialog()

            val text = getString(R.string.deleteOrderTitleDialog)
            val subtext = getString(R.string.deleteOrderMessageDialog)
            val textPrimaryButton = getString(R.string.yes)
            val textSecondaryButton = getString(R.string.close)

            dialog.setText(text, subtext)
            dialog.setButtonText(textPrimaryButton, textSecondaryButton)
            dialog.setOnPrimaryButtonClicked { viewModel.cancelOrder(detailOrder?.id.orEmpty()) }

            dialog.show(childFragmentManager, "save_message")
        }
        // Replaces the trimmed list with every product and hides the button. A later reload trims
        // the list again through createProductList.
        binding.showAllListOrder.setOnClickListener {
            showProductList(detailOrder?.productList.orEmpty())
            binding.showAllListOrder.gone()
        }
        binding.orderProblemBtn.setOnClickListener{
            // The stored date is multiplied by 1000 before getDate, as for the toolbar, and
            // getDate(0) is used when there is no date. The title passed on uses the same format
            // as the toolbar title.
            val orderDate = detailOrder?.date?.let { getDate(it * 1000) } ?: getDate(0)
            val bundle = Bundle().apply {
                putString("EXTRA_ORDER_STRING", getOrderName(detailOrder?.id.orEmpty(), orderDate))
                putString(EXTRA_ORDER_ID, detailOrder?.id.orEmpty())
            }
            findNavController().navigate(R.id.action_fragmentOrderDetail_to_fragmentCreateAppeal, bundle)
        }
        // Both branches call showCheques, which reads the new isShowCheques value and either
        // rebuilds the buttons or clears and hides the container; only the arrow icon differs.
        binding.chequesTitle.setOnClickListener {
            isShowCheques = !isShowCheques
            if (isShowCheques) {
                setDrawableInChequesTitle(R.drawable.ic_arrow_up)
                showCheques()
            } else {
                setDrawableInChequesTitle(R.drawable.ic_arrow_down)
                showCheques()
            }

        }
        binding.pushBtn.setOnClickListener {
            viewModel.sendNewPush(detailOrder?.id.orEmpty())
        }
        binding.sberBtn.setOnClickListener {
            sberSdkClickListener()
        }
    }

    /**
     * If the SDK reports it is not ready on this device, the installSbolApp message is shown.
     * Otherwise an invoice id is requested, and networkStateInvoiceIdEventObserver picks up the
     * result.
     */
    private fun sberSdkClickListener() {
        if (SPaySdkApp.getInstance().isReadyForSPaySdk(requireContext())){
            makeOrderVM.getInvoiceId(detailOrder?.id, false)
        } else showInstallSbolDialog()
    }

    private fun showInstallSbolDialog() {
        val dialog = ChangePhoneDialog()
        val text = getString(R.string.installSbolApp)
        dialog.setText(text, null)
        dialog.show(childFragmentManager, "tag_change_phone_dialog")
    }
    /**
     * Sets only the end drawable; start, top and bottom are cleared.
     */
    private fun setDrawableInChequesTitle(@DrawableRes drawable: Int) {
        binding.chequesTitle.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            ContextCompat.getDrawable(requireActivity(), drawable),
            null
        )
    }

    /**
     * Same format string as setupToolbarTitle, filled with the number and the formatted date.
     */
    private fun getOrderName(number: String, date: String): String {
        return getString(R.string.orderToolbarTitle, number, date)
    }

    /** networkStateObserver**/

    private val networkStateObserver = EventObserver<NetworkState>{
        // The main order load. LOADING hides the content and SUCCESS rebuilds it. Both error kinds
        // open dialogs that end by leaving the screen, except the retry button of the failure
        // dialog.
        when (it) {
            NetworkState.LOADING -> onNetworkLoading()
            NetworkState.SUCCESS -> onNetworkSuccess()
            NetworkState.ERROR -> onServerError()
            NetworkState.FAILURE -> onNetworkFailure()
            else -> {}
        }
    }
    /**
     * Shows a toast, then navigates to the orders list rather than popping back.
     */
    private fun onOrderCancelSuccess() {
        makeToast(R.string.cancelOrderSuccess)
        findNavController().navigate(R.id.action_fragmentOrderDetail_to_fragmentOrdersList)
    }


    /**
     * Hides the scroll area and bottom buttons so no content is shown while the request runs.
     */
    private fun onNetworkLoading() {
        binding.scroll.gone()
        binding.btnBottomContainer.gone()
        binding.progressBar.visible()
    }

    /**
     * Copy of viewModel.detailOrder taken on each successful load. It stays null until then, so
     * readers fall back to empty strings or hide sections.
     */
    internal var detailOrder: OrderDetail? = null
    private fun onNetworkSuccess() {
        binding.scroll.visible()
        binding.btnBottomContainer.visible()
        binding.progressBar.gone()

        // Every setup call below reads this field, so it must be assigned first.
        // setupChequesButton runs before showCheques, so the cheque container's final visibility
        // follows isShowCheques.
        detailOrder = viewModel.detailOrder
        val date = detailOrder?.date?.let { getDate(it * 1000) } ?: getDate(0)
        setupToolbarTitle(date)
        setupOrderInfo(date)
        setupOrderDelivery()
        setupDeliveryTrackContainer()
        createProductList()
        setupChequesButton()
        showCheques()
        showSummaryList(detailOrder?.summaryList.orEmpty())
        showRecipientList(detailOrder?.userRecipient.orEmpty())

        showOrderStatusLine(detailOrder?.orderStatusList.orEmpty())

        // The problem-report button appears only for ORDER_ISSUE_STATUS.
        binding.orderProblemBtn.isVisible = detailOrder?.status.orEmpty() == ORDER_ISSUE_STATUS

        /**
         * Chain technique for autoscroll status line to current status
         *
         * 1. If view of status line isn't layouted, add listener for scrolling on size of layout
         * 2. Inside listener, remove listener
         * 3. Calculate the offset of scrolling
         * 4. Scroll the view
         *
         * else 1. Calculate the offset of scrolling
         * 2. Scroll the view
         *
         * */
        val orderStatusList = viewModel.detailOrder?.orderStatusList.orEmpty()
        val currentStatusId = viewModel.detailOrder?.status
        // Example: with status ids s1, s2, s3, s4 and current id s3 the index is 2. An id not in
        // the list gives null, turned into 0, so no scroll happens.
        statusIndex = getStatusIndex(orderStatusList, currentStatusId.orEmpty()).orZero()

        if (binding.orderStatusLineContainer.isLaidOut && !binding.orderStatusLineContainer.isLayoutRequested){
            scrollSize = 0
            for (i in 1..statusIndex) {
                // scrollSize is reset before summing, so each successful reload computes the
                // offset afresh. getChildAt(i) works because setStatusLine adds the line view
                // at position 0, which shifts every status point up by one. So getChildAt(i) is
                // status point i-1, and the widths summed are those of the points before the
                // current one.
                scrollSize += binding.orderStatusLineContainer.getChildAt(i).width
            }
            // Worked example: statusIndex 2 with point widths 120 and 140 px sums to 260 and
            // scrolls orderStatusLine to x 260. The margins between points are not part of the
            // sum.
            binding.orderStatusLine.scrollTo(scrollSize, 0)
        } else {
            binding.orderStatusLineContainer.addOnLayoutChangeListener(object : View.OnLayoutChangeListener{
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
                    // Removed first so the listener runs for one layout only; if left attached it
                    // would scroll again on every later layout change.
                    v.removeOnLayoutChangeListener(this)
                    // statusIndex is read when the layout happens, so it holds the value from the
                    // latest successful load.
                    scrollSize = 0
                    for (i in 1..statusIndex) {
                        scrollSize +=
                            binding.orderStatusLineContainer.getChildAt(i).width
                    }
                    binding.orderStatusLine.scrollTo(scrollSize, 0)
                }
            })
        }

        // For pickup, the storage-period view shows only when the status is neither canceled nor
        // issue. For other deliveries its visibility is left unchanged.
        if (viewModel.detailOrder?.deliveryId == DELIVERY_PICKUP_ID) {
            binding.orderShelfLife.isVisible = getFinishOrderStatus()
        }
        showExpressDeliveryHint(detailOrder?.deliveryDescription)
    }

    /**
     * Hidden for a null or empty description; the text is set only when the hint is shown.
     */
    private fun showExpressDeliveryHint(description: String?) {
        binding.expressDeliveryHint.isVisible = !description.isNullOrEmpty()
        if (!description.isNullOrEmpty()) binding.expressDeliveryHint.text = description
    }

    /**
     * True unless the status equals ORDER_CANCELED_STATUS or ORDER_ISSUE_STATUS. The first check
     * reads detailOrder and the second viewModel.detailOrder, which hold the same order after
     * onNetworkSuccess.
     */
    private fun getFinishOrderStatus(): Boolean {
        return detailOrder?.status != ORDER_CANCELED_STATUS &&
                viewModel.detailOrder?.status != ORDER_ISSUE_STATUS
    }

    private fun createProductList() {
        // Example: 14 products show the first 10 and reveal showAllListOrder, while 10 or fewer
        // show all and hide it. A null list counts as empty.
        val productList = if ((detailOrder?.productList ?: listOf()).size > MAX_ORDER_PRODUCT){
            binding.showAllListOrder.visible()
            detailOrder?.productList?.take(MAX_ORDER_PRODUCT)
        } else {
            binding.showAllListOrder.gone()
            detailOrder?.productList
        }
        showProductList(productList.orEmpty())
    }

    private fun setupChequesButton() {
        // Title and container are both hidden when there are no cheques. showCheques runs right
        // after and sets the container's visibility from isShowCheques.
        binding.chequesTitle.isVisible = !detailOrder?.checkue.isNullOrEmpty()
        binding.checkueBtnContainer.isVisible = !detailOrder?.checkue.isNullOrEmpty()
    }
    private fun showCheques() {
        // Rebuilt from scratch on each call, so repeated toggles and reloads do not duplicate
        // buttons.
        binding.checkueBtnContainer.removeAllViews()
        binding.checkueBtnContainer.isVisible = isShowCheques
        if (!isShowCheques) return
        detailOrder?.checkue.orEmpty().forEach {
            val chequeBtnBinding = LayoutChequeButtonBinding
                .inflate(
                    layoutInflater,
                    binding.checkueBtnContainer,
                    false
                )
            binding.checkueBtnContainer.addView(chequeBtnBinding.root)
            chequeBtnBinding.root.text = it.name
            // Opens the cheque url with ACTION_VIEW in whatever app handles it. The lambda's it is
            // the cheque captured for this button.
            chequeBtnBinding.root.setOnClickListener { _ ->
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(it.url))
                startActivity(browserIntent)
            }
        }
    }

    private fun showOrderStatusLine(statusList: List<OrderDetail.OrderStatus>){
        binding.orderStatusLineContainer.removeAllViews()
        // More than five statuses use largePlusMargin, exactly five use orderStatusMarginM, and
        // fewer use orderStatusMargin.
        val margin = if (statusList.size > 5) resources.getDimension(R.dimen.largePlusMargin) else if (statusList.size == 5) resources.getDimension(R.dimen.orderStatusMarginM) else resources.getDimension(R.dimen.orderStatusMargin)
        val finishLargeMargin = resources.getDimension(R.dimen.tinyLargeMargin)
        // The line is added before the points, so it is child 0 and the points are children 1 to
        // n; the scroll-offset code relies on this.
        setStatusLine(ConstraintLayout.LayoutParams.WRAP_CONTENT, statusList)
        statusList.forEachIndexed { index, status ->
            val statusPoint = LayoutStatusPointBinding.inflate(
                layoutInflater,
                binding.orderStatusLineContainer,
                false
            )
            binding.orderStatusLineContainer.addView(statusPoint.root)
            // The view id is set to the list index plus one, since 0 is the parent id, so each
            // point can constrain its start to the end of the previous point (id index), and the
            // line can end at the last point's id.
            statusPoint.root.id = index + 1
            statusPoint.root.layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                // The first point is pinned to the parent start. Every later point starts at the
                // end of the previous point, whose id equals index, plus the margin. The
                // last-index and middle branches set the same constraints.
                if (index == 0) startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                else if (index == statusList.lastIndex){
                    startToEnd = index
                    setMarginStart(margin.toInt())
                } else {
                    startToEnd = index
                    setMarginStart(margin.toInt())
                }
            }
            if (index == statusList.lastIndex){
                // End padding widens the last point, and because the line ends at this view's end,
                // the line gets longer too.
                statusPoint.root.setPadding(0, 0, finishLargeMargin.toInt(), 0)
            }
            statusPoint.root.text = status.name
            // The current status is matched by id and gets orange text and icon; the rest get
            // grayMiddle. If no id matches, every point is gray.
            if (status.id == detailOrder?.status) {
                setTextColor(statusPoint.root, R.color.orange)
                setTextViewDrawableColor(statusPoint.root, R.color.orange)
            } else {
                setTextColor(statusPoint.root, R.color.grayMiddle)
                setTextViewDrawableColor(statusPoint.root, R.color.grayMiddle)
            }
        }
    }

    /**
     * Returns the first index whose id matches, so later duplicates are ignored, or null when none
     * matches.
     */
    private fun getStatusIndex(statusList: List<OrderDetail.OrderStatus>, statusId: String): Int?{
        statusList.forEachIndexed { index, orderStatus ->
            if (orderStatus.id == statusId) return index
        }
        return null
    }

    private fun setStatusLine(size: Int, statusList: List<OrderDetail.OrderStatus>) {
        // With attachToRoot true the line joins the container at once, at index 0 because the
        // container was just cleared.
        val lineBinding = LayoutLineBinding.inflate(
            layoutInflater,
            binding.orderStatusLineContainer,
            true
        )
        // Width 0 with start and end constraints stretches the line from the parent start to the
        // last point's end. The height is the given size.
        lineBinding.root.layoutParams = ConstraintLayout.LayoutParams(
            0,
            size
        ).apply {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            // The line ends at the last status point, whose view id equals its position plus one.
            // With an empty list the end is left unset.
            endToEnd = if (statusList.isEmpty()) ConstraintLayout.LayoutParams.UNSET else statusList.size
            topMargin = resources.getDimension(R.dimen.orderStatusLineTopMargin).toInt()
        }
    }
    /**
     * Tints every non-null compound drawable with SRC_IN, which keeps each drawable's shape and
     * replaces its colours with the given colour resource.
     */
    private fun setTextViewDrawableColor(textView: TextView, color: Int) {
        for (drawable in textView.compoundDrawables) {
            drawable?.colorFilter =
                PorterDuffColorFilter(
                    color.getColor(requireActivity()),
                    PorterDuff.Mode.SRC_IN
                )
        }
    }
    private fun setTextColor(textView: TextView, color: Int){
        textView.setTextColor(color.getColor(requireActivity()))
    }

    /**
     * Rebuilt on each load; entries with an empty value are skipped entirely.
     */
    private fun showRecipientList(recipientList: List<OrderDetail.UserRecipient>){
        binding.userReceiverContainer.removeAllViews()
        for (i in recipientList){
            if (i.value.isEmpty()) continue
            val specificationBinding = LayoutSpecificationProductBinding.inflate(
                layoutInflater,
                binding.userReceiverContainer,
                false
            )
            binding.userReceiverContainer.addView(specificationBinding.root)
            specificationBinding.nameSpecification.text = i.name.trim()
            // The phone row is recognised by its name matching the phone string resource. Its
            // value is reduced to digits before formatting, for example "+1 (23) 4-5" becomes
            // "12345".
            if (i.name == getString(R.string.phone)) {
                specificationBinding.valueSpecification.text =
                    PhoneFilter.formatRawPhone(i.value.filter { it.isDigit() })
            } else {
                specificationBinding.valueSpecification.text = i.value.trim()
            }
        }
    }

    /**
     * Clears the list first, so calling it again with the full list, from the show-all button,
     * replaces the trimmed rows.
     */
    private fun showProductList(productList: List<OrderDetail.OrderProduct>){
        binding.orderList.removeAllViews()
        for (product in productList){
            val productBinding = LayoutOrderListItemBinding.inflate(
                layoutInflater,
                binding.orderList,
                false
            )
            binding.orderList.addView(productBinding.root)
            // Glide is tied to the row view. If loading fails, the placeholder drawable is shown.
            Glide.with(productBinding.root)
                .load(product.src.makeLink())
                .error(R.drawable.placeholder)
                .into(productBinding.image)
            productBinding.titleProduct.text = product.name
            productBinding.price.setPrice(product.price.toString())
            productBinding.code.text = getString(R.string.codeProduct, product.code)

            // The counter shows only for a quantity above 1.
            if (product.quantity > 1){
                    productBinding.itemCount.visible()
                    productBinding.itemCount.text = getString(R.string.orderItemCounter, product.quantity.toString())
            } else {
                productBinding.itemCount.gone()
            }

            // The size row is hidden when the size is empty.
            if (product.size.isEmpty()) productBinding.size.gone()
            else productBinding.size.text = getString(R.string.sizeNumber, product.size)

            productBinding.root.setOnClickListener {
               // A product with no catalog url code shows a toast instead of navigating. Otherwise
               // the url code goes to the detail page.
               if (product.linkBlock.urlCode.isEmpty()) Toast.makeText(requireActivity(), getString(R.string.toastProductNotFoundInCatalog), Toast.LENGTH_SHORT).show() else {
                   findNavController().navigate(
                       R.id.action_fragmentOrderDetail_to_fragmentDetailPage,
                       Bundle().apply { putString("extra_detail_page_id", product.linkBlock.urlCode) }
                   )
               }
            }
        }
    }

    companion object {
        /**
         * Argument key read in onStart and also written into the bundles sent to the appeal and
         * web view screens.
         */
        const val EXTRA_ORDER_ID = "extra_order_id"
        /**
         * View tags that switchCollapsedState uses to find the total row and the item rows among
         * the summary rows.
         */
        const val TAG_PROFIT_TOTAL = "tag_profit_total"
        const val TAG_PROFIT_ITEM = "tag_profit_item"
        /**
         * Number of products shown before the show-all button is needed.
         */
        const val MAX_ORDER_PRODUCT = 10
        /**
         * Compared with the order status. Canceled hides the storage period; issue shows the
         * problem button and also hides the storage period.
         */
        const val ORDER_CANCELED_STATUS = "C"
        const val ORDER_ISSUE_STATUS = "F"
        /**
         * Compared with deliveryId to decide whether the storage-period view is updated.
         */
        const val DELIVERY_PICKUP_ID = 3
        /**
         * The systemCode a payment method needs for the SDK pay button to show.
         */
        const val PAY_SYSTEM_CODE = "sbersdk"
    }

    /**
     * Rows with a promotion get a red title and price. Total rows become the collapse toggle, item
     * rows start hidden and tagged, and all other rows lose their collapse icon.
     */
    private fun showSummaryList(summaryList: List<OrderDetail.Summary>) {
        binding.itemSum.container.removeAllViews()

        summaryList.forEach { summary ->
            val defaultColor = ContextCompat.getColor(requireActivity(), R.color.take_text_color)
            val colorRed = ContextCompat.getColor(requireActivity(), R.color.text_red)
            val sumItemBinding = LayoutCartSummaryItemBinding.inflate(
                layoutInflater,
                binding.itemSum.container,
                false
            )
            binding.itemSum.container.addView(sumItemBinding.root)

            sumItemBinding.itemTitle.text = summary.name
            sumItemBinding.collapseIcon.visibility = View.GONE
            sumItemBinding.itemSum.setPrice(summary.value)

            sumItemBinding.itemTitle.setTextColor(if (summary.promotion != null) colorRed else defaultColor)
            sumItemBinding.itemSum.setTextColor(if (summary.promotion != null) PriceTextView.PriceColor.RED else PriceTextView.PriceColor.BLACK)

            when (summary.promotion) {
                Profit.Total -> {
                    changeSummaryItemLayoutParams(sumItemBinding)
                    sumItemBinding.collapseIcon.visibility = View.GONE
                    sumItemBinding.root.tag = TAG_PROFIT_TOTAL
                    sumItemBinding.root.setOnClickListener { switchCollapsedState() }
                }
                Profit.Item -> {
                    // Item rows start hidden; switchCollapsedState reveals them.
                    sumItemBinding.root.visibility = View.GONE
                    sumItemBinding.root.removeView(sumItemBinding.collapseIcon)
                    sumItemBinding.root.tag = TAG_PROFIT_ITEM
                }
                else -> {
                    sumItemBinding.root.removeView(sumItemBinding.collapseIcon)
                }
            }
        }

        // The total shows orderPrice from detailOrder, not a sum of the rows.
        binding.itemSum.total.setPrice(detailOrder?.orderPrice.toString())
    }

    /**
     * Walks the rows by tag. With isCollapsed false, the total icon becomes ic_collapse, item rows
     * become VISIBLE and the flag turns true. The next tap sets ic_expand, hides the items and
     * turns the flag false.
     */
    private fun switchCollapsedState() {
        binding.itemSum.container.children.forEach { view ->
            when (view.tag) {
                TAG_PROFIT_TOTAL -> {
                    // Total rows keep their collapseIcon, since only the other rows remove it, so
                    // this lookup finds it.
                    view.findViewById<ImageView>(R.id.collapseIcon)!!
                        .setImageResource(if (isCollapsed) R.drawable.ic_expand else R.drawable.ic_collapse)
                }
                TAG_PROFIT_ITEM -> {
                    view.visibility = if (!isCollapsed) View.VISIBLE else View.GONE
                }
            }
        }
        isCollapsed = !isCollapsed
    }

    /**
     * Replaces the title's params with wrap-content pinned to parent start, top and bottom, so the
     * constraints from the layout file are dropped.
     */
    private fun changeSummaryItemLayoutParams(itemBinding: LayoutCartSummaryItemBinding) {
        itemBinding.itemTitle.layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }
    }

    private fun setupDeliveryTrackContainer() {
        // The whole block is hidden when both track and storage period are blank after trimming.
        // Otherwise each part is shown or hidden on its own, and a blank track hides the number,
        // its label and the copy button.
        if (detailOrder?.deliveryTrack?.trim().isNullOrEmpty() && detailOrder?.orderStoragePeriod?.trim().isNullOrEmpty()) {
            binding.orderTrackContainer.gone()
            return
        }
        if (!detailOrder?.orderStoragePeriod?.trim().isNullOrEmpty()) binding.storagePeriod.text = getString(R.string.orderStoragePeriod, detailOrder?.orderStoragePeriod)else binding.storagePeriod.gone()
        if (!detailOrder?.deliveryTrack?.trim().isNullOrEmpty()) binding.trackNumber.text =
            detailOrder?.deliveryTrack else {
            binding.trackNumber.gone()
            binding.numberTrackText.gone()
            binding.copyTrackBtn.gone()
        }
    }

    private fun setupOrderDelivery() {
        binding.orderDelivery.text = detailOrder?.deliveryMethod
        if (!detailOrder?.deliveryPlace.isNullOrEmpty()) binding.takePlace.text = detailOrder?.deliveryPlace else binding.takePlace.gone()
        showDeliveryAddress(detailOrder)
        // The delivery date string is read as seconds and multiplied by 1000; for example "100"
        // becomes 100000. A null value or a non-number caught by the try gives 0.
        val time = (try {
                detailOrder?.deliveryDate?.toLong()
            } catch (e: Exception) {0L}).orZero() * 1000
        val date = getDate(time)
        // The row is hidden only when deliveryDate is null or empty, so a non-numeric value still
        // shows, formatted from 0.
        if (!detailOrder?.deliveryDate.isNullOrEmpty()) binding.dataDelivery.text = getString(R.string.deliveryData, date) else binding.dataDelivery.gone()
        // Schedule entries are joined with a comma and a line break into workTimeShop.
        if (!detailOrder?.schedule.isNullOrEmpty()) binding.workTime.text = getString(R.string.workTimeShop, detailOrder?.schedule?.joinToString(",\n ")) else binding.workTime.gone()
    }

    /**
     * The address is hidden when empty. Otherwise deliveryAddrsInfo, when present, is appended on
     * a new line.
     */
    private fun showDeliveryAddress(order: OrderDetail?) {
        if (order?.deliveryAddress.isNullOrEmpty()) binding.address.gone()
        else {
            var address: String? = order?.deliveryAddress
            if (!detailOrder?.deliveryAddrsInfo.isNullOrEmpty()) address +=
                "\n${detailOrder?.deliveryAddrsInfo}"
            binding.address.text = address
        }
    }

    private fun setupOrderInfo(date: String) {
        binding.orderNumber.text = getString(R.string.orderNumber, detailOrder?.id)
        binding.orderData.text = getString(R.string.orderData, date)
        binding.orderPrice.setPrice(detailOrder?.orderPrice.toString())

        val payStatus = detailOrder?.paymentInfo?.paymentStatus
        binding.payStatus.text = getString(R.string.orderPayStatus, payStatus)

        // Cancel is offered only for statuses "N" and "A".
        binding.cancelOrderBtn.isVisible = detailOrder?.status == "N" || detailOrder?.status == "A"

        val paymentMethod = detailOrder?.paymentInfo?.paymentMethod
        // The pay button needs at least one payment method, a non-empty link on the first one, and
        // a status other than "C".
        val hasPaymentMethod = paymentMethod != null &&
                paymentMethod.isNotEmpty() &&
                !paymentMethod.first().paymentLink.isNullOrEmpty() &&
                detailOrder?.status != "C"
        binding.payBtn.isVisible = hasPaymentMethod

        // payInfo shows only when the payment status text equals the payReserve string.
        binding.payInfo.isVisible = payStatus == getString(R.string.payReserve)
        // Set again on every load; the listener reads the link when clicked.
        setPaymentButtonListener()

        // Push data comes from the first payment method only; with no method, the push block is
        // hidden.
        val pushInfo = detailOrder?.paymentInfo?.paymentMethod?.firstOrNull()?.sendPush
        showPushInfo(pushInfo)
        showSberBtn()
    }

    private fun showSberBtn() {
        val paymentMethod = detailOrder?.paymentInfo?.paymentMethod?.firstOrNull()
        if (detailOrder?.status != "C"){
            // The SDK button needs a status other than "C" and a first payment method with
            // PAY_SYSTEM_CODE. That method's payStatusStyle must not be success or progress, and
            // the button is sized only when shown.
            binding.sberBtn.isVisible = paymentMethod != null && paymentMethod.systemCode == PAY_SYSTEM_CODE && !getPaymentStatus(paymentMethod)
            if (binding.sberBtn.isVisible) sberBtnInit()
        } else binding.sberBtn.gone()
    }

    private fun sberBtnInit() {
        // Passes the detailBtnWidth and detailBtnHeight dimensions, in pixels, to the button's
        // initialize.
        val width = resources.getDimension(R.dimen.detailBtnWidth).toInt()
        val height = resources.getDimension(R.dimen.detailBtnHeight).toInt()
        binding.sberBtn.initialize(width, height)
    }

    /**
     * True when payStatusStyle is "success" or "progress"; showSberBtn then hides the SDK button.
     */
    private fun getPaymentStatus(paymentMethod: OrderDetail.PaymentInfo.PaymentMethod): Boolean{
        return paymentMethod.payStatusStyle == "success" || paymentMethod.payStatusStyle == "progress"
    }

    private fun showPushInfo(pushInfo: Order.Push?) {
        // A null push hides both the button and the info text.
        pushInfo?.let { showPushBtn(it) }?:run {
            binding.pushBtn.gone()
            binding.pushInfo.gone()
        }
    }

    private fun showPushBtn(push: Order.Push) {
        // Status false hides both views. A positive time shows the countdown and starts the timer,
        // and zero or less shows the button.
        when {
            !push.status -> {
                binding.pushBtn.gone()
                binding.pushInfo.gone()
            }
            push.time > 0 -> {
                binding.pushBtn.gone()
                binding.pushInfo.visible()
                viewModel.startPushTimer(push.time)
            }
            else -> {
                binding.pushInfo.gone()
                binding.pushBtn.visible()
            }
        }
    }

    /**
     * Formats seconds as m:ss; for example 75 becomes 75000 ms and shows "1:15", and null shows
     * "0:00".
     */
    private fun showTimer(seconds: Int?){
        val timeFormat = SimpleDateFormat("m:ss", Locale.getDefault())
        val time = timeFormat.format(seconds.orZero() * 1000L)
        binding.pushInfo.text = getString(R.string.noPushOrderString, time)
    }

    private fun setPaymentButtonListener(){
        // Opens the first payment method's link in the web view screen along with the order id.
        // Any exception here, such as first() on an empty list, shows the server error dialog.
        binding.payBtn.setOnClickListener {
            try {
                val paymentLink = detailOrder?.paymentInfo?.paymentMethod?.first()?.paymentLink
                if (paymentLink != null) {
                    val bundle = Bundle().apply {
                        putString("extra_url", paymentLink)
                        putString(EXTRA_ORDER_ID, detailOrder?.id)
                    }
                    findNavController().navigate(
                        R.id.action_global_webViewFragment,
                        bundle
                    )
                }
            } catch (e: Exception){
                (InfoDialog(
                    getString(R.string.serverErrorDialogTitle),
                    getString(R.string.serverErrorDialogMessage),
                    getString(R.string.buttonOk),
                    onPrimaryButtonClicked = {},
                    onDismissNotByButton = {}
                )).show(childFragmentManager, "info_dialog")
            }
        }
    }

    /**
     * Fills orderToolbarTitle with the order id and the formatted date.
     */
    private fun setupToolbarTitle(date: String){
        binding.toolbar.title = getString(R.string.orderToolbarTitle, detailOrder?.id, date)
    }

    /**
     * Emitted by sendExitEvent from the error dialogs; it pops this screen.
     */
    private val exitEventObserver = EmptyEvent.EventObserver{
        findNavController().popBackStack()
    }


    /**
     * Both the OK button and any other dismissal leave the screen through sendExitEvent.
     */
    private fun onServerError(){
        InfoDialog(
            getString(R.string.serverErrorDialogTitle),
            getString(R.string.serverErrorDialogMessage),
            getString(R.string.buttonOk),
            onPrimaryButtonClicked = { viewModel.sendExitEvent() },
            onDismissNotByButton = { viewModel.sendExitEvent() }
        ).show(childFragmentManager, "info_dialog")
        binding.progressBar.gone()
    }

    /**
     * Repeat calls onStart directly, which reloads the order by id. Cancel or any other dismissal
     * leaves the screen.
     */
    private fun onNetworkFailure(){
        InfoDialog(
            getString(R.string.networkFailureDialogTitle),
            getString(R.string.networkFailureDialogMessage),
            getString(R.string.buttonRepeat),
            getString(R.string.buttonCancel),
            onPrimaryButtonClicked = { onStart() },
            onSecondaryButtonClicked = { viewModel.sendExitEvent() },
            onDismissNotByButton = { viewModel.sendExitEvent() }
        ).show(childFragmentManager, "info_dialog")
        binding.progressBar.gone()
    }

    /**
     * Order number and track number share this toast.
     */
    private fun copyToClipboard(text: CharSequence){
        val clipboard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("label", text)
        clipboard.setPrimaryClip(clip)
        makeToast(R.string.numberIsCopy)
    }

    private fun setupSystemUi(){
        // Layout-fullscreen lets content draw under the status bar, so the app bar is made tall
        // enough for both bars. Example: a 63 px status bar and a 168 px toolbar give a 231 px app
        // bar, with the toolbar pushed down 63 px.
        requireActivity().window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        requireActivity().window.statusBarColor = Color.parseColor("#00000000")

        val statusPadding = getMainActivity().statusBarHeightPx
        val toolbarHeightPx = resources.getDimension(R.dimen.toolbarHeight)

        binding.appBar.layoutParams = CoordinatorLayout.LayoutParams(
            CoordinatorLayout.LayoutParams.MATCH_PARENT,
            (statusPadding + toolbarHeightPx).toInt()
        )

        binding.toolbar.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            toolbarHeightPx.toInt()
        ).apply {
            setMargins(0, statusPadding, 0, 0)
        }
    }

    /**
     * Shows a long toast with the given string resource.
     */
    private fun makeToast(mess: Int){
        Toast.makeText(requireActivity(), getString(mess), Toast.LENGTH_LONG).show()
    }
}
