/*
 * Shows main-menu entries as rows with a name, an icon and a deeplink. onCreateViewHolder inflates
 * one row layout for all positions, and onBindViewHolder hands the Menu item to MenuVH. A row tap
 * parses the entry's deeplink and passes it to MainActivity.resolveDeeplink. The companion object
 * DiffCallback is the single comparer used for every list.
 */
package ru.talvito.boobl.presentation.adapters

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import ru.talvito.boobl.databinding.RvMainMenuBinding
import ru.talvito.boobl.models.Menu
import ru.talvito.boobl.presentation.activity.MainActivity
import ru.talvito.boobl.utils.makeLink

class MainMenuAdapter : ListAdapter<Menu, MainMenuAdapter.MenuVH>(DiffCallback) {

    //создание ViewHolder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuVH {
        val binding = RvMainMenuBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MenuVH(binding)
    }

    //установка данных для ViewHolder'a
    override fun onBindViewHolder(holder: MenuVH, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    //ViewHolder
    class MenuVH(private var binding: RvMainMenuBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(menu: Menu) {
            binding.menuName.text = menu.name
            // The icon value is turned into a URL by makeLink before Glide loads it into the row
            // image.
            Glide.with(binding.root).load(makeLink(menu.icon)).into(binding.menuImage)

            // The handler casts the view's context to MainActivity, so the list must be shown
            // inside that activity. Any other context throws ClassCastException.
            binding.root.setOnClickListener {
                (itemView.context as MainActivity).resolveDeeplink(Uri.parse(menu.deeplink), true)
            }
        }
    }

    //класс сравнения элементов
    companion object DiffCallback : DiffUtil.ItemCallback<Menu>() {
        override fun areItemsTheSame(oldItem: Menu, newItem: Menu): Boolean {
            // Identity is full equality, so a Menu whose fields change is treated as a removal
            // plus an insertion.
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: Menu, newItem: Menu): Boolean {
            // Always false, so every Menu kept across a list update is rebound.
            return false
        }

    }
}
