/*
 * Shows the screen that follows a placed order: the order title, a strip of ordered products,
 * delivery details and, for SberPay or BNPL orders whose payment did not go through, a
 * failed-payment block with a retry button. The activity-scoped MakeOrderViewModel holds the
 * created order number and publishes order details. Each orderResponse emission goes through
 * onOrderChanged, which stores the first payment method and redraws the title, the products and
 * the delivery block. A SberPay retry runs as a chain: request an invoice, pay through the SDK
 * with sbolCallBack, report the result to the server, then refetch the order, which redraws the
 * screen.
 */
package ru.talvito.boobl.presentation.fragments.makeOrder

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import ru.talvito.boobl.R
import ru.talvito.boobl.api.responses.OrderDetailResponse
import ru.talvito.boobl.api.responses.OrderDetailResponse.Data.PaymentInfo.PaymentMethod
import ru.talvito.boobl.databinding.FragmentFinishOrderBinding
import ru.talvito.boobl.models.OrderMiniProduct
import ru.talvito.boobl.models.ProductCartItem
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.dialogs.ChangePhoneDialog
import ru.talvito.boobl.presentation.fragments.cart.CartViewModel
import ru.talvito.boobl.presentation.fragments.makeOrder.adapters.OrderMiniProductAdapter
import ru.talvito.boobl.presentation.fragments.makeOrder.parts.ShopFragment
import ru.talvito.boobl.utils.EmptyEvent
import ru.talvito.boobl.utils.EventObserver
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.amSendPurchaseEvent
import ru.talvito.boobl.utils.getMainActivity
import ru.talvito.boobl.utils.gone
import ru.talvito.boobl.utils.orZero
import ru.talvito.boobl.utils.visible
import spay.sdk.SPaySdkApp
import spay.sdk.api.PaymentResult

class FinishOrderFragment : Fragment() {
    private lateinit var binding: FragmentFinishOrderBinding
    /**
     * mainActivityVM is passed into both factories below, so the cart and order ViewModels are
     * built on the same activity ViewModel. All three are activity-scoped, so their state outlives
     * this fragment's view.
     */
    private val mainActivityVM: MainActivityViewModel by activityViewModels()
    private val cartVM: CartViewModel by activityViewModels { CartViewModel.Factory(mainActivityVM) }
    private val makeOrderVM: MakeOrderViewModel by activityViewModels {
        MakeOrderViewModel.Factory(mainActivityVM)
    }
    /**
     * onOrderChanged fills both fields on each order emission, and they stay null until the first
     * one. The click handlers and the SDK call read them; the SDK gets "" as order id while
     * orderId is null.
     */
    private var orderId: String? = null
    private var paymentMethod: PaymentMethod? = null
    private val sPaySystemCode = "sbersdk"//ид Пэй системы СБОЛ Пэй


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFinishOrderBinding.inflate(inflater, container, false)
        setupSystemUi()
        // Restores the number only when state was saved and the shared ViewModel no longer holds
        // one, for example after the process was recreated. It then refetches the order so
        // orderObserver gets data. If the ViewModel still has a number, the saved value is
        // ignored.
        if (savedInstanceState != null && makeOrderVM.createdOrderNumber == null) {
            makeOrderVM.createdOrderNumber = savedInstanceState.getString(ORDER_NUMBER)
            makeOrderVM.fetchCreatedOrder()
        }
        // Refreshing the cart makes cartUpdatedEvent fire, which recomputes whether the hint block
        // is visible.
        cartVM.updateCart()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding.stars.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes the number even when it is null; on restore getString then returns null.
        outState.putString(ORDER_NUMBER, makeOrderVM.createdOrderNumber)
    }

    override fun onStart() {
        super.onStart()
        // Listeners and observers are attached on every start, after the view is bound.
        // checkPaymentLink runs last so that a pending payment link leaves this screen for the web
        // view.
        getMainActivity().showBNV()
        setListeners()
        setObservers()
        checkPaymentLink()
    }

    /**
     * Runs on each onStart, so it navigates whenever makeOrderVM.paymentLink is non-null at that
     * moment. The link is passed to the web view under "extra_url".
     */
    private fun checkPaymentLink() {
        val paymentLink = makeOrderVM.paymentLink
        if (paymentLink != null) {
            val bundle = Bundle()
            bundle.putString("extra_url", paymentLink)
            findNavController().navigate(R.id.action_global_webViewFragment, bundle)
        }
    }

    override fun onStop() {
        super.onStop()
        // Asks the activity ViewModel to reload personal info each time this screen stops.
        mainActivityVM.updatePersonalInfo()
    }

    /**
     * The hint stays visible only while the cart holds at least one ProductCartItem and the order
     * is not an unpaid SberPay one (status style neither "success" nor "progress"). Before the
     * first order arrives, paymentMethod is null, so the second term is false.
     */
    private val onCartUpdatedEventObserver = EmptyEvent.EventObserver {
        binding.hintContainer.isVisible =
            !(cartVM.cartItems.filterIsInstance<ProductCartItem>().isEmpty() || sPaySdkPaymentSuccess(paymentMethod))
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so none of them outlive the fragment's view.
     */
    private fun setObservers() {
        cartVM.cartUpdatedEvent.observe(viewLifecycleOwner, onCartUpdatedEventObserver)
        val orderResponse = makeOrderVM.orderResponse
        orderResponse.observe(viewLifecycleOwner, orderObserver)
        //SberPay
        makeOrderVM.networkStateInvoiceIdEvent.observe(
            viewLifecycleOwner,
            networkStateInvoiceIdEventObserver
        )
        makeOrderVM.networkStatePaymentUpdatedEvent.observe(
            viewLifecycleOwner,
            networkStatePaymentUpdatedEventObserver
        )
        mainActivityVM.paymentEvent.observe(viewLifecycleOwner, paymentEventObserver)
    }

    private val orderObserver = Observer<OrderDetailResponse.Data?> { order -> onOrderChanged(order) }

    /**
     * Подписчик на событие оплаты
     */
    private val paymentEventObserver = EmptyEvent.EventObserver {
        // A payment event from the activity reloads the order, so the displayed status follows the
        // server.
        makeOrderVM.fetchCreatedOrder()
    }

    /**
     * Подписчик оболочки передачи статуса оплаты на сервер
     */
    private val networkStatePaymentUpdatedEventObserver =
        EventObserver<NetworkState> { networkState ->
            when (networkState) {
                // The server accepted the status, so the order is reloaded and onOrderChanged
                // redraws the blocks.
                NetworkState.SUCCESS -> {
                    makeOrderVM.fetchCreatedOrder()
                }
                // FAILURE and ERROR both tell the user the order is paid and its status will be
                // updated later. Any other state is ignored.
                NetworkState.FAILURE -> {
                    showPayStatusDialog()
                }
                NetworkState.ERROR -> {
                    showPayStatusDialog()
                }
                else -> Unit
            }
        }

    /**
     * Всплывающее окно при ошибке передачи статуса оплаты
     */
    private fun showPayStatusDialog() {
        // ChangePhoneDialog serves as a plain message box here, with the text passed as the first
        // setText argument.
        val changePhoneDialog = ChangePhoneDialog()
        changePhoneDialog.setText(
            "Заказ оплачен.\nМы попробуем обновить статус оплаты чуть позже.",
            null
        )
        changePhoneDialog.show(childFragmentManager, "tag_change_phone_dialog")
    }

    /**
     * Всплывающее окно с сообщением о результате оплаты
     */
    private fun showPaymentResultDialog(mess: String) {
        // All three dialogs on this screen use the same tag with childFragmentManager.
        val changePhoneDialog = ChangePhoneDialog()
        changePhoneDialog.setText(mess, null)
        changePhoneDialog.show(childFragmentManager, "tag_change_phone_dialog")
    }

    /**
     * Обработчик события оповещения о статусе оплаты
     */
    private fun paymentSuccess() {
        // Runs after the SDK reports Success. The status is sent to the server, and the outcome
        // arrives through networkStatePaymentUpdatedEvent.
        makeOrderVM.sendPaymentUpdate()
    }

    /**
     * Обработчик оболочки события создания счета для оплаты
     */
    private val networkStateInvoiceIdEventObserver = EventObserver<NetworkState> { networkState ->
        when (networkState) {
            // On SUCCESS, the invoice id stored in the ViewModel is handed to the SDK, and
            // sbolCallBack receives the result. If the id is missing despite success, the order is
            // refetched instead.
            NetworkState.SUCCESS -> {
                val invoiceId = makeOrderVM.invoiceIdForSdk
                if (invoiceId != null) {
                    SPaySdkApp.getInstance().payWithBankInvoiceId(
                        requireContext(),
                        "YOUR_SPAY_API_KEY",
                        "YOUR_MERCHANT_LOGIN",
                        invoiceId,
                        orderId ?: "",
                        "ru.talvito.boobl",
                        "RU",
                        sbolCallBack
                    )
                } else {
                    makeOrderVM.fetchCreatedOrder()
                }
            }
            // FAILURE and ERROR of the invoice request show the same failure message.
            NetworkState.FAILURE -> {
                showPaymentResultDialog("Оплата не удалась")
            }
            NetworkState.ERROR -> {
                showPaymentResultDialog("Оплата не удалась")
            }
            else -> Unit
        }
    }

    /**
     * Результат оплаты в виде ошбки, удачное, Обработка, Отмена
     */
    private val sbolCallBack: (PaymentResult) -> Unit = { result ->
        when (result) {
            is PaymentResult.Success -> paymentSuccess()
            is PaymentResult.Error -> showPaymentResultDialog("Оплата не удалась")
            is PaymentResult.Processing -> showPaymentResultDialog("Заказ в процессе оплаты.")
            is PaymentResult.Cancel -> showPaymentResultDialog("Оплата не удалась")
        }
    }

    /**
     * Обработчик события изменения заказа
     */
    private fun onOrderChanged(order: OrderDetailResponse.Data?) {
        // Must run first: showFailPayView and getPaymentStatus below read the paymentMethod field
        // that this call sets. orderId is refreshed afterwards and is used by later invoice and
        // SDK calls.
        getPaymentMethod(order)
        showFailPayView()
        setupProductsRecyclerView(order)
        setupDeliveryInfoBlock(order)
        orderId = order?.orderInfo?.orderId?.toString()
        // The purchase analytics event is sent on every emission where the first payment method's
        // status is "success" or "progress".
        if (getPaymentStatus(paymentMethod)) {
            order?.let { amSendPurchaseEvent(it) }
        }
    }

    /**
     * Вывод заголовка и блока неудачной оплаты в зависимости от платёжной системы (SberPay, BNPL)
     */
    private fun showFailPayView() {
        // The choice depends on pay_system_code_real. "sbersdk" leads to the SberPay view, "bnpl"
        // or "paygine" lead to the BNPL view, and any other non-null code shows the plain number
        // title. A null method or code leaves the title as the layout set it.
        when (paymentMethod?.pay_system_code_real) {
            sPaySystemCode -> showFailSberSdkPayView(paymentMethod)
            in BNPL_SYSTEM_CODE -> showFailBnplPayView(paymentMethod)
            else -> {
                if (paymentMethod?.pay_system_code_real != null) {
                    binding.title.text =
                        getString(R.string.finishOrderFragmentOrderNumber, makeOrderVM.createdOrderNumber)
                    binding.title.visible()
                }
            }
        }
    }

    /**
     * Получить метод оплаты из заказа
     */
    private fun getPaymentMethod(order: OrderDetailResponse.Data?) {
        // Only the first payment method is used. A null order or list gives null through the safe
        // calls. An empty list makes get(0) throw, which the catch turns into null.
        try {
            val listPaymentMethod = order?.paymentInfo?.paymentMethod
            paymentMethod = listPaymentMethod?.get(0)
        } catch (e: Exception) {
            paymentMethod = null
        }
    }

    /**
     * Проверка статуса оплаты SberSdk для вывода соответсвующего блока
     */
    private fun showFailSberSdkPayView(paymentMethod: PaymentMethod?) {
        // statusFailPay is true for an unpaid SberPay order. In that case the screen shows the
        // failure title with the fail icon, the fail container and the retry button, and hides the
        // hint. Otherwise it shows the normal number title and icon.
        val statusFailPay = sPaySdkPaymentSuccess(paymentMethod)
        if (statusFailPay) {
            binding.title.text = getString(
                R.string.finishOrderPaymentFailure,
                makeOrderVM.createdOrderNumber
            )
            binding.title.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(
                    requireActivity(),
                    R.drawable.ic_order_finished_fail_pay
                ), null, null, null
            )
            binding.failPayContainer.visibility = View.VISIBLE
            binding.returnPay.visibility = View.VISIBLE
            binding.hintContainer.visibility = View.GONE

        } else {
            binding.title.text =
                getString(R.string.finishOrderFragmentOrderNumber, makeOrderVM.createdOrderNumber)
            binding.title.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(
                    requireActivity(),
                    R.drawable.ic_order_finished
                ), null, null, null
            )
            binding.failPayContainer.visibility = View.GONE
            binding.returnPay.visibility = View.GONE
            // In this branch the sber check has just returned false, and "sbersdk" is not in
            // BNPL_SYSTEM_CODE. So both payment terms are false, and the hint depends only on the
            // cart holding a ProductCartItem.
            binding.hintContainer.isVisible =
                !(cartVM.cartItems.filterIsInstance<ProductCartItem>().isEmpty() || sPaySdkPaymentSuccess(
                    paymentMethod
                ) || bnplPaymentSuccess(paymentMethod))
        }
        // The title is made visible in both branches.
        binding.title.visible()
    }

    /**
     * Проверка статуса BNPL на успешность для вывода соответсвующей закладки
     */
    private fun showFailBnplPayView(paymentMethod: PaymentMethod?) {
        // Mirrors the SberPay view, but for the BNPL codes: an unpaid status gives the failure
        // layout, anything else gives the normal one.
        val statusFailPay = bnplPaymentSuccess(paymentMethod)
        if (statusFailPay) {
            binding.title.text = getString(
                R.string.finishOrderPaymentFailure,
                makeOrderVM.createdOrderNumber
            )
            binding.title.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(
                    requireActivity(),
                    R.drawable.ic_order_finished_fail_pay
                ), null, null, null
            )
            binding.failPayContainer.visibility = View.VISIBLE
            binding.returnPay.visibility = View.VISIBLE
            binding.hintContainer.visibility = View.GONE

        } else {
            binding.title.text =
                getString(R.string.finishOrderFragmentOrderNumber, makeOrderVM.createdOrderNumber)
            binding.title.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(
                    requireActivity(),
                    R.drawable.ic_order_finished
                ), null, null, null
            )
            binding.failPayContainer.visibility = View.GONE
            binding.returnPay.visibility = View.GONE
            binding.hintContainer.isVisible =
                !(cartVM.cartItems.filterIsInstance<ProductCartItem>().isEmpty() || bnplPaymentSuccess(
                    paymentMethod
                ))
            // When the BNPL payment succeeded or is in progress, the stored BNPL link is cleared
            // through the ViewModel.
            makeOrderVM.clearPaymentBnplLink()
        }
        binding.title.visible()
    }

    /**
     * Получить статус sPaySdkPayment для отмены оплаты
     */
    private fun sPaySdkPaymentSuccess(paymentMethod: PaymentMethod?): Boolean {
        // Returns true for an unpaid SberPay order. For example, code "sbersdk" with style "error"
        // gives true, "sbersdk" with "progress" gives false, and any other code gives false.
        return paymentMethod?.pay_system_code_real == sPaySystemCode
                && !getPaymentStatus(paymentMethod)
    }

    /**
     * Получить статус BNPL для отмены оплаты
     */
    private fun bnplPaymentSuccess(paymentMethod: PaymentMethod?): Boolean {
        // Same test for BNPL. For example, "paygine" with "success" gives false, and a null method
        // gives null, which is not in the list, so false.
        return paymentMethod?.pay_system_code_real in BNPL_SYSTEM_CODE
                && !getPaymentStatus(paymentMethod)
    }

    /**
     * Получить статус из метода оплаты
     */
    private fun getPaymentStatus(paymentMethod: PaymentMethod?): Boolean {
        // Both "success" and "progress" count as paid. Any other style, including null, gives
        // false.
        return paymentMethod?.payment_status_style == "success" ||
                paymentMethod?.payment_status_style == "progress"
    }

    /**
     * Блок назначения доставки
     */
    private fun setupDeliveryInfoBlock(order: OrderDetailResponse.Data?) {
        // If the order or its deliveryInfo is null, nothing here runs and the container keeps its
        // layout visibility.
        order?.deliveryInfo?.let { info ->
            binding.deliveryTitle.text = info.deliveryName
            binding.deliveryPoint.text = info.deliveryPoint
            binding.deliveryPoint.isVisible = !info.deliveryPoint.isNullOrBlank()
            // Schedule lines are joined with ",\n ", so ["A", "B"] becomes "A,\n B". The text is
            // built even for an empty list, but the view is then hidden.
            val scheduleString =
                getString(
                    R.string.finishOrderSchedule,
                    info.schedule.joinToString(",\n ")
                )
            binding.schedule.text = scheduleString
            binding.schedule.isVisible = info.schedule.isNotEmpty()

            setAddress(info)
            // setDeliveryDateString shows the view when formatting succeeds, and the next line
            // hides it again for a blank raw date. The order matters: a null date would otherwise
            // format as zero seconds and stay visible.
            setDeliveryDateString(info)
            binding.deliveryDate.isVisible = !info.deliveryDate.isNullOrBlank()

            binding.deliveryCost.conditionTitle.text =
                getString(R.string.finishOrderTotalCostTitle)
            // A missing price or quantity falls back through orZero before it is turned into text.
            binding.deliveryCost.conditionValue.setPrice(order.orderInfo?.price?.orZero().toString())
            binding.deliveryCost.conditionValue.setNormalStyle()
            binding.deliveryQuantity.conditionTitle.text =
                getString(R.string.cartItemSummaryCountTitle)
            binding.deliveryQuantity.conditionValue.setPrice(
                getString(
                    R.string.orderItemCounter,
                    order.orderInfo?.quantity.orZero().toString()
                )
            )
            binding.deliveryQuantity.conditionValue.setNormalStyle()

            binding.deliveryInfoContainer.visible()
            showExpressDeliveryHint(info.deliveryDescription)
        }
    }

    /**
     * Установка адреса доставки
     */
    private fun setAddress(order: OrderDetailResponse.Data.DeliveryInfo) {
        // The additional address goes on a new line, so "Street 1" and "apt 5" become "Street
        // 1\napt 5". An empty address hides the view; otherwise visibility is left as the layout
        // set it.
        if (!order.deliveryAddress.isNullOrEmpty()) {
            var address = order.deliveryAddress
            if (order.additionalAddress.isNullOrEmpty().not())
                address += "\n${order.additionalAddress}"
            binding.deliveryAddress.text = address
        } else {
            binding.deliveryAddress.gone()
        }
    }

    /**
     * Подсказка экспресс доставки, если есть её описание
     */
    private fun showExpressDeliveryHint(description: String?) {
        // The hint is hidden for a null or empty description, and its text is set only when there
        // is one.
        binding.expressDeliveryHint.isVisible = description.isNullOrEmpty().not()
        if (!description.isNullOrEmpty())
            binding.expressDeliveryHint.text = description
    }

    /**
     * Установка даты доставки
     */
    private fun setDeliveryDateString(info: OrderDetailResponse.Data.DeliveryInfo) {
        // deliveryDate holds seconds and is multiplied by 1000 for Date, so "3600" becomes 3600000
        // ms. A non-numeric value makes toLong throw, and the catch hides the view. Month names
        // follow the default locale.
        val locale = Locale.getDefault()
        val formatter = SimpleDateFormat("dd MMMM yyyy", locale)
        try {
            val deliveryDateString = getString(
                R.string.finishOrderDeliveryDate,
                formatter.format(Date((info.deliveryDate?.toLong() ?: 0L) * 1000))
            )
            binding.deliveryDate.text = deliveryDateString
            binding.deliveryDate.visible()
        } catch (e: Exception) {
            binding.deliveryDate.gone()
        }
    }

    /**
     * Установить данные в рецеклер
     */
    private fun setupProductsRecyclerView(order: OrderDetailResponse.Data?) {
        // A null order leaves the list untouched. The existing decoration at index 0 is removed
        // before a new one is added, so repeated emissions don't stack spacing. A new adapter is
        // created on each emission.
        order?.let {
            (binding.recyclerView.layoutManager as LinearLayoutManager).orientation =
                LinearLayoutManager.HORIZONTAL
            if (binding.recyclerView.itemDecorationCount > 0)
                binding.recyclerView.removeItemDecorationAt(0)
            binding.recyclerView.addItemDecoration(ShopFragment.MiniProductsItemDecoration())
            val adapter = OrderMiniProductAdapter()
            binding.recyclerView.adapter = adapter
            // A null src becomes "" and a missing quantity becomes zero. Sorting by the negated
            // count orders by quantity, highest first: counts 1, 3, 2 become 3, 2, 1. The list is
            // hidden when empty.
            val products = it.basket?.map { cart ->
                OrderMiniProduct(cart.src.orEmpty(), cart.quantity.orZero())
            }.orEmpty().sortedBy { -it.count }
            adapter.submitList(products)
            binding.recyclerView.isVisible = products.isNotEmpty()
        }
    }

    /**
     * Called on each onStart; setting a click listener replaces the previous one.
     */
    private fun setListeners() {
        setMessageTextOnClickListener()
        binding.returnToCart.setOnClickListener {
            findNavController().navigate(R.id.cartFragment)
        }
        binding.toolbar.setNavigationOnClickListener {
            findNavController().popBackStack()
        }
        binding.goToMainPage.setOnClickListener {
            findNavController().navigate(R.id.action_global_mainFragment)
        }
        // The retry uses the SDK flow for "sbersdk". Any other code opens the stored BNPL link in
        // the web view under "extra_url".
        binding.returnPay.setOnClickListener {
            if (paymentMethod?.pay_system_code_real == sPaySystemCode) {
                clickToPaySberSdk()
            } else {
                val paymentBnplLink = makeOrderVM.paymentBnplLink
                val bundle = Bundle()
                bundle.putString("extra_url", paymentBnplLink)
                findNavController().navigate(R.id.action_global_webViewFragment, bundle)
            }
        }
    }

    /**
     * Выполнить клик на оплату с помощью SberSdk
     */
    private fun clickToPaySberSdk() {
        // If the SDK is not ready, a dialog shows the installSbolApp string. Otherwise an invoice
        // is requested for the current orderId, and the result arrives through
        // networkStateInvoiceIdEvent.
        if (SPaySdkApp.getInstance().isReadyForSPaySdk(requireContext())) {
            makeOrderVM.getInvoiceId(orderId)
        } else {
            val changePhoneDialog = ChangePhoneDialog()
            changePhoneDialog.setText(null, getString(R.string.installSbolApp))
            changePhoneDialog.show(childFragmentManager, "tag_change_phone_dialog")
        }
    }

    private fun setMessageTextOnClickListener() {
        // Tapping the span opens the orders list. updateDrawState turns off the underline but
        // keeps the rest of the link styling.
        val span = object : ClickableSpan() {
            override fun onClick(widget: View) {
                this@FinishOrderFragment.findNavController()
                    .navigate(R.id.action_finishOrderFragment_to_fragmentOrdersList)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }
        val text = getString(R.string.finishOrderFragmentMessage)
        val spannableString = SpannableString(text)
        // Characters from index 40 to 52 of finishOrderFragmentMessage become the link. The string
        // must be at least 52 characters long, or setSpan throws. LinkMovementMethod is needed for
        // taps to reach the span.
        spannableString.setSpan(span, 40, 52, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        binding.message.movementMethod = LinkMovementMethod.getInstance()
        binding.message.text = spannableString
    }

    /**
     * Настройка оформления интерфейса
     */
    private fun setupSystemUi() {
        // The content is laid out behind the status bar, and the status bar is made fully
        // transparent.
        requireActivity().window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        requireActivity().window.statusBarColor = Color.parseColor("#00000000")
        val statusBarHeight = getMainActivity().statusBarHeightPx
        val ta = resources.getDimension(R.dimen.toolbarHeight)
        // The app bar height is the toolbar height plus the status bar height, both in pixels: 168
        // plus 72 gives 240. The toolbar's top margin then pushes it below the status bar.
        val layoutParams = CoordinatorLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            (ta + statusBarHeight).toInt()
        )
        binding.appBarLayout.layoutParams = layoutParams
        (binding.toolbar.layoutParams as FrameLayout.LayoutParams).setMargins(
            0, statusBarHeight, 0, 0
        )
    }

    companion object {
        /**
         * Bundle key under which the created order number is saved and restored.
         */
        private const val ORDER_NUMBER = "order_number"
        /**
         * The pay_system_code_real values treated as BNPL, matched with "in".
         */
        val BNPL_SYSTEM_CODE = listOf("bnpl", "paygine")
    }
}
