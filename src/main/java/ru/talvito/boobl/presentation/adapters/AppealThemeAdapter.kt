/*
 * Shows ThemeAppeal entries as rows of text with a check icon, used to pick one theme. A click on
 * a row first passes the theme id to supportVM.getThemeList and then gives the id and text to the
 * onClick callback. A selected theme gets the checked icon and its row stops taking clicks, so the
 * current choice cannot be picked again. All other rows show the unchecked icon and stay
 * clickable. DiffCallBack matches rows by id and redraws a row when any of its fields differ.
 */
package ru.talvito.boobl.presentation.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.RvSupportThemeItemBinding
import ru.talvito.boobl.models.ThemeAppeal
import ru.talvito.boobl.presentation.fragments.profile.support.SupportViewModel

class AppealThemeAdapter(private val supportVM: SupportViewModel, private val onClick: (String, String) -> Unit) :
    ListAdapter<ThemeAppeal, AppealThemeAdapter.ViewHolder>(DiffCallBack()) {
    /**
     * The view model goes into every holder with the binding. Passing false lets RecyclerView, not
     * the inflater, attach the row to parent.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            RvSupportThemeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false), supportVM
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item, onClick)
    }

    class ViewHolder(
        private val binding: RvSupportThemeItemBinding,
        private val supportVM: SupportViewModel
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Both branches set the icon and the clickability, because a reused holder would otherwise
         * keep the state of the row it showed before.
         */
        fun bind(theme: ThemeAppeal, onClick: (String, String) -> Unit) {
            binding.theme.text = theme.value
            // setOnClickListener делает view кликабельной, поэтому слушатель ставится до isClickable
            binding.root.setOnClickListener {
                // Each click calls supportVM with the id before onClick gets the id and the text.
                supportVM.getThemeList(theme.id)
                onClick.invoke(theme.id, theme.value)
            }
            if (theme.isSelected) {
                binding.checkbox.setImageDrawable(
                    ContextCompat.getDrawable(
                        itemView.context,
                        R.drawable.ic_payment_checked
                    )
                )
                binding.root.isClickable = false
            } else {
                binding.checkbox.setImageDrawable(
                    ContextCompat.getDrawable(
                        itemView.context,
                        R.drawable.ic_payment_unchecked
                    )
                )
                binding.root.isClickable = true
            }
        }
    }

    class DiffCallBack : DiffUtil.ItemCallback<ThemeAppeal>() {
        override fun areItemsTheSame(oldItem: ThemeAppeal, newItem: ThemeAppeal): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: ThemeAppeal, newItem: ThemeAppeal): Boolean {
            return oldItem == newItem
        }
    }
}
