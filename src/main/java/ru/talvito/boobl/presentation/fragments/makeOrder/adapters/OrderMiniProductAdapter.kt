/*
 * Shows an order's products as small thumbnails with a quantity badge, and greys out products that
 * are not available. In appeal mode each thumbnail becomes a fixed-size square with no border, and
 * tapping the image reports the item's position through onClickImage. The adapter passes the mode,
 * the callback and the bind position to each holder on every bind. The diff callback treats any
 * two items as the same item, so whether a row is rebound depends only on whether the old and new
 * items are equal.
 */
package ru.talvito.boobl.presentation.fragments.makeOrder.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.RvOrderProductMiniBinding
import ru.talvito.boobl.models.OrderMiniProduct
import ru.talvito.boobl.utils.makeLink

class OrderMiniProductAdapter(
    private val isAppeal: Boolean = false,
    private val onClickImage: ((Int) -> Unit)? = null,
) : ListAdapter<OrderMiniProduct, OrderMiniProductAdapter.MiniProductVH>(OrderMiniProductDiffUtilCallback()) {

    class MiniProductVH(
        private val binding: RvOrderProductMiniBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * position is the one onBindViewHolder was given, so the image click reports the position
         * as of the last bind, not the position at the time of the tap.
         */
        fun bind(product: OrderMiniProduct, isAppeal: Boolean, onClickImage: ((Int) -> Unit)?, position: Int) {
            if (isAppeal) {
                // The dimension is read in pixels and truncated to an Int, then used for both
                // width and height to make the thumbnail square.
                val sideLength = itemView.context.resources.getDimension(R.dimen.photoAppealDetailSize).toInt()
                val params = FrameLayout.LayoutParams(sideLength, sideLength)
                binding.image.scaleType = ImageView.ScaleType.CENTER_CROP
                binding.root.strokeWidth = itemView.context.resources.getDimension(R.dimen.noStrokeWidth).toInt()
                binding.image.setPadding(0, 0, 0, 0)
                binding.root.layoutParams = params

                binding.image.setOnClickListener {
                    onClickImage?.invoke(position)
                }
            }
            Glide.with(itemView.context)
                .load(makeLink(product.image))
                .into(binding.image)

            // A positive count means the product is available: its count is shown at full opacity.
            // Otherwise notAvailableCount is shown and the card is faded to ALPHA_ABSENT.
            if (product.count > 0) {
                binding.count.text = itemView.context.getString(R.string.cartItemSummaryCountValue, product.count.toString())
                binding.root.alpha = ALPHA_AVAILABLE
                binding.image.alpha = ALPHA_AVAILABLE

                // The badge appears only for quantities above one. A count of 1 hides it, and a
                // count of 3 shows it with the formatted value.
                binding.count.visibility = if (product.count > 1) View.VISIBLE else View.GONE
            } else {
                binding.count.text = itemView.context.getString(R.string.cartItemSummaryCountValue, product.notAvailableCount.toString())
                binding.root.alpha = ALPHA_ABSENT
                binding.image.alpha = ALPHA_ABSENT

                binding.count.visibility = if (product.notAvailableCount > 1) View.VISIBLE else View.GONE
            }
        }


        companion object {

            const val ALPHA_AVAILABLE = 1f
            const val ALPHA_ABSENT = 0.3f
            fun getViewHolder(
                parent: ViewGroup
            ) = MiniProductVH(
                binding = RvOrderProductMiniBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MiniProductVH.getViewHolder(parent)

    override fun onBindViewHolder(holder: MiniProductVH, position: Int) {
        holder.bind(getItem(position), isAppeal, onClickImage, position)
    }

    class OrderMiniProductDiffUtilCallback : DiffUtil.ItemCallback<OrderMiniProduct>() {
        /**
         * Every old and new pair is reported as the same item, so DiffUtil never sees moves or
         * swaps between rows and relies on areContentsTheSame alone.
         */
        override fun areItemsTheSame(oldItem: OrderMiniProduct, newItem: OrderMiniProduct) =
            true

        override fun areContentsTheSame(
            oldItem: OrderMiniProduct,
            newItem: OrderMiniProduct
        ) =
            oldItem == newItem
    }
}
