/*
 * Shows FashionTags as chips whose colors and background follow each tag's isSelected flag. A
 * click sends the tag's id to FashionViewModel.getSectionId. The adapter keeps no selection state
 * of its own, so highlighting changes only when a list with updated isSelected values is
 * submitted.
 */
package ru.talvito.boobl.presentation.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.RvShowcaseTagBinding
import ru.talvito.boobl.models.FashionTags
import ru.talvito.boobl.presentation.adapters.FashionGroupAdapter.FashionTagsVH
import ru.talvito.boobl.presentation.fragments.fashion.FashionViewModel

class FashionGroupAdapter(private val viewModel: FashionViewModel) :
    ListAdapter<FashionTags, FashionTagsVH>(DiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FashionTagsVH {
        return FashionTagsVH(
            RvShowcaseTagBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            viewModel
        )
    }

    override fun onBindViewHolder(holder: FashionTagsVH, position: Int) {
        holder.bind(getItem(position))
    }

    class FashionTagsVH(
        private var binding: RvShowcaseTagBinding, private val viewModel: FashionViewModel
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(tag: FashionTags) {
            itemView.context.apply {
                binding.tag.text = tag.name
                val white = ContextCompat.getColor(this, R.color.white)
                val buttonFontColor = ContextCompat.getColor(this, R.color.textColor)


                // The tag view is disabled while it is selected; the click listener itself is set
                // on itemView.
                binding.tag.isEnabled = !tag.isSelected

                // A selected tag gets white text on the orange ripple background; an unselected
                // tag gets textColor on the gray one.
                when (tag.isSelected) {
                    true -> {
                        binding.tag.setTextColor(white)
                        binding.root.setBackgroundResource(R.drawable.ripple_orange_framelayout_tag)

                    }
                    false -> {
                        binding.tag.setTextColor(buttonFontColor)
                        binding.root.setBackgroundResource(R.drawable.ripple_gray_framelayout_tag)

                    }
                }

                // The listener is set again on each bind so that it captures the id of the tag now
                // shown in this recycled holder.
                onItemListener(tag)
            }
        }

        private fun onItemListener(tag: FashionTags) {
            itemView.setOnClickListener {
                viewModel.getSectionId(tag.id)

            }
        }
    }

    /**
     * Items are matched by equality, and their contents are never reported equal, so each item
     * kept across a submit is bound again and its selection colors are reapplied.
     */
    companion object DiffCallback : DiffUtil.ItemCallback<FashionTags>() {
        override fun areItemsTheSame(
            oldItem: FashionTags,
            newItem: FashionTags
        ): Boolean =
            oldItem == newItem

        override fun areContentsTheSame(
            oldItem: FashionTags,
            newItem: FashionTags
        ): Boolean =
            false
    }
}
