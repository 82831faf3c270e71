/*
 * Shows fashion image thumbnails loaded with Glide, with an orange border on the selected one and
 * a white border on the rest. The owner sets the selection through updateSelectedPosition and
 * receives taps as positions through onClick. The adapter itself stores only the selected index.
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
import ru.talvito.boobl.databinding.RvFashionThumbnailItemBinding
import ru.talvito.boobl.models.FashionImage
import ru.talvito.boobl.utils.makeLink

class ThumbnailAdapter(
    val onClick: (Int) -> Unit
) : ListAdapter<FashionImage, ThumbnailAdapter.ThumbnailVH>(DiffCallback) {

    /**
     * The index starts at 0, so the first thumbnail is highlighted before any update.
     */
    private var selectedPosition = 0

    fun updateSelectedPosition(position: Int) {
        selectedPosition = position
        // The whole list is rebound, so both the previously selected and the newly selected
        // thumbnail redraw their borders.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbnailVH {
        val binding = RvFashionThumbnailItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ThumbnailVH(binding)
    }

    override fun onBindViewHolder(holder: ThumbnailVH, position: Int) {
        val item = getItem(position)
        holder.bind(item, position)
    }

    /**
     * The holder is inner so it can read selectedPosition and onClick from the adapter.
     */
    inner class ThumbnailVH(val binding: RvFashionThumbnailItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(image: FashionImage, position: Int) {
            Glide.with(binding.root)
                .load(image.image.makeLink())
                .error(R.drawable.placeholder)
                .into(binding.image)

            val orange = ContextCompat.getColor(itemView.context, R.color.orange)
            val white = ContextCompat.getColor(itemView.context, R.color.white)

            val borderColor = if (selectedPosition == position) {
                ColorStateList.valueOf(orange)
            } else {
                ColorStateList.valueOf(white)
            }

            binding.image.setBorderColor(borderColor)

            // The click reports the position this holder was bound with.
            binding.root.setOnClickListener { onClick(position) }
        }
    }


    /**
     * Items and contents both compare by equals, so a changed image is treated as a removal plus
     * an insertion rather than as an update.
     */
    companion object DiffCallback : DiffUtil.ItemCallback<FashionImage>() {
        override fun areItemsTheSame(oldItem: FashionImage, newItem: FashionImage): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: FashionImage, newItem: FashionImage): Boolean {
            return oldItem == newItem
        }
    }
}
