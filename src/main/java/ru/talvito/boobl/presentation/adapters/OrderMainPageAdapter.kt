/*
 * Fills a RecyclerView with a mix of order cards and show-more buttons, and sizes each card to
 * nearly the full screen width. getItemViewType maps Order to TYPE_ORDER and ShowMoreButton to
 * TYPE_BUTTON, and onCreateViewHolder turns that type into OrderListVH or ButtonVH.
 * onBindViewHolder then calls the shared abstract bind with the NavController. Tapping an order
 * card opens the order detail screen with the order id in a bundle, and tapping the button opens
 * the orders list. Any other OrdersItem subtype throws IllegalArgumentException in
 * getItemViewType, before a holder is created.
 */
package ru.talvito.boobl.presentation.adapters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.NavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.RvBtnSeeAllBinding
import ru.talvito.boobl.databinding.RvOrdersForMainPageBinding
import ru.talvito.boobl.models.Order
import ru.talvito.boobl.models.OrdersItem
import ru.talvito.boobl.models.ShowMoreButton
import ru.talvito.boobl.utils.invisible
import ru.talvito.boobl.utils.makeLink
import ru.talvito.boobl.utils.orZero

class OrderMainPageAdapter(
    private val navController: NavController
) : ListAdapter<OrdersItem, OrderMainPageAdapter.OrderVH>(DiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderVH {
        return when (viewType) {
            TYPE_ORDER ->
                OrderListVH.getViewHolder(parent)
            TYPE_BUTTON ->
                ButtonVH.getViewHolder(parent)
            else ->
                throw IllegalArgumentException("Wrong view type.")
        }
    }

    override fun onBindViewHolder(holder: OrderVH, position: Int) {
        val item = getItem(position)
        holder.bind(item, position, navController)
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when (item) {
            is Order ->
                TYPE_ORDER
            is ShowMoreButton ->
                TYPE_BUTTON
            else ->
                throw IllegalArgumentException("Wrong item position.")
        }
    }

    /**
     * Sealed, so the only holders are the two declared here; each receives the raw OrdersItem and
     * casts it to the type it expects.
     */
    sealed class OrderVH(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(item: OrdersItem, position: Int, navController: NavController)
    }

    class OrderListVH(
        private var binding: RvOrdersForMainPageBinding
    ) : OrderVH(binding.root) {

        override fun bind(item: OrdersItem, position: Int, navController: NavController) {
            // This cast relies on getItemViewType having routed only Order items to this holder
            // type; any other item would throw ClassCastException here.
            item as Order

            // The card width is the screen width minus a margin on each side, for example 1080 px
            // minus 2 × 24 px gives 1032 px. Replacing layoutParams on every bind sets that width
            // whatever the layout file declares.
            val widthX = itemView.resources.displayMetrics.widthPixels -
                    itemView.resources.getDimension(R.dimen.tinyLargeMargin) * 2

            binding.root.layoutParams = ConstraintLayout.LayoutParams(widthX.toInt(),
                ConstraintLayout.LayoutParams.MATCH_PARENT)


            binding.orderStatus.text = item.status
            binding.titleOrder.text = itemView.context.getString(R.string
                .orderNumber, item.id)

            // An order with no items makes first() throw NoSuchElementException, which falls back
            // to an empty string, so Glide still runs and shows the placeholder on error.
            val imageUrl = try {
                item.items.first().src
            } catch (e: Exception) {
                ""
            }

            Glide.with(binding.root)
                .load(makeLink(imageUrl))
                .error(R.drawable.placeholder)
                .into(binding.image)


            // deliveryDate is taken as seconds and turned into milliseconds; a null gives an empty
            // string.
            val deliveryDate = try {
                // Any exception while converting or formatting also yields an empty string, which
                // the branch below treats the same as a missing date.
                if (item.deliveryDate == null) "" else getDate(item.deliveryDate?.toLong().orZero() * 1000)
            } catch (e: Exception) {
                ""
            }

            val place = item.deliveryPlace ?: ""

            // The method-and-date text is used only when the method differs from the literal
            // "Самовывоз" and a date was formatted. Otherwise the take-place text is shown, so
            // that method never shows a date.
            binding.deliveryDate.text = if (item.deliveryMethod != "Самовывоз" && deliveryDate.isNotEmpty())
                itemView.context.getString(R.string.orderMethodAndDate,
                    item.deliveryMethod,
                    place,
                    deliveryDate
                )
            else
                itemView.context.getString(R.string.orderMethodAndTakePlace,
                    item.deliveryMethod,
                    place
                )

            // The badge counts the items beyond the one pictured: count 3 shows "2", and a count
            // of 1 or 0 hides the badge.
            if (item.count > 1) {
                binding.itemCount.visibility = View.VISIBLE
                binding.itemCount.text = itemView.context.getString(R.string.orderRemainder,
                    (item.count - 1).toString()
                )
            } else
                binding.itemCount.invisible()

            binding.root.setOnClickListener {
                val bundle = Bundle()
                bundle.putString("extra_order_id", item.id)
                navController.navigate(R.id.fragmentOrderDetail, bundle)
            }

            val view = binding.root

            // The height is known only after layout. If the view is already laid out with no
            // pending request, it is read now; otherwise a one-shot listener waits for the next
            // layout. For example, a height of 93 px / 0.93 gives a minWidth of 100, so the badge
            // is slightly wider than it is tall.
            if (view.isLaidOut && !view.isLayoutRequested) {
                binding.itemCount.minWidth = (binding.itemCount.height / COUNT_VIEW_SIZE_RATIO).toInt()
            } else {
                view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // Removing itself first means each listener added by a bind runs for only
                        // one layout pass.
                        view.removeOnLayoutChangeListener(this)
                        binding.itemCount.minWidth = (binding.itemCount.height / COUNT_VIEW_SIZE_RATIO).toInt()
                    }
                })
            }
        }

        /**
         * Formats as the day and full month name in the default locale, dropping the year and
         * time, with a new SimpleDateFormat on each call.
         */
        fun getDate(timeMillis: Long): String {
            val formatter = SimpleDateFormat("dd MMMM", Locale.getDefault())
            val calendar = Date(timeMillis)

            return formatter.format(calendar)
        }

        companion object {
            fun getViewHolder(parent: ViewGroup): OrderListVH {
                val binding = RvOrdersForMainPageBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return OrderListVH(binding)
            }

            const val COUNT_VIEW_SIZE_RATIO = 0.93
        }
    }

    class ButtonVH(private val binding: RvBtnSeeAllBinding) :
        OrderVH(binding.root) {
        /**
         * The item and position are ignored; the button needs only the controller to open the
         * orders list.
         */
        override fun bind(item: OrdersItem, position: Int, navController: NavController) {
            binding.root.setOnClickListener {
                navController.navigate(R.id.fragmentOrdersList)
            }
        }

        companion object {
            fun getViewHolder(parent: ViewGroup): ButtonVH {
                val binding = RvBtnSeeAllBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return ButtonVH(binding)
            }
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<OrdersItem>() {
        override fun areItemsTheSame(oldItem: OrdersItem, newItem: OrdersItem): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: OrdersItem, newItem: OrdersItem): Boolean {
            // Always treated as changed, so every item is rebound
            return false
        }
    }


    companion object {
        /**
         * getItemViewType returns these values and onCreateViewHolder matches them; any other
         * value there throws.
         */
        const val TYPE_BUTTON = 2
        const val TYPE_ORDER = 1
    }
}
