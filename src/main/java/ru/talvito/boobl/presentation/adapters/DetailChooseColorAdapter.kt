/*
 * Shows the color variants of a product as image tiles and outlines the tile whose id matches the
 * productId given to the adapter. That id is fixed when the adapter is constructed and is passed
 * into every bind, so the adapter cannot move the highlight on its own. Tapping a tile sends that
 * variant's code to the showcase view model.
 */
package ru.talvito.boobl.presentation.adapters

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.RvDetailChooseColorBinding
import ru.talvito.boobl.models.ProductDetails
import ru.talvito.boobl.presentation.fragments.showcase.ShowcaseViewModel
import ru.talvito.boobl.utils.makeLink

class DetailChooseColorAdapter(private val showcaseVM: ShowcaseViewModel, val productId: Long)
    : ListAdapter<ProductDetails.Color, DetailChooseColorAdapter.ImageForChooseVH>(DiffCallback) {

    class ImageForChooseVH(
        private var binding: RvDetailChooseColorBinding,
    ):  RecyclerView.ViewHolder(binding.root){
        fun bind(product: ProductDetails.Color, showCaseVM: ShowcaseViewModel, productId: Long) {

            // Both stroke colors are resolved on each bind from the row's context.
            val defaultColor = ContextCompat.getColor(itemView.context, R.color.divider_color)
            val selectedColor = ContextCompat.getColor(itemView.context, R.color.orange)

            Glide.with(binding.root)
                .load(makeLink(product.image))
                .error(R.drawable.placeholder)
                .into(binding.productImage)

            // Both branches set the stroke color, so a recycled tile never keeps a highlight from
            // an earlier variant.
            if (product.id == productId) {
                binding.imageContainer.setStrokeColor(ColorStateList.valueOf(selectedColor))
            } else {
                binding.imageContainer.setStrokeColor(ColorStateList.valueOf(defaultColor))
            }

            binding.root.setOnClickListener {
                showCaseVM.sendDetailPageUrlEvent(product.code)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ) : ImageForChooseVH {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = RvDetailChooseColorBinding.inflate(layoutInflater,parent, false)
        return ImageForChooseVH(binding)
    }

    override fun onBindViewHolder(holder: ImageForChooseVH, position: Int) {
        val product = getItem(position)
        holder.bind(product, showcaseVM, productId)
    }

    companion object DiffCallback: DiffUtil.ItemCallback<ProductDetails.Color>() {
        /**
         * Identity and contents both use full equality. A variant whose fields change is treated
         * as a removed item and a new item rather than an updated one.
         */
        override fun areItemsTheSame(
            oldItem: ProductDetails.Color,
            newItem: ProductDetails.Color
        ) = oldItem == newItem

        override fun areContentsTheSame(
            oldItem: ProductDetails.Color,
            newItem: ProductDetails.Color
        ) = oldItem == newItem
    }
}
