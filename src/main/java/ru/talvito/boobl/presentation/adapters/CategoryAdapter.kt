/*
 * Shows Category items as tiles, each with an HTML-decoded title, an image loaded by Glide and a
 * framed image container whose stroke turns orange when the category is selected. During binding,
 * each tile's width is widened from a dimension resource until the longest word of the name fits,
 * using getViewWidth. A tap runs three steps in order: it calls mindboxSendViewCategory with the
 * category id, invokes the optional callback with code and name, and navigates to
 * catalogOneFragment with the id. DiffCallback matches items by id and redraws them when any field
 * differs.
 */
package ru.talvito.boobl.presentation.adapters

import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import androidx.navigation.NavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.RvShowcaseCategoryBinding
import ru.talvito.boobl.models.Category
import ru.talvito.boobl.utils.makeLink
import ru.talvito.boobl.utils.mindboxSendViewCategory

/**
 * Both constructor arguments are nullable; each one is skipped on click when null, so the adapter
 * also works without navigation or without a callback.
 */
class CategoryAdapter(
    private val onClick: ((String, String) -> Unit)?,
    private val navController: NavController?
) : ListAdapter<Category, CategoryAdapter.CategoryVH>(DiffCallback) {

    class CategoryVH(
        private var binding: RvShowcaseCategoryBinding,
        private val onClick: ((String, String) -> Unit)?,
        private val navController: NavController?
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Every view property is set on every bind, so a recycled holder keeps nothing from the
         * category it showed before.
         */
        fun bind(category: Category) {
            val viewWidth = getViewWidth(category.name, itemView.context)
            // The layout params are new on each bind, which resets the width a recycled holder got
            // for a longer name.
            val layoutParams = ConstraintLayout.LayoutParams(
                viewWidth,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
            binding.root.layoutParams = layoutParams

            // The name is parsed as HTML, so entities and simple tags in it are rendered instead
            // of shown as raw text.
            binding.title.text = HtmlCompat.fromHtml(category.name, HtmlCompat.FROM_HTML_MODE_LEGACY, null, null)
            // Glide shows R.drawable.placeholder when the image link from makeLink fails to load.
            Glide.with(binding.root)
                .load(makeLink(category.image))
                .error(R.drawable.placeholder)
                .into(binding.image)

            val checkedStrokeColor = ContextCompat.getColor(itemView.context, R.color.orange)
            val nonCheckedStrokeColor = ContextCompat.getColor(itemView.context, R.color.strokeColor)
            val strokeWidth = itemView.resources.getDimension(R.dimen.smallestIconStrokeWidth).toInt()

            binding.imageContainer.setStrokeColor(
                if (!category.isSelected) nonCheckedStrokeColor else checkedStrokeColor
            )
            binding.imageContainer.setStrokeWidth(strokeWidth)

            binding.root.setOnClickListener {
                mindboxSendViewCategory(itemView.context, category.id)
                onClick?.invoke(category.code, category.name)

                // The category id goes under the key "extra_item_id", which the target destination
                // must read under the same key.
                navController?.navigate(R.id.catalogOneFragment, Bundle().apply {
                    putString("extra_item_id", category.id)
                })
            }
        }

        // Widens the item so that the longest word of the name fits on one line
        private fun getViewWidth(lineString: String, context: Context) : Int {
            // The dimension is a minimum: the width only grows when a word measures wider than
            // this.
            var width = context.resources.getDimension(R.dimen.showcaseCategory).toInt()
            // The name is split on single spaces, so runs of spaces give empty strings, which
            // measure 0 and never change the width.
            val s = lineString.split(" ")
            val strings = ArrayList<String>()
            for (i in s) {
                i.let { strings.add(it.trim()) }
            }

            for (string in strings) {
                // Each word is measured with roboto_regular at textSizeSlimTiny; a new Paint is
                // built for every word.
                val paint = Paint().apply {
                    typeface = ResourcesCompat.getFont(context, R.font.roboto_regular)
                    textSize = context.resources.getDimension(R.dimen.textSizeSlimTiny)
                }
                val rect = paint.measureText(string, 0, string.length)
                // measureText returns a float in pixels, and the fraction is dropped. For example,
                // with a minimum of 200 px and words measuring 150.0 and 230.7, the result is 230.
                if (rect > width) width = rect.toInt()
            }
            return width
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryVH {
        val binding = RvShowcaseCategoryBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return CategoryVH(binding, onClick, navController)
    }

    override fun onBindViewHolder(holder: CategoryVH, position: Int) {
        holder.bind(getItem(position))
    }

    companion object DiffCallback : DiffUtil.ItemCallback<Category>() {
        /**
         * Identity is the category id, so a changed name or selection on the same id is an update,
         * not a move.
         */
        override fun areItemsTheSame(oldItem: Category, newItem: Category): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Category, newItem: Category): Boolean {
            // Full equality makes a change to any field, such as isSelected, rebind the tile.
            return oldItem == newItem
        }
    }
}
