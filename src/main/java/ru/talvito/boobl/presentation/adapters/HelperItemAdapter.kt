/*
 * Shows help content as a flat list that mixes section titles, each with a remote icon, and
 * clickable entries. getItemViewType maps each item's subtype to a view type code, and
 * onCreateViewHolder uses that code to build the matching holder. Each holder casts the item back
 * to that subtype. Entry clicks navigate through the NavController given to the adapter, passing
 * the entry's code in a Bundle.
 */
package ru.talvito.boobl.presentation.adapters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.NavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.RvHelperTitleBinding
import ru.talvito.boobl.databinding.RvSearchItemSectionBinding
import ru.talvito.boobl.models.HelperItem
import ru.talvito.boobl.models.HelperItemItem
import ru.talvito.boobl.models.HelperItemTitle
import ru.talvito.boobl.utils.makeLink

class HelperItemAdapter(
    private val navController: NavController
) : ListAdapter<HelperItem, HelperItemAdapter.HelperItemVH>(
    DiffUtilCallback()
) {

    companion object {
        /**
         * These codes link getItemViewType to onCreateViewHolder, so both must change together.
         */
        const val VIEW_TYPE_TITLE = 0
        const val VIEW_TYPE_ITEM = 1
    }

    abstract class HelperItemVH(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(item: HelperItem, position: Int, itemsCount: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HelperItemVH {
        return when (viewType) {
            VIEW_TYPE_TITLE -> HelperItemTitleVH.getViewHolder(parent)
            VIEW_TYPE_ITEM -> HelperItemItemVH.getViewHolder(parent, navController)
            else -> throw IllegalArgumentException("Wrong view type.")
        }
    }

    override fun onBindViewHolder(holder: HelperItemVH, position: Int) {
        val item = getItem(position)
        holder.bind(item, position, itemCount)
    }

    override fun getItemViewType(position: Int): Int {
        // The when has no else branch, so HelperItem must be a sealed type whose direct subtypes
        // are exactly these two. A new subtype needs a branch here and a holder in
        // onCreateViewHolder.
        return when (getItem(position)) {
            is HelperItemTitle -> VIEW_TYPE_TITLE
            is HelperItemItem -> VIEW_TYPE_ITEM
        }
    }

    class DiffUtilCallback : DiffUtil.ItemCallback<HelperItem>() {
        /**
         * Equality is used for both checks, so an edited item is handled as a removal plus an
         * insertion rather than an in-place update.
         */
        override fun areItemsTheSame(oldItem: HelperItem, newItem: HelperItem): Boolean = oldItem == newItem
        override fun areContentsTheSame(oldItem: HelperItem, newItem: HelperItem): Boolean = oldItem == newItem
    }

    class HelperItemTitleVH(private val binding: RvHelperTitleBinding): HelperItemVH(binding.root) {

        override fun bind(item: HelperItem, position: Int, itemsCount: Int) {
            // The cast depends on getItemViewType sending only titles to this holder. A mismatch
            // would throw ClassCastException.
            val helperItemTitle = item as HelperItemTitle
            binding.title.text = helperItemTitle.title
            // Glide ties the request to the root view. When the image load fails, the placeholder
            // drawable is shown.
            Glide
                .with(binding.root)
                .load(helperItemTitle.icon.makeLink())
                .error(R.drawable.placeholder)
                .into(binding.icon)
        }

        companion object {
            fun getViewHolder(parent: ViewGroup): HelperItemVH {
                return HelperItemTitleVH(
                    RvHelperTitleBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
        }
    }

    class HelperItemItemVH(
        private val binding: RvSearchItemSectionBinding,
        private val navController: NavController
    ): HelperItemVH(binding.root) {

        override fun bind(item: HelperItem, position: Int, itemsCount: Int) {
            val helperItemItem = item as HelperItemItem
            binding.title.text = helperItemItem.name
            // INVISIBLE rather than GONE keeps the divider's space, so the last entry's row keeps
            // the same height as the others.
            binding.divider.visibility =  if (helperItemItem.isLastItem) View.INVISIBLE else View.VISIBLE
            // The listener is reassigned on every bind, so it always captures the code of the
            // entry currently shown.
            binding.root.setOnClickListener {
                val bundle = Bundle().apply {
                    // The entry code is sent under this string key, and the destination must read
                    // the same key.
                    putString("extra_detail_helper_code", helperItemItem.code)
                }
                navController.navigate(R.id.action_helpListFragment_to_helpDetailFragment, bundle)
            }
        }

        companion object {
            fun getViewHolder(parent: ViewGroup, navController: NavController): HelperItemVH {
                return HelperItemItemVH(
                    RvSearchItemSectionBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                    navController
                )
            }
        }
    }
}
