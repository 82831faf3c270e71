/*
 * Shows a list that mixes Child entries with AddChildButton entries, using two view types.
 * getItemViewType maps the item's class to TYPE_CHILD or TYPE_ADD_CHILD_CONTAINER,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder hands each holder the
 * shared MainActivityViewModel, the NavController and the isMyDataFragment flag. Editing first
 * stores the child's fields in the view model, then navigates to the add-child screen, and
 * deleting only sends an event with the id. The flag chooses between the two navigation actions,
 * so it must match the screen hosting the list, because NavController resolves an action id from
 * the current destination. Any other ChildItem subtype or view type throws
 * IllegalArgumentException.
 */
package ru.talvito.boobl.presentation.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.RvAddBtnLayoutContainerBinding
import ru.talvito.boobl.databinding.RvChildBinding
import ru.talvito.boobl.models.AddChildButton
import ru.talvito.boobl.models.Child
import ru.talvito.boobl.models.ChildItem
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.utils.invisible

/**
 * isMyDataFragment defaults to true, which selects the actions that start from fragmentMyData.
 */
class ChildAdapter(
    private val activityVM: MainActivityViewModel,
    private val navController: NavController,
    private val isMyDataFragment: Boolean = true
) : ListAdapter<ChildItem, ChildAdapter.ChildVH>(DiffCallback()) {

    /**
     * All holders share one bind signature, so onBindViewHolder can pass the same arguments
     * whatever the view type.
     */
    sealed class ChildVH(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(
            item: ChildItem,
            position: Int,
            viewModel: MainActivityViewModel,
            navController: NavController,
            isMyDataFragment: Boolean
        )
    }

    class ChildListVH(private var binding: RvChildBinding) : ChildVH(binding.root) {
        override fun bind(
            item: ChildItem,
            position: Int,
            viewModel: MainActivityViewModel,
            navController: NavController,
            isMyDataFragment: Boolean
        ) {
            // The smart cast relies on getItemViewType sending only Child items to this holder;
            // any other item would throw ClassCastException here.
            item as Child

            binding.childName.text = item.name
            // Visibility is set in both branches because a recycled holder may still be hiding or
            // showing the degree from a previous child.
            if (item.degree.isNotEmpty()) {
                binding.degree.text = item.degree
                binding.degree.visibility = View.VISIBLE
            } else binding.degree.invisible()
            binding.dateBirth.text = item.birth

            setupIcon(item)

            binding.edit.setOnClickListener {
                // The child's data is saved before navigating, so the view model holds these
                // fields by the time the add-child screen opens.
                viewModel.saveChildData(item.id, item.gender, item.name, item.birth, item.degree)
                if (isMyDataFragment) navController.navigate(R.id.action_fragmentMyData_to_fragmentAddChild)
                else navController.navigate(R.id.action_fragmentMyChildren_to_fragmentAddChild)
            }

            binding.delete.setOnClickListener {
                // Deleting changes nothing in this adapter; the list only changes when a new list
                // is submitted.
                viewModel.sendDeleteChildEvent(item.id)
            }
        }

        private fun setupIcon(item: Child) {
            val boy = itemView.context.resources.getString(R.string.boy)
            val sIcon = ContextCompat.getDrawable(itemView.context, R.drawable.ic_child_s)
            val dIcon = ContextCompat.getDrawable(itemView.context, R.drawable.ic_child_d)

            // Gender is compared to the localized R.string.boy text. Any other value, including an
            // empty one, gets the ic_child_d icon.
            if (item.gender == boy) binding.icon.setImageDrawable(sIcon)
            else binding.icon.setImageDrawable((dIcon))
        }

        companion object {
            fun getViewHolder(parent: ViewGroup): ChildListVH {
                val binding = RvChildBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return ChildListVH(binding)
            }
        }
    }

    class AddContainerVH(private val binding: RvAddBtnLayoutContainerBinding) : ChildVH(binding.root) {
        override fun bind(
            item: ChildItem,
            position: Int,
            viewModel: MainActivityViewModel,
            navController: NavController,
            isMyDataFragment: Boolean
        ) {
            // This holder ignores the item and uses the same flag-based navigation as edit, but it
            // saves no child data first.
            binding.root.setOnClickListener {
                if (isMyDataFragment) navController.navigate(R.id.action_fragmentMyData_to_fragmentAddChild)
                else navController.navigate(R.id.action_fragmentMyChildren_to_fragmentAddChild)
            }
        }

        companion object {
            fun getViewHolder(parent: ViewGroup): AddContainerVH {
                val binding = RvAddBtnLayoutContainerBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return AddContainerVH(binding)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChildVH {
        return when (viewType) {
            TYPE_CHILD -> {
                ChildListVH.getViewHolder(parent)
            }
            TYPE_ADD_CHILD_CONTAINER -> {
                AddContainerVH.getViewHolder(parent)
            }
            else -> throw IllegalArgumentException("Wrong view type.")
        }
    }

    override fun onBindViewHolder(holder: ChildVH, position: Int) {
        return holder.bind(getItem(position), position, activityVM, navController, isMyDataFragment)
    }

    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is Child -> TYPE_CHILD
            is AddChildButton -> TYPE_ADD_CHILD_CONTAINER
            else -> throw IllegalArgumentException("Wrong item position.")
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<ChildItem>() {
        override fun areItemsTheSame(oldItem: ChildItem, newItem: ChildItem): Boolean {
            // Identity is full equality, so a child with any changed field counts as a removal
            // plus an insertion, not an update in place.
            return oldItem == newItem
        }

        // Always rebinds matching items
        override fun areContentsTheSame(oldItem: ChildItem, newItem: ChildItem): Boolean {
            return false
        }
    }

    companion object {
        /**
         * These ids only need to be distinct. They link getItemViewType to onCreateViewHolder.
         */
        const val TYPE_CHILD = 1
        const val TYPE_ADD_CHILD_CONTAINER = 2
    }
}
