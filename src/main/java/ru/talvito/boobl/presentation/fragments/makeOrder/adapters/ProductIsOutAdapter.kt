/*
 * Shows the product-is-out options as a single-choice list, where each row's background shows
 * whether it is checked. A tap on a row builds a new list from the adapter's current list with
 * only the tapped id checked, then submits it. Selection therefore lives in the list items, not in
 * the holders, and the diff callback, which matches rows by id, decides which rows rebind with the
 * new background.
 */
package ru.talvito.boobl.presentation.fragments.makeOrder.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.RvProductIsOutTypeBinding
import ru.talvito.boobl.models.ProductIsOutItem

class ProductIsOutAdapter : ListAdapter<ProductIsOutItem, ProductIsOutAdapter.OutItemVariantsVH>(ProductIsOutDiffUtilCallback()) {

    class OutItemVariantsVH(
        private val binding: RvProductIsOutTypeBinding,
        private val adapter: ProductIsOutAdapter
    ) : RecyclerView.ViewHolder(binding.root) {

        companion object {

            fun getViewHolder(parent: ViewGroup, adapter: ProductIsOutAdapter): OutItemVariantsVH {

                val layoutInflater = LayoutInflater.from(parent.context)
                val binding = RvProductIsOutTypeBinding.inflate(layoutInflater, parent, false)
                return OutItemVariantsVH(binding, adapter)
            }
        }

        fun bind(item: ProductIsOutItem) {
            binding.name.text = item.name
            binding.description.text = item.description
            binding.root.setBackgroundResource(
                if (item.checked) R.drawable.bg_delivery_type_active else R.drawable.bg_delivery_type_inactive
            )

            // The click handler reads the holder's position when the tap happens, not the item
            // captured at bind time, so it still finds the right row after the list shifts.
            binding.root.setOnClickListener {
                // Taps are ignored when the holder has no adapter position, because getItem would
                // have nothing valid to look up.
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener

                val clickedId = getItem().id
                // Every item is rebuilt with checked set only where its id equals the tapped one.
                // For example, with ids 1, 2 and 3, id 2 checked and a tap on 3, the result is
                // unchecked, unchecked, checked.
                val newList = adapter.currentList.map {
                    ProductIsOutItem(
                        id = it.id,
                        name = it.name,
                        description = it.description,
                        checked = it.id == clickedId
                    )
                }
                adapter.submitList(newList)
            }
        }

        fun getItem(): ProductIsOutItem {
            return adapter.getItem(absoluteAdapterPosition)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OutItemVariantsVH {
        return OutItemVariantsVH.getViewHolder(parent, this)
    }

    override fun onBindViewHolder(holder: OutItemVariantsVH, position: Int) {
        holder.bind(getItem(position))
    }

    class ProductIsOutDiffUtilCallback : DiffUtil.ItemCallback<ProductIsOutItem>() {

        /**
         * Items match by id, so a row whose checked flag changes is treated as the same row with
         * new content.
         */
        override fun areItemsTheSame(oldItem: ProductIsOutItem, newItem: ProductIsOutItem): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: ProductIsOutItem, newItem: ProductIsOutItem): Boolean {
            return oldItem == newItem
        }
    }
}
