/*
 * Lists delivery companies with a checkbox each, tinting every company's icon from its hex color.
 * Check state is stored by writing isChecked straight into the DeliveryCompany objects of the
 * adapter's current list, with no new list being submitted. Both the checkbox and a tap on the
 * company name end in that write, because setting the checkbox programmatically fires its listener
 * as well. Rows are matched by type, both for identity and for contents.
 */
package ru.talvito.boobl.presentation.fragments.makeOrder.adapters

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.RvDeliveryCompanyItemBinding
import ru.talvito.boobl.models.DeliveryCompany

class DeliveryCompanyAdapter : ListAdapter<DeliveryCompany, DeliveryCompanyAdapter.CompanyVH>(
    DiffUtilCallback()
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CompanyVH {
        return CompanyVH.getViewHolder(parent)
    }

    override fun onBindViewHolder(holder: CompanyVH, position: Int) {
        // The current list and position go to the holder so its listeners can write check state
        // into the list items.
        holder.bind(getItem(position), currentList, position)
    }

    class CompanyVH(private val binding: RvDeliveryCompanyItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: DeliveryCompany, list: List<DeliveryCompany>, position: Int) {
            binding.apply {
                company.text = item.name

                // The tint falls back to the white resource color when the company has no color.
                company.iconTint = ColorStateList.valueOf(
                    Color.parseColor(
                        getColor(item.hexColor)
                    )
                )

                checkbox.setOnCheckedChangeListener(null)
                checkbox.isChecked = item.isChecked

                // Setting isChecked in bind fires no stale callback because the listener is
                // attached afterwards; a recycled holder's old listener is cleared before then.
                checkbox.setOnCheckedChangeListener { compoundButton, b ->
                    onCheckboxClicked(position, list, b)
                }

                // Tapping the name flips the checkbox; setting isChecked fires the checkbox
                // listener, which writes the same value into the list.
                company.setOnClickListener {
                    onCompanyClicked(position, list, !checkbox.isChecked)
                }
            }
        }

        private fun onCheckboxClicked(
            position: Int,
            list: List<DeliveryCompany>,
            checked: Boolean
        ) {
            // Changes the shared item object in place; no diff runs and other rows are not
            // rebound.
            list[position].isChecked = checked
        }

        private fun onCompanyClicked(
            position: Int,
            list: List<DeliveryCompany>,
            checked: Boolean
        ) {
            binding.checkbox.isChecked = checked
            list[position].isChecked = checked
        }

        /**
         * The stored color is expected without a leading '#', for example FF5500 becomes #FF5500;
         * when it is null, the resource color is formatted as eight ARGB hex digits, for example
         * 0xFF112233 becomes #FF112233. A string that Color.parseColor cannot read makes it throw.
         */
        fun getColor(hexColor: String?): String {
            return hexColor?.let {
                "#${it}"
            } ?: String.format(
                "#%08X",
                ContextCompat.getColor(
                    itemView.context,
                    R.color.white
                )
            )
        }

        companion object {
            fun getViewHolder(parent: ViewGroup) =
                CompanyVH(
                    RvDeliveryCompanyItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
        }
    }

    /**
     * Both checks compare only type, so a submitted item with the same type but a different name,
     * color or check state is not rebound.
     */
    class DiffUtilCallback : DiffUtil.ItemCallback<DeliveryCompany>() {
        override fun areItemsTheSame(
            oldItem: DeliveryCompany,
            newItem: DeliveryCompany
        ): Boolean {
            return oldItem.type == newItem.type
        }

        override fun areContentsTheSame(
            oldItem: DeliveryCompany,
            newItem: DeliveryCompany
        ): Boolean {
            return oldItem.type == newItem.type
        }
    }
}
