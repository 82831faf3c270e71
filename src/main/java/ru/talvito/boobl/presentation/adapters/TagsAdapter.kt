/*
 * Shows tags as chips, orange when selected and gray otherwise, taken by position from the list
 * given at construction. On a brand page a tap saves the brand page and navigates to the showcase,
 * passing a URL built from the tag code and the tag id. Elsewhere the tap sends the tag code and
 * id to ShowcaseViewModel. When listSize is above 10, the chip at the list's last index becomes a
 * counter that opens the tag dialog instead.
 */
package ru.talvito.boobl.presentation.adapters

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ru.talvito.boobl.R
import ru.talvito.boobl.api.ApiService
import ru.talvito.boobl.databinding.RvShowcaseTagBinding
import ru.talvito.boobl.models.Tag
import ru.talvito.boobl.presentation.fragments.showcase.ShowcaseViewModel
import ru.talvito.boobl.utils.orZero

/**
 * listSize is compared separately from list.size; the gap between the two sets the text of the
 * counter chip.
 */
class TagsAdapter(
    private val showcaseVM: ShowcaseViewModel,
    private val list: List<Tag>?,
    private val listSize: Int,
    private val fragmentType: ShowcaseItemsAdapter.FragmentType = ShowcaseItemsAdapter.FragmentType.SHOWCASE,
    private val navController: NavController
): ListAdapter<Tag, TagsAdapter.TagsVH>(DiffCallback) {



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagsVH {
        val binding = RvShowcaseTagBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return TagsVH(binding, showcaseVM)
    }

    override fun onBindViewHolder(holder: TagsVH, position: Int) {
        // Binding indexes the constructor list, not the submitted one; when that list is null or
        // empty, the holder keeps whatever it showed before.
        if(list.isNullOrEmpty()) return
        val tag = list[position]
        holder.bind(tag, position, listSize)
    }

    /**
     * The holder is inner so it can read list, fragmentType and navController from the adapter.
     */
    inner class TagsVH(
        private var binding: RvShowcaseTagBinding,
        private var showcaseVM: ShowcaseViewModel
        ): RecyclerView.ViewHolder(binding.root) {

            fun bind(tag: Tag, position: Int, listSize: Int) {
                binding.tag.text = tag.name
                val size = listSize.orZero()

                if(tag.selected) {
                    binding.tag.setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
                    binding.root.setBackgroundResource(R.drawable.ripple_orange_framelayout_tag)
                } else {
                    binding.tag.setTextColor(ContextCompat.getColor(itemView.context, R.color.textColor))
                    binding.root.setBackgroundResource(R.drawable.ripple_gray_framelayout_tag)
                }

                // The ordinary tag listener is set first, so the counter branch below can replace
                // it on the last chip.
                onItemListener(tag)

                if(size > 10) {
                    if(list != null) {
                        if(position == list.lastIndex) {
                            // The last chip shows listSize - list.size + 1. For example, with
                            // listSize 25 and 10 tags in the list, it reads 16.
                            binding.tag.text = itemView.context.getString(
                                R.string.lastTag,
                                (listSize - list.size + 1).toString()
                            )
                            binding.root.setOnClickListener {
                                showcaseVM.openTagDialogEvent()
                            }
                        }
                    }
                }

            }

        private fun onItemListener(tag: Tag) {
            binding.root.setOnClickListener {
                // Only the BRAND fragment type navigates from here; every other type leaves the
                // handling to the view model.
                if(fragmentType == ShowcaseItemsAdapter.FragmentType.BRAND) {
                    showcaseVM.saveBrandPage()

                    val bundle = Bundle()
                    bundle.putString("extra_url", ApiService.getUrlForGetShowcaseAsync(tag.code))
                    bundle.putString("extra_tag_id", tag.id)
                    navController.navigate(R.id.showcaseFragment, bundle)
                } else {
                    showcaseVM.onTagClicked(tag.code, tag.id)
                }
            }
        }

    }

    companion object DiffCallback : DiffUtil.ItemCallback<Tag>() {
        /**
         * Items are matched by equality, and contents never count as the same, so every matched
         * tag is rebound on each submitted list.
         */
        override fun areItemsTheSame(oldItem: Tag, newItem: Tag): Boolean {
            return oldItem == newItem
        }

        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: Tag, newItem: Tag): Boolean {
            return false
        }

    }
}
