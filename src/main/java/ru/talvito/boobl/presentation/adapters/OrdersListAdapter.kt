/*
 * Renders a mixed orders list in a RecyclerView: order cards, date headers, a load-more button and
 * a progress row, all subtypes of OrdersItem. getItemViewType maps each item's class to a number
 * from 1 to 4, and onCreateViewHolder turns that number into the matching holder. onBindViewHolder
 * then hands the item, the adapter's NavController and its OrdersViewModel to that holder's bind.
 * Order cards show or hide each field according to the order data, build a strip of product
 * thumbnails, and wire buttons that either navigate through the NavController or call the view
 * model. The list is diffed by ListAdapter using DiffCallback.
 */
package ru.talvito.boobl.presentation.adapters

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.LayoutImageFrameBinding
import ru.talvito.boobl.databinding.LayoutProgressBarBinding
import ru.talvito.boobl.databinding.RvDateOrderBinding
import ru.talvito.boobl.databinding.RvLoadMoreBtnBinding
import ru.talvito.boobl.databinding.RvOrderItemBinding
import ru.talvito.boobl.models.DateItem
import ru.talvito.boobl.models.Order
import ru.talvito.boobl.models.OrdersItem
import ru.talvito.boobl.models.Progressbar
import ru.talvito.boobl.models.ShowMoreButton
import ru.talvito.boobl.presentation.fragments.profile.myOrders.OrdersViewModel
import ru.talvito.boobl.utils.amSendAddToCartProductEvent
import ru.talvito.boobl.utils.getDate
import ru.talvito.boobl.utils.gone
import ru.talvito.boobl.utils.invisible
import ru.talvito.boobl.utils.makeLink
import ru.talvito.boobl.utils.orZero
import ru.talvito.boobl.utils.visible

import spay.sdk.SPaySdkApp

/**
 * Holds the NavController and OrdersViewModel only to pass them into each bind, where the click
 * listeners capture them.
 */
class OrdersListAdapter(
    val navController: NavController,
    val viewModel: OrdersViewModel
) : ListAdapter<OrdersItem, OrdersListAdapter.OrdersVH>(DiffCallback()) {
    /**
     * Sealed base for the four holders, so onBindViewHolder can call bind without knowing the
     * concrete type; each subclass casts the item to the type its view type stands for.
     */
    sealed class OrdersVH(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(
            item: OrdersItem,
            position: Int,
            navController: NavController,
            viewModel: OrdersViewModel
        )
    }

    /**
     * Binds one Order into a card. Each optional view is set both visible and gone across branches
     * on every bind, because holders are recycled and would otherwise keep the visibility or text
     * of a previous order.
     */
    class OrderListVH(val binding: RvOrderItemBinding) : OrdersVH(binding.root) {
        companion object {
            /**
             * Compared by exact string equality with order.deliveryMethod; the delivery date row
             * can show only when the method differs from this value.
             */
            const val PICKUP_METHOD = "Самовывоз"

            fun getViewHolder(parent: ViewGroup): OrderListVH {
                val inflater = LayoutInflater.from(parent.context)
                val binding = RvOrderItemBinding.inflate(inflater, parent, false)
                return OrderListVH(binding)
            }
        }

        override fun bind(
            item: OrdersItem,
            position: Int,
            navController: NavController,
            viewModel: OrdersViewModel
        ) = with(binding) {
            // The cast relies on getItemViewType sending only Order items to this holder; any
            // other item here would throw ClassCastException.
            val order = (item as Order)
            val grayDrawable = ContextCompat.getColor(itemView.context, R.color.grayMiddle)
            val greenDrawable = ContextCompat.getColor(itemView.context, R.color.text_green)

            // Push state comes only from the first payment method; a null list, an empty list or a
            // null sendPush all give null, which hides every push view in showPushInfo.
            val pushInfo = order.paymentMethod?.firstOrNull()?.sendPush
            orderStatus.text = order.status
            // Дата заказа приходит в секундах
            val orderDate = getDate(order.date * 1000L)
            orderName.text = getOrderName(order.id, orderDate)

            // Показывать поле, только если приходят данные о месте получения заказа
            if (order.deliveryPlace.isNullOrEmpty().not()) {
                takePlace.visible()
                takePlace.text = order.deliveryPlace
            } else {
                takePlace.gone()
            }

            // Показывать поле, только если приходят данные о дате получения заказа и не самовывоз
            if (order.deliveryDate.isNullOrEmpty().not() && order.deliveryMethod != PICKUP_METHOD) {
                dataDelivery.visible()
                dataDelivery.text =
                    itemView.context.getString(R.string.deliveryData, order.deliveryDate)
            } else {
                dataDelivery.gone()
            }

            orderDelivery.text = order.deliveryMethod

            setAddress(order)

            showPayBtn(order, grayDrawable, greenDrawable)
            orderPrice.setPrice(order.price.toString())
            showProductImage(order.items)
            setListeners(order, navController, viewModel)
            showPushInfo(pushInfo)
            showSberSdkBtn(order)

            // Dimensions are read as float pixels and truncated to Int, and initialize runs on
            // every bind, including when showSberSdkBtn has just hidden the button.
            val width = itemView.context.resources.getDimension(R.dimen.defaultButtonWidth).toInt()
            val height =
                itemView.context.resources.getDimension(R.dimen.defaultButtonHeight).toInt()
            sberBtn.initialize(width, height)

            // Поле для уточнения параметров доставки
            expressDeliveryHint.visibility =
                if (order.deliveryDescription.isNullOrEmpty()) View.GONE else View.VISIBLE
            // Text is set only when a description exists; otherwise the view keeps the previous
            // text but is already GONE from the line above.
            if (order.deliveryDescription.isNullOrEmpty().not()) {
                expressDeliveryHint.text = order.deliveryDescription
            }
        }

        /**
         * The address view is shown when an address is present and hidden when empty.
         */
        private fun setAddress(order: Order) = with(binding) {
            // Extra address info goes on a second line only when non-empty, so an address "A" with
            // info "B" shows "A\nB", and with empty info it shows just "A".
            if (order.deliveryAddress.isNullOrEmpty().not()) {
                var deliveryAddress = order.deliveryAddress
                deliveryAddress += if (order.deliveryAddrsInfo.isNullOrEmpty()) "" else {
                    "\n" + order.deliveryAddrsInfo
                }
                binding.address.text = deliveryAddress
                binding.address.visible()
            } else {
                binding.address.gone()
            }
        }

        /**
         * Visible only when the order is active, its first payment method has payCode "sbersdk",
         * and that method's status is neither success nor progress. A null or empty payment list
         * hides the button.
         */
        private fun showSberSdkBtn(order: Order) = with(binding) {
            val payMethod = order.paymentMethod?.firstOrNull()
            if (order.isActive) {
                binding.sberBtn.visibility =
                    if (payMethod != null && payMethod.payCode == "sbersdk" && payMethod.getPaymentStatus() == false) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
            } else {
                binding.sberBtn.gone()
            }
        }

        /**
         * True only for the style strings "success" and "progress"; any other value, including
         * null, counts as unpaid here.
         */
        private fun Order.PaymentMethod.getPaymentStatus() =
            payStatusStyle == "success" || payStatusStyle == "progress"

        private fun setListeners(
            order: Order,
            navController: NavController,
            viewModel: OrdersViewModel
        ) = with(binding) {

            // Opens the payment web view with the first method's link and the order id. The
            // try/catch turns any exception, such as first() on an empty list or a navigation
            // failure, into a long Toast showing the exception text.
            binding.payBtn.setOnClickListener {
                try {
                    val paymentUrl = order.paymentMethod?.first()?.paymentLink
                    val bundle = Bundle().apply {
                        putString("extra_url", paymentUrl)
                        putString("extra_order_id", order.id)
                    }
                    navController.navigate(R.id.action_global_webViewFragment, bundle)
                } catch (e: Exception) {
                    Toast.makeText(itemView.context, e.toString(), Toast.LENGTH_LONG).show()
                }
            }

            repeatOrderBtn.setOnClickListener {
                viewModel.copyOrder(order.id)
                // отправка события add_to_cart для каждого товара заказа
                for (orderItem in order.items) {
                    amSendAddToCartProductEvent(null, orderItem)
                }
            }

            // Tapping the card itself opens order details, passing the id under the same
            // "extra_order_id" key that the payment screen receives.
            root.setOnClickListener {
                val bundle = Bundle().apply {
                    putString("extra_order_id", order.id)
                }
                navController.navigate(
                    R.id.action_fragmentOrdersList_to_fragmentOrderDetail,
                    bundle
                )
            }
            binding.pushBtn.setOnClickListener {
                viewModel.sendNewPush(id = order.id)
            }

            // Readiness is checked at click time with the holder's context and sent with the order
            // id as a Pair, so the view model receives both values.
            binding.sberBtn.setOnClickListener {
                val isReady = SPaySdkApp.getInstance().isReadyForSPaySdk(itemView.context)
                viewModel.sendPaySdkEvent(
                    pair = Pair(isReady, order.id)
                )
            }
        }

        /**
         * A missing push object hides the button, the info label and the sent label together.
         * Otherwise showPushBtn decides which of them to show.
         */
        private fun showPushInfo(pushInfo: Order.Push?) {
            if (pushInfo == null) {
                binding.pushBtn.gone()
                binding.pushInfo.gone()
                binding.pushInfoSend.gone()
            } else {
                showPushBtn(pushInfo)
            }
        }

        /**
         * When status is false all three push views are hidden. When it is true the sent label
         * shows, and a time above zero shows the info label instead of the button; zero or less
         * shows the button.
         */
        private fun showPushBtn(pushInfo: Order.Push) = with(binding) {
            if (!pushInfo.status) {
                pushBtn.gone()
                this.pushInfo.gone()
                pushInfoSend.gone()
            } else {
                pushInfoSend.visible()
                when (pushInfo.time > 0) {
                    true -> {
                        pushBtn.gone()
                        this.pushInfo.visible()
                    }
                    false -> {
                        this.pushInfo.gone()
                        pushBtn.visible()
                    }
                }
            }
        }

        /**
         * Tints the status badge gray for inactive orders and green for active ones. For active
         * orders the pay button is hidden when the payment list is empty or the first link is an
         * empty string; any other case, including a null list or null link, shows it.
         */
        private fun showPayBtn(
            order: Order,
            grayDrawable: Int,
            greenDrawable: Int
        ) = with(binding) {
            if (order.isActive.not()) {
                orderStatus.backgroundTintList = ColorStateList.valueOf(grayDrawable)
                payBtn.gone()
            } else {
                orderStatus.backgroundTintList = ColorStateList.valueOf(greenDrawable)

                if (order.paymentMethod?.isEmpty() == true || order.paymentMethod?.firstOrNull()?.paymentLink?.isEmpty() == true) {
                    payBtn.gone()
                } else {
                    payBtn.visible()
                }
            }
        }

        /**
         * Fills the thumbnail strip with at most four cells. With 5 items, three images are shown
         * and the fourth cell reads the remainder text with "2"; with 4 items, the fourth cell
         * shows "1" instead of the fourth image.
         */
        private fun showProductImage(orderList: List<Order.OrderItems>) {

            // Computed once for the remainder cell; with three or fewer items it is zero or
            // negative, but the loop ends before any remainder cell is built.
            val itemCount = (orderList.size - 3).toString()

            // Clears thumbnails from the previous order bound to this recycled holder; without it,
            // cells would pile up across binds.
            binding.orderProductContainer.removeAllViews()

            for (i in orderList.indices) {
                val imageFrameBinding =
                    LayoutImageFrameBinding.inflate(
                        LayoutInflater.from(itemView.context),
                        binding.orderProductContainer,
                        false
                    )
                binding.orderProductContainer.addView(imageFrameBinding.root)

                // Четвёртая ячейка показывает количество оставшихся товаров
                if (i == 3) {
                    imageFrameBinding.counter.visible()
                    imageFrameBinding.image.invisible()
                    imageFrameBinding.itemCount.invisible()
                    imageFrameBinding.counter.text =
                        itemView.context.getString(R.string.orderRemainder, itemCount)
                    // Returning ends the whole method, not just this pass, so no cells are added
                    // after the remainder cell.
                    return
                }

                Glide.with(imageFrameBinding.root)
                    .load(orderList[i].src.makeLink())
                    .into(imageFrameBinding.image)

                // orZero treats a missing count as zero, so only counts of 2 or more get the
                // quantity badge; for example, a count of 3 fills orderItemCounter with "3".
                if (orderList[i].count.orZero() > 1) {
                    imageFrameBinding.itemCount.visible()
                    imageFrameBinding.itemCount.text =
                        itemView.context.getString(
                            R.string.orderItemCounter,
                            orderList[i].count.toString()
                        )
                } else {
                    imageFrameBinding.itemCount.invisible()
                }
            }
        }

        /**
         * Builds the title from the orderToolbarTitle string resource, with the order id and the
         * already formatted date as its two arguments.
         */
        private fun getOrderName(orderId: String, orderDate: String): String {
            val orderName = itemView.context.getString(
                R.string.orderToolbarTitle, orderId,
                orderDate
            )

            return orderName
        }
    }

    /**
     * Both checks return false for any pair that is not two Order items, so date, button and
     * progress rows are never reported as the same item or the same content.
     */
    class DiffCallback : DiffUtil.ItemCallback<OrdersItem>() {
        override fun areItemsTheSame(oldItem: OrdersItem, newItem: OrdersItem): Boolean {
            return if (oldItem is Order && newItem is Order) oldItem == newItem
            else false
        }

        override fun areContentsTheSame(oldItem: OrdersItem, newItem: OrdersItem): Boolean {
            return if (oldItem is Order && newItem is Order) oldItem.id == newItem.id || oldItem.status == newItem.status
            else false
        }
    }

    /**
     * Load-more row; the item's isActive flag decides which list gets the next page.
     */
    class ButtonVH(
        private val binding: RvLoadMoreBtnBinding
    ) : OrdersVH(binding.root) {
        companion object {
            fun getViewHolder(parent: ViewGroup): ButtonVH {
                val inflater = LayoutInflater.from(parent.context)
                val binding = RvLoadMoreBtnBinding.inflate(inflater, parent, false)
                return ButtonVH(binding)
            }
        }

        override fun bind(
            item: OrdersItem,
            position: Int,
            navController: NavController,
            viewModel: OrdersViewModel
        ) {
            val button = (item as ShowMoreButton)

            // An active button asks for the next page of active orders, passing false; an inactive
            // one asks for the next page of completed orders.
            binding.root.setOnClickListener {
                if (button.isActive) {
                    viewModel.getNewPageActiveOrdersList(false)
                } else {
                    viewModel.getNewPageCompletedOrdersList()
                }
            }
        }
    }

    /**
     * The root view is the text view itself, and the date string is shown as given, with no
     * formatting here.
     */
    class DateVH(
        private val binding: RvDateOrderBinding
    ) : OrdersVH(binding.root) {
        companion object {
            fun getViewHolder(parent: ViewGroup): DateVH {
                val inflater = LayoutInflater.from(parent.context)
                val binding = RvDateOrderBinding.inflate(inflater, parent, false)
                return DateVH(binding)
            }
        }

        override fun bind(
            item: OrdersItem,
            position: Int,
            navController: NavController,
            viewModel: OrdersViewModel
        ) {
            val date = (item as DateItem).date

            binding.root.text = date
        }
    }

    /**
     * Shows only its static layout; bind sets nothing, since the progress item carries no data to
     * display.
     */
    class ProgressBarVH(binding: LayoutProgressBarBinding) : OrdersVH(binding.root) {
        companion object {
            fun getViewHolder(parent: ViewGroup): ProgressBarVH {
                val inflater = LayoutInflater.from(parent.context)
                val binding = LayoutProgressBarBinding.inflate(inflater, parent, false)
                return ProgressBarVH(binding)
            }
        }

        override fun bind(
            item: OrdersItem,
            position: Int,
            navController: NavController,
            viewModel: OrdersViewModel
        ) {
        }
    }

    /**
     * These numbers must stay equal to the TYPE_ constants that getItemViewType returns; any other
     * number throws IllegalArgumentException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrdersVH {
        return when (viewType) {
            1 -> OrderListVH.getViewHolder(parent)
            2 -> ButtonVH.getViewHolder(parent)
            3 -> DateVH.getViewHolder(parent)
            4 -> ProgressBarVH.getViewHolder(parent)
            else -> throw IllegalArgumentException("Wrong view type.")
        }
    }

    override fun onBindViewHolder(holder: OrdersVH, position: Int) {
        val item = getItem(position)
        holder.bind(item, position, navController, viewModel)
    }

    /**
     * Classifies each item by its runtime type. An OrdersItem subtype not listed here throws, so a
     * new item kind needs a branch here, a holder class and a case in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when (item) {
            is Order -> TYPE_ORDER
            is ShowMoreButton -> TYPE_SHOW_MORE_BTN
            is DateItem -> TYPE_DATE
            is Progressbar -> TYPE_PROGRESS_BAR
            else -> throw IllegalArgumentException("Wrong item position.")
        }
    }

    /**
     * View type ids shared by getItemViewType and the literals in onCreateViewHolder.
     */
    companion object {
        const val TYPE_ORDER = 1
        const val TYPE_SHOW_MORE_BTN = 2
        const val TYPE_DATE = 3
        const val TYPE_PROGRESS_BAR = 4
    }
}
