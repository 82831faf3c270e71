/*
 * Lists purchased products that can be reviewed, one card per ProductForReview showing its name,
 * picture and optional size. ListAdapter diffs through the DiffCallback companion, and
 * onCreateViewHolder builds each ProductVH with the nullable callback. The review button passes
 * the product's id, name, code, picture and size, in that order, to that callback. A null callback
 * makes the button do nothing.
 */
package ru.talvito.boobl.presentation.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.RvMyOrdersAddReviewBinding
import ru.talvito.boobl.models.ProductForReview
import ru.talvito.boobl.utils.gone
import ru.talvito.boobl.utils.makeLink
import ru.talvito.boobl.utils.visible

class ProductForReviewAdapter(private val onClick: ((String, String, String, String, String) -> Unit)?) :
    ListAdapter<ProductForReview, ProductForReviewAdapter.ProductVH>(DiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductVH {
        val binding = RvMyOrdersAddReviewBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ProductVH(binding, onClick)
    }

    override fun onBindViewHolder(holder: ProductVH, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    class ProductVH(private var binding: RvMyOrdersAddReviewBinding,
                    private val onClick: ((String, String, String, String, String) -> Unit)?) : RecyclerView.ViewHolder(binding.root) {

        fun bind(product: ProductForReview) {
            // The width leaves room for the close icon and a margin on each side, for example 1080
            // − 48 − 2 × 24 = 984 px.
            val width = (itemView.resources.displayMetrics.widthPixels -
                    itemView.resources.getDimension(R.dimen.icCloseOrderProductsSize) -
                    itemView.resources.getDimension(R.dimen.tinyLargeMargin) * 2).toInt()

            binding.root.layoutParams = ConstraintLayout.LayoutParams(
                width,
                ConstraintLayout.LayoutParams.MATCH_PARENT
            )

            binding.titleProduct.text = product.name

            Glide.with(binding.root)
                .load(makeLink(product.picture))
                .error(R.drawable.placeholder)
                .into(binding.productImage)

            // An empty size hides the label with gone(). The visible() call is needed because a
            // recycled holder may have hidden the label for an earlier product.
            if (product.size.isEmpty())
                binding.size.gone()
            else {
                binding.size.visible()
                binding.size.text = itemView.context.getString(R.string.sizeNumber, product.size)
            }

            binding.addReviewsButton.setOnClickListener {
                onClick?.invoke(product.id, product.name, product.code, product.picture, product.size)
            }
        }
    }

    /**
     * The companion object itself is the callback instance passed to ListAdapter, so every adapter
     * shares this single object.
     */
    companion object DiffCallback : DiffUtil.ItemCallback<ProductForReview>() {
        override fun areItemsTheSame(oldItem: ProductForReview, newItem: ProductForReview): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: ProductForReview, newItem: ProductForReview): Boolean {
            return oldItem.id == newItem.id
        }
    }

}
