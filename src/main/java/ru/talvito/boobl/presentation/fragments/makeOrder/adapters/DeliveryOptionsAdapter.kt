/*
 * Shows the delivery and pickup options for an order as a list of tappable cards, each with its
 * cost, time, available items and optional carrier and origin lines. The adapter never changes
 * which option is selected: each card's background comes from the item's isSelected flag, and a
 * tap only hands the item to makeOrderVM.selectDeliveryOption. So the highlight moves only when a
 * new list with updated flags is submitted. List diffing reuses PickupPointAdapter's callback.
 */
package ru.talvito.boobl.presentation.fragments.makeOrder.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.RvDeliveryOptionItemBinding
import ru.talvito.boobl.models.PickupPoint
import ru.talvito.boobl.presentation.fragments.makeOrder.MakeOrderViewModel

class DeliveryOptionsAdapter(
    private val makeOrderVM: MakeOrderViewModel,
) : ListAdapter<PickupPoint, DeliveryOptionsAdapter.DeliveryOptionVH>(PickupPointAdapter.PickupPointDiffUtilCallback()) {

    /**
     * Holds a reference to its adapter so the click handler can read the item at the holder's
     * current position instead of the one captured at bind time.
     */
    class DeliveryOptionVH(
        private val binding: RvDeliveryOptionItemBinding,
       private val adapter: DeliveryOptionsAdapter
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(option: PickupPoint, makeOrderVM: MakeOrderViewModel) {
            binding.availableProducts.text = option.availableItems
            binding.deliveryTime.text = option.deliveryTime

            val deliveryCost = option.deliveryCost
            val ctx = itemView.context
            try {
                // deliveryCost is text that is parsed as a number: "0" or "0.00" give 0f and show
                // the free-delivery string, "350" is shown as is, and text that does not parse
                // throws and is handled by the catch below.
                val deliveryPrice: String = if (deliveryCost.toFloat() == 0f) {
                    (ctx.getString(R.string.freeDelivery))
                } else deliveryCost

                binding.deliveryCost.setPrice(deliveryPrice)
                binding.deliveryCost.setFontFamily(R.font.roboto_medium)
            }  catch (e: Exception) {
                // Unparseable cost text is shown unchanged, with the same font as the parsed case.
                binding.deliveryCost.setPrice(deliveryCost)
                binding.deliveryCost.setFontFamily(R.font.roboto_medium)
            }

            binding.root.setBackgroundResource(
                if (option.isSelected) R.drawable.bg_delivery_option_active
                else R.drawable.bg_delivery_option_inactive
            )

            binding.root.setOnClickListener {
                // A holder that has been removed or not yet laid out reports NO_POSITION (-1), and
                // looking up the item with it would fail, so the tap is ignored.
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                makeOrderVM.selectDeliveryOption(getItem())
            }

            // A null whom hides the line. Text is only written when the line is visible, so a
            // recycled hidden view may keep old text that is never shown.
            binding.deliveryByWhom.visibility = if (option.whom != null) View.VISIBLE else View.GONE
            if (binding.deliveryByWhom.visibility == View.VISIBLE) {
                binding.deliveryByWhom.text = option.whom
            }

            binding.deliveryFrom.visibility = if (option.from != null) View.VISIBLE else View.GONE
            if (binding.deliveryFrom.visibility == View.VISIBLE) {
                binding.deliveryFrom.text = option.from
            }
        }

        private fun getItem() = adapter.getItem(absoluteAdapterPosition)

        companion object {
            fun getViewHolder(
                parent: ViewGroup,
                adapter: DeliveryOptionsAdapter,
            ): DeliveryOptionVH {
                return DeliveryOptionVH(
                    binding = RvDeliveryOptionItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                    adapter
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        DeliveryOptionVH.getViewHolder(parent, this)

    override fun onBindViewHolder(holder: DeliveryOptionVH, position: Int) {
        holder.bind(getItem(position), makeOrderVM)
    }
}
