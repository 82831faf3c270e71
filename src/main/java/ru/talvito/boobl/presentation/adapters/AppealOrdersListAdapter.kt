/*
 * Renders a mixed list of year headers, date headers and order cards for the support screen,
 * choosing a view holder type by the class of each item. getItemViewType maps each OrdersItem
 * subclass to a type constant, onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder hands the item to bind together with the shared NavController, SupportViewModel
 * and optional click callback. Tapping an order card first passes the order id to the view model's
 * chooseOrder and then invokes the callback with that id and a formatted title. DiffCallback
 * rebinds an order card only when its isSelected flag differs, which is what updates the card
 * background after a new list is submitted.
 */
package ru.talvito.boobl.presentation.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.LayoutImageFrameBinding
import ru.talvito.boobl.databinding.RvDateOrderBinding
import ru.talvito.boobl.databinding.RvDateYearOrderBinding
import ru.talvito.boobl.databinding.RvSupportOrderItemBinding
import ru.talvito.boobl.models.DateItem
import ru.talvito.boobl.models.DateYearItem
import ru.talvito.boobl.models.Order
import ru.talvito.boobl.models.OrdersItem
import ru.talvito.boobl.presentation.fragments.profile.support.SupportViewModel
import ru.talvito.boobl.utils.getDate
import ru.talvito.boobl.utils.gone
import ru.talvito.boobl.utils.invisible
import ru.talvito.boobl.utils.makeLink
import ru.talvito.boobl.utils.orZero
import ru.talvito.boobl.utils.setSizeForText
import ru.talvito.boobl.utils.visible

class AppealOrdersListAdapter(
    val navController: NavController,
    val viewModel: SupportViewModel,
    private val onClick : ((String, String) -> Unit)?
) : ListAdapter<OrdersItem, AppealOrdersListAdapter.OrdersVH>(DiffCallback()) {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; the two
     * must stay in step, because an unknown code throws.
     */
    companion object {
        const val TYPE_ORDER = 1
        const val TYPE_DATE = 2
        const val TYPE_YEAR = 3
    }

    /**
     * Common base so onBindViewHolder can call bind without knowing the concrete holder; each
     * subclass casts the item to the one model class it renders.
     */
    sealed class OrdersVH(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(
            item: OrdersItem,
            position: Int,
            navController: NavController,
            viewModel: SupportViewModel,
            onClick: ((String, String) -> Unit)?
        )
    }

    class YearVH(private val binding: RvDateYearOrderBinding) : OrdersVH(binding.root) {

        override fun bind(
            item: OrdersItem,
            position: Int,
            navController: NavController,
            viewModel: SupportViewModel,
            onClick: ((String, String) -> Unit)?
        ) {
            // The cast relies on getItemViewType sending only DateYearItem to TYPE_YEAR; any other
            // item here would throw ClassCastException.
            val yearItem = item as DateYearItem

            // The layout's root is the text view itself, so the year string is set on it directly.
            binding.root.text = yearItem.year
        }

        companion object {
            fun getViewHolder(parent: ViewGroup): YearVH {
                val dividerBinding = RvDateYearOrderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return YearVH(dividerBinding)
            }
        }
    }

    class DateVH(private val binding: RvDateOrderBinding) : OrdersVH(binding.root) {

        override fun bind(
            item: OrdersItem,
            position: Int,
            navController: NavController,
            viewModel: SupportViewModel,
            onClick: ((String, String) -> Unit)?
        ) {
            val dateItem = item as DateItem

            // getDimension returns the textSizeSlimTiny dimension in pixels, and setSizeForText
            // applies it on every bind along with the colour below.
            setSizeForText(binding.root, itemView.context.resources.getDimension(R.dimen.textSizeSlimTiny))
            binding.root.setTextColor(ContextCompat.getColor(itemView.context, R.color.take_text_color))

            binding.root.text = dateItem.date
        }

        companion object {
            fun getViewHolder(parent: ViewGroup): DateVH {
                val dividerBinding = RvDateOrderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return DateVH(dividerBinding)
            }
        }
    }

    /**
     * Order card holder: fills status, title, optional delivery place and date, method, address,
     * price and the product thumbnail strip, and wires the tap that selects the order.
     */
    class OrderListVH(private val binding: RvSupportOrderItemBinding) : OrdersVH(binding.root) {

        override fun bind(
            item: OrdersItem,
            position: Int,
            navController: NavController,
            viewModel: SupportViewModel,
            onClick: ((String, String) -> Unit)?
        ) {
            val order = item as Order

            // The background reflects isSelected; since DiffCallback compares only this flag for
            // orders, toggling it is what triggers a rebind.
            binding.root.setBackgroundResource(
                if (order.isSelected)
                    R.drawable.bg_view_count_selector
                else R.drawable.rec_round_corners_gray
            )

            binding.orderStatus.text = order.status

            // order.date is scaled by 1000, turning seconds into the milliseconds getDate takes;
            // the 1000L literal makes the product a Long so large values do not overflow Int.
            val orderDate = getDate(order.date * 1000L)
            binding.orderName.text = getOrderName(order.id, orderDate)

            // Null or empty hides the row with gone so it takes no space; the else branch must
            // call visible because a recycled holder may still be gone from an earlier order.
            if (order.deliveryPlace.isNullOrEmpty()) {
                binding.takePlace.gone()
            } else {
                binding.takePlace.visible()
                binding.takePlace.text = order.deliveryPlace
            }

            if (order. deliveryDate.isNullOrEmpty()) {
                binding.dataDelivery.gone()
            } else {
                binding.dataDelivery.visible()
                binding.dataDelivery.text = itemView.context.getString(R.string.deliveryData, order.deliveryDate)
            }

            binding.orderDelivery.text = order.deliveryMethod
            binding.address.text = order.deliveryAddress

            binding.orderPrice.setPrice("${order.price}")

            showProductImage(order.items)

            // The listener captures this order and its formatted date; the view model is told
            // first, then the optional callback gets the id and the same title shown on the card.
            binding.root.setOnClickListener {
                viewModel.chooseOrder(order.id)
                onClick?.invoke(order.id, getOrderName(order.id, orderDate))
            }
        }

        /**
         * Items at index 0 to 2 get an image; if a fourth item exists its frame shows a remainder
         * counter instead and the loop stops. Example: 5 items give three images plus a counter
         * built from countRemainder "2"; 3 items give three images and no counter.
         */
        private fun showProductImage(items: List<Order.OrderItems>) {
            val maxImage = 3
            val countRemainder = (items.size - maxImage).toString()

            // Holders are recycled, so frames from the previous bind are removed first; otherwise
            // thumbnails would pile up.
            binding.orderProductContainer.removeAllViews()

            for ((position, item) in  items.withIndex()) {
                val counterItemBinding = LayoutImageFrameBinding.inflate(
                    LayoutInflater.from(itemView.context),
                    binding.orderProductContainer,
                    false
                )
                binding.orderProductContainer.addView(counterItemBinding.root)


                // The fourth frame (index 3) becomes the counter, so the strip never shows more
                // than four frames.
                if (position == maxImage) {
                    counterItemBinding.counter.visible()
                    counterItemBinding.image.invisible()
                    counterItemBinding.itemCount.invisible()

                    counterItemBinding.counter.text = itemView.context.getString(R.string.orderRemainder, countRemainder)

                    break
                }


                Glide.with(counterItemBinding.root)
                    .load(item.src.makeLink())
                    .into(counterItemBinding.image)

                // A null count becomes 0 through orZero, so the badge appears only for quantities
                // of 2 or more.
                if (item.count.orZero() > 1) {
                    counterItemBinding.itemCount.visible()
                    counterItemBinding.itemCount.text = itemView.context.getString(R.string.orderItemCounter, item.count.toString())
                } else {
                    counterItemBinding.itemCount.invisible()
                }
            }
        }

        /**
         * Title comes from the orderToolbarTitle string resource filled with the id and formatted
         * date; the same text is passed to onClick.
         */
        private fun getOrderName(orderId: String, orderDate: String): String {
            return itemView.context.getString(
                R.string.orderToolbarTitle,
                orderId,
                orderDate
            )
        }

        companion object {
            fun getViewHolder(parent: ViewGroup): OrderListVH {
                val cartBinding = RvSupportOrderItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )

                return OrderListVH(cartBinding)
            }
        }
    }

    /**
     * Two year headers, or two date headers, always count as the same item and their contents are
     * compared by equals. Orders match by id and count as unchanged while isSelected is equal, so
     * other field changes on the same id do not rebind. Items of different classes are never the
     * same.
     */
    class DiffCallback : DiffUtil.ItemCallback<OrdersItem>() {
        override fun areItemsTheSame(oldItem: OrdersItem, newItem: OrdersItem): Boolean {
            return if (oldItem is Order && newItem is Order) {
                oldItem.id == newItem.id
            } else if (oldItem is DateYearItem && newItem is DateYearItem) {
                true
            } else if (oldItem is DateItem && newItem is DateItem){
                true
            }else false
        }

        override fun areContentsTheSame(oldItem: OrdersItem, newItem: OrdersItem): Boolean {
            return if (oldItem is Order && newItem is Order) {
                oldItem.isSelected == newItem.isSelected
            } else if (oldItem is DateYearItem && newItem is DateYearItem) {
                oldItem == newItem
            } else if (oldItem is DateItem && newItem is DateItem){
                oldItem == newItem
            }else false
        }
    }


    /**
     * Any view type outside the three constants throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrdersVH {
        return when (viewType) {
            TYPE_ORDER -> OrderListVH.getViewHolder(parent)
            TYPE_DATE -> DateVH.getViewHolder(parent)
            TYPE_YEAR -> YearVH.getViewHolder(parent)
            else -> throw IllegalArgumentException("Wrong view type.")
        }
    }

    override fun onBindViewHolder(holder: OrdersVH, position: Int) {
        val item = getItem(position)
        holder.bind(item, position, navController, viewModel, onClick)
    }

    override fun getItemViewType(position: Int): Int {
        // Any OrdersItem that is none of these three classes throws when the list is laid out.
        return when (getItem(position)) {
            is DateYearItem -> TYPE_YEAR
            is DateItem -> TYPE_DATE
            is Order -> TYPE_ORDER
            else -> throw IllegalArgumentException("Wrong item position.")
        }
    }

}
