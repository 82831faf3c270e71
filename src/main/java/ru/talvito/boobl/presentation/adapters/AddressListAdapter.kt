/*
 * Renders addresses as rows plus an add-address row, choosing the holder by whether each item is
 * an Address or an AddAddressButton. An address row joins its non-empty parts into one
 * comma-separated line and shows or hides its comment. Its delete button sends the address id to
 * AddressViewModel, and a row click reaches onAddressClicked only when a callback was passed. The
 * add row sends its clicks to the view model's address action and sets its own label on each bind.
 */
package ru.talvito.boobl.presentation.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.RvAddBtnLayoutContainerBinding
import ru.talvito.boobl.databinding.RvProfileAdressBinding
import ru.talvito.boobl.models.AddAddressButton
import ru.talvito.boobl.models.Address
import ru.talvito.boobl.models.AddressItem
import ru.talvito.boobl.presentation.fragments.profile.myAddresses.AddressViewModel
import ru.talvito.boobl.utils.gone

/**
 * Nested holders declare parameters named like the adapter's own properties, viewModel and
 * onAddressClicked, which is the shadowing being suppressed.
 */
@Suppress("NAME_SHADOWING")
class AddressListAdapter(
    private val viewModel: AddressViewModel,
    private val onAddressClicked: ((Address) -> Unit)?,
) :
    ListAdapter<AddressItem, AddressListAdapter.AddressVH>(DiffCallback()) {

    companion object {
        const val TYPE_ADDRESS = 1
        const val TYPE_ADD_ADDRESS_CONTAINER = 2
    }

    abstract class AddressVH(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(
            item: AddressItem,
            position: Int,
            viewModel: AddressViewModel,
        )
    }

    /**
     * Identity is full equals, so an address whose fields change is treated as a removed item plus
     * an inserted one, not as a changed one.
     */
    class DiffCallback : DiffUtil.ItemCallback<AddressItem>() {
        override fun areItemsTheSame(oldItem: AddressItem, newItem: AddressItem): Boolean {
            return oldItem == newItem
        }

        /**
         * Returning false makes DiffUtil rebind every item that it matched as the same, on every
         * submitted list.
         */
        override fun areContentsTheSame(oldItem: AddressItem, newItem: AddressItem): Boolean {
            return false
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressVH {
        return when (viewType) {
            // Only address rows receive the click callback; the add row never gets it.
            TYPE_ADDRESS -> AddressListVH.getViewHolder(parent, onAddressClicked)
            TYPE_ADD_ADDRESS_CONTAINER -> AddContainerVH.getViewHolder(parent)
            else -> throw IllegalArgumentException("Wrong view type.")
        }
    }

    override fun onBindViewHolder(holder: AddressVH, position: Int) {
        holder.bind(getItem(position), position, viewModel)
    }

    /**
     * Runtime class picks the row type; any other AddressItem subtype throws.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is Address -> TYPE_ADDRESS
            is AddAddressButton -> TYPE_ADD_ADDRESS_CONTAINER
            else -> throw IllegalArgumentException("Wrong item position.")
        }
    }

    class AddressListVH(
        private val binding: RvProfileAdressBinding,
        private val onAddressClicked: ((Address) -> Unit)?,
    ) : AddressVH(binding.root) {

        companion object {
            fun getViewHolder(
                parent: ViewGroup,
                onAddressClicked: ((Address) -> Unit)?,
            ): AddressListVH {
                val inflater = LayoutInflater.from(parent.context)
                val binding = RvProfileAdressBinding.inflate(inflater, parent, false)
                return AddressListVH(binding, onAddressClicked)
            }
        }

        override fun bind(item: AddressItem, position: Int, viewModel: AddressViewModel) {
            val adrs = item as Address
            val ctx = itemView.context
            // Example: city "City", street "Main", house "5", room "12", with other parts empty,
            // gives "City, Main, 5, <room label lowercased> 12".
            binding.address.text = getUserAddress(ctx, adrs)
            getUserComment(adrs)

            binding.delete.setOnClickListener {
                viewModel.sendDeleteAddressEvent(adrs.id)
            }

            // The row listener is set only when a callback exists, so without one the row has no
            // click listener set in this method.
            onAddressClicked?.let {
                binding.root.setOnClickListener {
                    onAddressClicked.invoke(adrs)
                }
            }
        }

        private fun getUserComment(adrs: Address) {
            // The comment and its title are shown when the address has a comment and hidden
            // otherwise, so a recycled holder matches the address it now shows.
            if (adrs.comment.isNotEmpty()) {
                binding.comment.text = adrs.comment
                binding.comment.visibility = View.VISIBLE
                binding.commentTitle.visibility = View.VISIBLE
            } else {
                binding.comment.gone()
                binding.commentTitle.gone()
            }
        }

        /**
         * City, settlement and street each append their value plus ", "; house is appended with no
         * separator because each optional part that follows adds its own leading ", ".
         */
        private fun getUserAddress(ctx: Context, adrs: Address): String {
            val strBuilder = StringBuilder()
            if (adrs.city.isNotEmpty()) strBuilder.append("${adrs.city}, ")
            if (!adrs.settlement.isNullOrEmpty()) strBuilder.append("${adrs.settlement}, ")
            if (adrs.street.isNotEmpty()) strBuilder.append("${adrs.street}, ")
            if (adrs.house.isNotEmpty()) strBuilder.append("${adrs.house}")
            getBuilder(strBuilder, adrs.room, R.string.room, ctx)
            getBuilder(strBuilder, adrs.entrance, R.string.entrance, ctx)
            getBuilder(strBuilder, adrs.floor, R.string.floor, ctx)
            getBuilder(strBuilder, adrs.intercom, R.string.intercom, ctx)
            return strBuilder.toString()
        }

        /**
         * Appends ", " then the lowercased resource label and the value when the value is non-null
         * and non-empty; either way it returns the builder, so the callers can ignore the result.
         */
        private fun getBuilder(bldr: StringBuilder, adrEl: String?, res: Int, ctx: Context) =
            if (!adrEl.isNullOrEmpty()) bldr.append(", ${ctx.getString(res).lowercase()} $adrEl")
            else bldr
    }

    class AddContainerVH(private val binding: RvAddBtnLayoutContainerBinding) :
        AddressVH(binding.root) {

        companion object {
            fun getViewHolder(parent: ViewGroup): AddContainerVH {
                val inflater = LayoutInflater.from(parent.context)
                val binding = RvAddBtnLayoutContainerBinding.inflate(inflater, parent, false)
                return AddContainerVH(binding)
            }
        }

        override fun bind(item: AddressItem, position: Int, viewModel: AddressViewModel) {
            // Clicks are handled only by the view model's doActionAddressEvent; the label text is
            // set from the string resource on every bind.
            binding.root.setOnClickListener { viewModel.doActionAddressEvent() }
            binding.text.text = itemView.context.getString(R.string.addNewAddress)
        }
    }
}
