/*
 * Shows a list of CategoryItem entries as two row kinds, category tiles and a "show all" tile,
 * both built from the same category layout. getItemViewType maps each item's class to a type
 * constant, onCreateViewHolder builds the matching holder, and onBindViewHolder hands the item,
 * its position, the view model and the click callback to that holder's bind. A tap on a category
 * reports its id and code, and a tap on the show-all tile reports two empty strings. DiffCallback
 * matches rows by category id and compares their contents with equals.
 */
package ru.talvito.boobl.presentation.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.RvShowcaseCategoryBinding
import ru.talvito.boobl.models.Category
import ru.talvito.boobl.models.CategoryItem
import ru.talvito.boobl.models.CategoryShowAll
import ru.talvito.boobl.presentation.fragments.showcase.ShowcaseViewModel
import ru.talvito.boobl.utils.gone
import ru.talvito.boobl.utils.invisible
import ru.talvito.boobl.utils.makeLink
import ru.talvito.boobl.utils.visible

/**
 * The view model and the click callback are the only state held here, and both are passed
 * unchanged into every bind call.
 */
class SalesListAdapter(
    private val showcaseVM: ShowcaseViewModel,
    private val onClick: (String, String) -> Unit
) : ListAdapter<CategoryItem, SalesListAdapter.CategoryVH>(DiffCallback()) {

    /**
     * getItemViewType returns these values and onCreateViewHolder reads them, so the two methods
     * must use the same constants.
     */
    companion object {
        const val TYPE_CATEGORY = 1
        const val TYPE_SHOW_ALL_BUTTON = 2
    }

    /**
     * Any type other than the two constants throws, so a new item class needs both a constant and
     * a branch here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryVH {
        return when (viewType) {
            TYPE_CATEGORY -> SalesCategoryVH.getViewHolder(parent)
            TYPE_SHOW_ALL_BUTTON -> ButtonVH.getViewHolder(parent)
            else -> throw IllegalArgumentException("Wrong view type.")
        }
    }

    override fun onBindViewHolder(holder: CategoryVH, position: Int) {
        getItem(position).let { item ->
            holder.bind(item, position, showcaseVM, onClick)
        }
    }

    /**
     * The type depends only on the item's runtime class, for example a Category gives 1 and a
     * CategoryShowAll gives 2.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is Category -> TYPE_CATEGORY
            is CategoryShowAll -> TYPE_SHOW_ALL_BUTTON
            else -> throw IllegalArgumentException("Wrong item position.")
        }
    }

    /**
     * Because the class is sealed, its only subclasses are the two holders declared in this
     * adapter.
     */
    sealed class CategoryVH(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(
            item: CategoryItem,
            position: Int,
            showcaseVM: ShowcaseViewModel,
            onClick: (String, String) -> Unit
        )
    }

    class SalesCategoryVH(private val binding: RvShowcaseCategoryBinding) :
        CategoryVH(binding.root) {

        override fun bind(
            item: CategoryItem,
            position: Int,
            showcaseVM: ShowcaseViewModel,
            onClick: (String, String) -> Unit
        ) {
            val category = (item as Category)

            // A category with an empty id hides its image and title but keeps their space, since
            // invisible is not gone, and shows the built-in button. Any non-empty id shows the
            // image and title and hides the button.
            binding.image.isInvisible = category.id.isEmpty()
            binding.title.isInvisible = category.id.isEmpty()
            binding.button.isVisible = category.id.isEmpty()
            binding.title.text = category.name
            // The URL comes from makeLink applied to the category image, and the placeholder
            // drawable is shown if loading fails.
            Glide.with(binding.root).load(makeLink(category.image))
                .error(R.drawable.placeholder).into(binding.image)
            //for selected state
            val selectedColor =
                ContextCompat.getColor(itemView.context, R.color.orange)
            val unSelectedColor =
                ContextCompat.getColor(itemView.context, R.color.strokeColor)
            val smallStrokeWidth =
                itemView.resources.getDimension(R.dimen.smallestIconStrokeWidth).toInt()
            // A selected category gets an orange outline and any other category gets the stroke
            // color.
            binding.imageContainer.strokeColor =
                if (category.isSelected) selectedColor else unSelectedColor

            binding.imageContainer.strokeWidth =
                if (category.isSelected) smallStrokeWidth else smallStrokeWidth
            // The listener is set again on every bind, so a recycled holder reports the category
            // it shows now and not an earlier one.
            binding.root.setOnClickListener { onClick(category.id, category.code) }
        }

        companion object {
            fun getViewHolder(parent: ViewGroup): SalesCategoryVH {
                val root = RvShowcaseCategoryBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                return SalesCategoryVH(root)
            }
        }
    }

    /**
     * Reuses the category layout, so its image, title and root views are the same ones that
     * SalesCategoryVH binds.
     */
    class ButtonVH(private val binding: RvShowcaseCategoryBinding) :
        CategoryVH(binding.root) {

        override fun bind(
            item: CategoryItem,
            position: Int,
            showcaseVM: ShowcaseViewModel,
            onClick: (String, String) -> Unit
        ) {
            val button = (item as CategoryShowAll)
            binding.image.gone()
            binding.image.visible()
            // The title is hidden while its space is kept, so this tile lines up with the category
            // tiles.
            binding.title.invisible()
            // Empty id and code are how a receiver can tell this tile apart from a category.
            binding.root.setOnClickListener { onClick("", "") }
        }

        companion object {
            fun getViewHolder(parent: ViewGroup): ButtonVH {
                val root = RvShowcaseCategoryBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                return ButtonVH(root)
            }
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<CategoryItem>() {
        override fun areItemsTheSame(oldItem: CategoryItem, newItem: CategoryItem): Boolean {
            // A pair that involves a CategoryShowAll is never the same item, so on each new list
            // that row is removed and inserted rather than kept.
            return oldItem is Category && newItem is Category && oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: CategoryItem, newItem: CategoryItem): Boolean {
            // Two categories are compared with Category's equals, and any pair involving the
            // show-all item counts as changed.
            if (oldItem is Category && newItem is Category)
                return oldItem == newItem
            return false
        }

    }

}
