/*
 * Shows pickup points or shops as cards in the order map's list, and matches old and new items by
 * id. Each bound card gets a "pickup here" callback, which the adapter sends to the view model:
 * selectShop in SHOPS mode, sendPickupHereButtonClickedEvent in PICKUPS mode, and error in any
 * other mode. While binding, the holder reads makeOrderVM.mapMode to choose the short address
 * text, its size and the card's top margin, so the mode must be SHOPS or PICKUPS before items
 * bind. Callers may later use hideButtonAndDivider, hideDivider or showSchedule on a bound holder,
 * because bind shows the button again and hides the schedule container.
 */
package ru.talvito.boobl.presentation.fragments.makeOrder.adapters

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.LayoutShopBinding
import ru.talvito.boobl.models.PickupPoint
import ru.talvito.boobl.presentation.fragments.makeOrder.MakeOrderViewModel
import ru.talvito.boobl.presentation.fragments.makeOrder.parts.ShopFragment
import ru.talvito.boobl.utils.setSizeForText

class PickupPointAdapter(private val makeOrderVM: MakeOrderViewModel)
    : ListAdapter<PickupPoint, PickupPointAdapter.PickupPointVH>(PickupPointDiffUtilCallback()) {

    /**
     * The adapter is nullable, so a holder built without one can still bind, but its getItem
     * throws.
     */
    class PickupPointVH(
        private val binding: LayoutShopBinding,
        private val adapter: PickupPointAdapter?,
        private val makeOrderVM: MakeOrderViewModel
    ) : RecyclerView.ViewHolder(binding.root) {

        companion object {

            fun getViewHolder(
                parent: ViewGroup,
                adapter: PickupPointAdapter,
                makeOrderVM: MakeOrderViewModel
            ): PickupPointVH {

                val layoutInflater = LayoutInflater.from(parent.context)
                val binding = LayoutShopBinding.inflate(layoutInflater, parent, false)
                return PickupPointVH(binding, adapter, makeOrderVM)
            }
        }

        /**
         * Holders are recycled, so every view this touches is set on both branches of its
         * condition; otherwise a card would keep state left over from a different point.
         */
        fun bind(pickupPoint: PickupPoint, onPickupHereClicked: (PickupPoint) -> Unit) {

            val shortShopAddressText = getShortShopAddressText(pickupPoint)
            val shortShopAddressTextSize = getShortShopAddressTextSize()
            binding.shortShopAddress.setSizeForText(shortShopAddressTextSize)
            binding.shortShopAddress.text = shortShopAddressText

            val readyForPickupAmountsText = pickupPoint.availableItems
            binding.availableItems.text = readyForPickupAmountsText
            // A blank available-items text hides the row entirely instead of leaving an empty
            // line.
            binding.availableItems.visibility =
                if (readyForPickupAmountsText.isNotBlank()) VISIBLE
                else GONE

            binding.fullShopAddress.text = pickupPoint.fullShopAddress
            binding.schedule.text = itemView.context.getString(
                R.string.workTimeShop,
                pickupPoint.schedule
            )
            // The schedule text is filled in above but stays hidden until showSchedule is called
            // with a non-blank value.
            binding.scheduleContainer.visibility = GONE
            (binding.recyclerView.layoutManager as LinearLayoutManager).orientation =
                RecyclerView.HORIZONTAL

            // A recycled holder still has the decoration added by its previous bind. Removing the
            // first one before adding a new one keeps a single copy, so the spacing doesn't grow
            // with each rebind.
            if (binding.recyclerView.itemDecorationCount > 0) {
                binding.recyclerView.removeItemDecorationAt(0)
            }
            // Each bind gets a fresh mini-product adapter, with products sorted by count from
            // highest to lowest; for example, counts 1, 3 and 2 show as 3, 2, 1.
            val adapter = OrderMiniProductAdapter()
            binding.recyclerView.addItemDecoration(ShopFragment.MiniProductsItemDecoration())
            binding.recyclerView.adapter = adapter
            adapter.submitList(pickupPoint.products.sortedByDescending { it.count })
            // This brings back the button that hideButtonAndDivider may have hidden while this
            // holder showed another point.
            binding.pickupHereButton.visibility = VISIBLE
            binding.pickupHereButton.setOnClickListener {
                onPickupHereClicked(pickupPoint)
            }

            if (!pickupPoint.allItemsAreAvailable) {
                binding.hint.visibility = VISIBLE
            } else {
                binding.hint.visibility = GONE
            }

            // The company block shows only for a company name that is non-null and not blank, and
            // its name and color are set only in that case.
            binding.deliveryCompanyBlock.isVisible =
                !pickupPoint.pickupPointCompanyName.isNullOrBlank()

            if (binding.deliveryCompanyBlock.isVisible) {
                binding.deliveryCompanyName.text = pickupPoint.pickupPointCompanyName
                binding.deliveryCompanyColor.backgroundTintList = ColorStateList
                    .valueOf(Color.parseColor(getColor(pickupPoint.pickupPointCompanyColor)))
            }

            // In PICKUPS mode the address container gets the tiny top margin, and in other modes
            // the normal one; both sides always use the normal margin and the bottom margin is 0.
            val topMargin =
                if (makeOrderVM.mapMode == MakeOrderViewModel.MapMode.PICKUPS) {
                    itemView.resources.getDimension(R.dimen.tinyMargin)
                        .toInt()
                } else {
                    itemView.resources.getDimension(R.dimen.normalMargin)
                        .toInt()
                }

            val sidesMargins =
                itemView.resources.getDimension(R.dimen.normalMargin)
                    .toInt()

            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(sidesMargins, topMargin, sidesMargins, 0)
            }

            binding.fullShopAddressContainer.layoutParams = layoutParams
        }

        private fun getShortShopAddressTextSize(): Float {
            return if (makeOrderVM.mapMode == MakeOrderViewModel.MapMode.PICKUPS) {
               itemView.resources.getDimension(R.dimen.textSizeXTiny)
            } else {
                itemView.resources.getDimension(R.dimen.textSizeNormal)
            }
        }

        /**
         * SHOPS mode uses the point's own short address. PICKUPS mode builds a label from the zip
         * for the POSTOFFICE and SDEK types, so zip 101000 gives "Отделение 101000". Any other
         * company type or mode throws IllegalStateException through error.
         */
        private fun getShortShopAddressText(pickupPoint: PickupPoint): String {
           return when (makeOrderVM.mapMode) {
               MakeOrderViewModel.MapMode.SHOPS -> pickupPoint.shortShopAddress
               MakeOrderViewModel.MapMode.PICKUPS -> {
                   when (pickupPoint.typeDeliveryCompany) {
                       "POSTOFFICE" -> "Отделение ${pickupPoint.zip}"
                       "SDEK" -> "Отделение ${pickupPoint.zip}"
                       else -> error("Wrong map mode.")
                   }
               }
               else -> {
                   error("Wrong map mode.")
               }
           }
        }


        /**
         * Returns a string Color.parseColor can read. A stored hex value only gets a "#" prefix,
         * so "FF0000" becomes "#FF0000", and null falls back to the white color resource written
         * as eight hex digits.
         */
        fun getColor(hexColor: String?): String {
            return if (hexColor != null) {
                "#$hexColor"
            } else {
                val white = ContextCompat.getColor(itemView.context, R.color.white)
                // #AARRGGBB so that Color.parseColor can read it
                "#%08X".format(white)
            }
        }

        fun hideButtonAndDivider() {
            binding.pickupHereButton.visibility = GONE
            binding.divider.visibility = GONE
        }

        fun hideDivider() {
            binding.divider.visibility = GONE
        }

        /**
         * Looks up the point at the holder's current adapter position. It throws
         * UnsupportedOperationException when the holder was built without an adapter.
         */
        fun getItem(): PickupPoint {
            return adapter?.getItem(absoluteAdapterPosition)
                ?: throw UnsupportedOperationException("View holder initialized without adapter.")
        }

        /**
         * This changes only visibility; the schedule text itself is set in bind.
         */
        fun showSchedule(schedule: String) {
            binding.scheduleContainer.visibility =
                if (schedule.isNotBlank()) VISIBLE else GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PickupPointVH {
        return PickupPointVH.getViewHolder(parent, this, makeOrderVM)
    }

    override fun onBindViewHolder(holder: PickupPointVH, position: Int) {
        // Both SHOPS and PICKUPS modes pass the point the holder was bound with.
        holder.bind(getItem(position)) {
            when (makeOrderVM.mapMode) {
                MakeOrderViewModel.MapMode.SHOPS -> {
                    makeOrderVM.selectShop(it)
                }
                MakeOrderViewModel.MapMode.PICKUPS -> {
                    makeOrderVM.sendPickupHereButtonClickedEvent(it)
                }
                else -> error("Wrong map mode.")
            }
        }
    }

    /**
     * Items match by id and count as unchanged only when equal, so a point whose id stays the same
     * but whose data changes is rebound in place.
     */
    class PickupPointDiffUtilCallback : DiffUtil.ItemCallback<PickupPoint>() {

        override fun areItemsTheSame(oldItem: PickupPoint, newItem: PickupPoint): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: PickupPoint, newItem: PickupPoint): Boolean {
            return oldItem == newItem
        }
    }
}
