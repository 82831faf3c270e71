/*
 * Lists the products of one order as selectable rows for a support appeal. Each row shows a
 * checked or unchecked icon from isSelected, an image that falls back to a placeholder on load
 * error, the name, and code, size and quantity lines that are hidden when empty. A tap reports the
 * product id to SupportViewModel.chooseProduct and then hands the id and name to onClick. The
 * companion DiffCallback matches rows by id and rebinds when equals reports a difference.
 */
package ru.talvito.boobl.presentation.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.RvSupportOrderListItemBinding
import ru.talvito.boobl.models.Order
import ru.talvito.boobl.presentation.fragments.profile.support.SupportViewModel
import ru.talvito.boobl.utils.gone
import ru.talvito.boobl.utils.makeLink
import ru.talvito.boobl.utils.orZero
import ru.talvito.boobl.utils.visible

class AppealProductListAdapter(
    private val supportVM: SupportViewModel,
    private val onClick: (String, String) -> Unit
)  : ListAdapter<Order.OrderItems, AppealProductListAdapter.ProductVH>(DiffCallback) {

    class ProductVH(private var binding: RvSupportOrderListItemBinding) :
        RecyclerView.ViewHolder(binding.root){

        fun bind(product: Order.OrderItems, supportVM: SupportViewModel, onClick: (String, String) -> Unit) {
            val context = itemView.context

            // The icon is chosen on every bind, so a recycled row never keeps the previous
            // product's checked state.
            binding.checkbox.setImageDrawable(ContextCompat.getDrawable(context, if (product.isSelected) R.drawable.ic_payment_checked else R.drawable.ic_payment_unchecked))

            Glide.with(binding.root)
                .load(product.src.makeLink())
                .error(R.drawable.placeholder)
                .into(binding.image)

            binding.titleProduct.text = product.name

            //code
            if (product.code.isNullOrEmpty()) {
                binding.code.gone()
            } else {
                binding.code.visible()
                binding.code.text = context.getString(R.string.codeProduct, product.code)
            }

            //size
            if (product.size.isNullOrEmpty()) {
                binding.size.gone()
            } else {
                binding.size.visible()
                binding.size.text = context.getString(R.string.sizeNumber, product.size)
            }

            // A null count counts as 0; the quantity badge appears only for 2 or more and is gone
            // otherwise.
            if (product.count.orZero() > 1) {
                binding.itemCount.visible()
                binding.itemCount.text = context.getString(R.string.orderItemCounter, product.count.toString())
            }else{
                binding.itemCount.gone()
            }

            // The view model gets the id with null mapped to 0 by orZero; onClick gets the id as
            // text and the name, or an empty string when the name is null.
            binding.root.setOnClickListener {
                supportVM.chooseProduct(product.id.orZero())
                onClick.invoke(product.id.toString(), product.name .orEmpty())
            }
        }
    }

    /**
     * Rows match by id, and contents are compared with the equals of Order.OrderItems, so any
     * difference it detects rebinds the row.
     */
    companion object DiffCallback : DiffUtil.ItemCallback<Order.OrderItems>() {
        override fun areItemsTheSame(oldItem: Order.OrderItems, newItem: Order.OrderItems): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Order.OrderItems, newItem: Order.OrderItems): Boolean {
            return oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductVH {
        val rvOrderProductBinding = RvSupportOrderListItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ProductVH(rvOrderProductBinding)
    }

    override fun onBindViewHolder(holder: ProductVH, position: Int) {
        val product = getItem(position)
        holder.bind(product, supportVM, onClick)
    }
}
