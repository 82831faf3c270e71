/*
 * Lists the available payment systems as a single-choice list with a checked icon on each row. The
 * selection lives entirely in the adapter's list: tapping a row builds a new list in which only
 * the items with the tapped id have checked set, and submits it back to the same adapter. DiffUtil
 * then matches items by id and rebinds only the rows whose checked flag changed.
 */
package ru.talvito.boobl.presentation.fragments.makeOrder.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.RvPaymentTypeBinding
import ru.talvito.boobl.models.PaySystem
import ru.talvito.boobl.utils.makeLink

class PaySystemsAdapter(
) : ListAdapter<PaySystem, PaySystemsAdapter.PaySystemVH>(PaySystemDiffUtilCallback()) {

    class PaySystemVH(
        private val binding: RvPaymentTypeBinding,
        private val adapter: PaySystemsAdapter
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: PaySystem) {
            binding.paymentTitle.setText( item.name)
            binding.checkedIcon.setImageResource(
                if (item.checked) R.drawable.ic_payment_checked
                else R.drawable.ic_payment_unchecked
            )

            Glide.with(itemView.context)
                .load(makeLink(item.imageUrl))
                .into(binding.paymentIcon)

            binding.root.setOnClickListener {
                // Guards against taps on a holder without a position (NO_POSITION), where getItem
                // would fail.
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                // The id is taken before the list is rebuilt. Every item with this id becomes
                // checked, so duplicate ids would leave more than one row checked.
                val selectedId = getItem().id
                adapter.submitList(
                    adapter.currentList.map {
                        // Fresh objects copy every field and change only checked. For example,
                        // with ids 1, 2 and 3 and id 1 checked, tapping 3 unchecks 1 and checks 3,
                        // while 2 compares equal and is not rebound.
                        return@map PaySystem(
                            id = it.id,
                            name = it.name,
                            active = it.active,
                            imageUrl = it.imageUrl,
                            checked = it.id == selectedId,
                            description = it.description,
                            xmlId = it.xmlId,
                            code = it.code
                        )
                    }
                )
            }
        }

        fun getItem() = adapter.getItem(absoluteAdapterPosition)

        companion object {
            fun getViewHolder(
                parent: ViewGroup,
                adapter: PaySystemsAdapter
            ) = PaySystemVH(
                binding = RvPaymentTypeBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
                adapter = adapter
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PaySystemVH.getViewHolder(parent, this)

    override fun onBindViewHolder(holder: PaySystemVH, position: Int) {
        holder.bind(getItem(position))
    }

    class PaySystemDiffUtilCallback : DiffUtil.ItemCallback<PaySystem>() {
        /**
         * Rows are identified by id, and a row is redrawn when == reports a change, such as a
         * flipped checked flag.
         */
        override fun areItemsTheSame(oldItem: PaySystem, newItem: PaySystem) =
            oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: PaySystem, newItem: PaySystem) =
            oldItem == newItem
    }
}
