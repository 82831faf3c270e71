/*
 * Shows delivery addresses as a single-choice list in which tapping a row makes it the only
 * checked address. Each holder keeps a reference to its adapter, so a click reads the adapter's
 * current list, rebuilds it with the new checked flags and submits it back. The diff callback then
 * matches rows by id and rebinds those whose contents changed, which refreshes the check icons.
 * The address line is assembled from the street text plus optional entrance, floor and intercom
 * parts.
 */
package ru.talvito.boobl.presentation.fragments.makeOrder.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.RvAddressBinding
import ru.talvito.boobl.presentation.dialogs.AddressesDialog

class AddressesAdapter : ListAdapter<AddressesDialog.OrderAddress, AddressesAdapter.AddressVH>(
    AddressesDiffUtilCallback()
) {

    /**
     * Holds the adapter so its click handler can read currentList and submit a replacement list.
     */
    class AddressVH(
        private val binding: RvAddressBinding,
        private val adapter: AddressesAdapter
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: AddressesDialog.OrderAddress) {
            binding.apply {
                address.text = getAddressText(item, itemView.context)
                comment.setText(item.comment)
                // A comment made only of whitespace counts as blank, so its view is hidden.
                comment.isVisible = item.comment.isNotBlank()

                checkedIcon.setImageResource(
                    if (item.checked) R.drawable.ic_payment_checked else R.drawable.ic_payment_unchecked
                )

                root.setOnClickListener {
                    // A holder whose item was removed or is not yet laid out reports NO_POSITION;
                    // reading item then would call getItem with -1.
                    if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                    val newData = arrayListOf<AddressesDialog.OrderAddress>()
                    // Id of the item at the holder's current position
                    val checkedItemId = this@AddressVH.item.id

                    // Every address is copied into a new object with checked true only for the
                    // tapped id; for example, ids 1, 2, 3 with 1 checked, tapping 3 gives false,
                    // false, true. The old objects are left untouched, so the diff can still
                    // compare old against new.
                    adapter.currentList.forEach { addressItem ->
                        newData.add(
                            AddressesDialog.OrderAddress(
                                addressItem.id,
                                addressItem.address,
                                addressItem.comment,
                                addressItem.id == checkedItemId,
                                addressItem.intercom,
                                addressItem.floor,
                                addressItem.entrance
                            )
                        )
                    }
                    // The diff runs against the previous list; only rows whose checked flag
                    // changed are rebound.
                    adapter.submitList(newData)
                }
            }
        }

        /**
         * Parts are appended in the order entrance, floor, intercom, each as a comma, the
         * lowercased label text and the value; with entrance 2, floor empty and intercom 15 the
         * result is the address followed by the entrance part and the intercom part.
         */
        private fun getAddressText(item: AddressesDialog.OrderAddress, ctx: Context): String {
            val builder = StringBuilder(item.address)
            builder
                .getBuilder(item.entrance, R.string.entrance, ctx)
                .getBuilder(item.floor, R.string.floor, ctx)
                .getBuilder(item.intercom, R.string.intercom, ctx)

            return builder.toString()
        }

        /**
         * Appends to and returns the same builder so calls can be chained; a null or empty part is
         * skipped, while a whitespace-only one is still appended.
         */
        private fun StringBuilder.getBuilder(adrEl: String?, res: Int, ctx: Context): StringBuilder {
            return if (!adrEl.isNullOrEmpty()) {
                this.append(", ${ctx.getString(res).lowercase()} $adrEl")
            } else this
        }

        /**
         * Read from the adapter at the holder's current position rather than from the bind
         * argument, so it reflects the list as it is at click time.
         */
        val item: AddressesDialog.OrderAddress get() = adapter.getItem(absoluteAdapterPosition)

        companion object {
            // Inflates without attaching to the parent, since RecyclerView adds the row itself.
            fun getViewHolder(parent: ViewGroup, adapter: AddressesAdapter) =
                AddressVH(
                    RvAddressBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                    adapter
                )
        }
    }

    /**
     * Rows are the same address when ids match; they need rebinding when the objects are not
     * equal.
     */
    class AddressesDiffUtilCallback : DiffUtil.ItemCallback<AddressesDialog.OrderAddress>() {
        override fun areItemsTheSame(
            oldItem: AddressesDialog.OrderAddress,
            newItem: AddressesDialog.OrderAddress
        ): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: AddressesDialog.OrderAddress,
            newItem: AddressesDialog.OrderAddress
        ): Boolean {
            return oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressVH {
        return AddressVH.getViewHolder(parent, this)
    }

    override fun onBindViewHolder(holder: AddressVH, position: Int) {
        holder.bind(getItem(position))
    }

}
