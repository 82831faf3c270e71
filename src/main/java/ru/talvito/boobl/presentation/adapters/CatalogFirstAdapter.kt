/*
 * Lists first-level catalog entries as cards, each with a title and a Glide-loaded image, and
 * outlines the selected card. Each card is drawn only from its FirstLevelCatalog data. A tap is
 * forwarded to CatalogOneViewModel, so selection state lives in the view model and reaches the
 * adapter only through newly submitted items.
 */
package ru.talvito.boobl.presentation.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.RvFirstCatalogItemBinding
import ru.talvito.boobl.models.FirstLevelCatalog
import ru.talvito.boobl.presentation.fragments.catalogOld.CatalogOneViewModel
import ru.talvito.boobl.utils.makeLink
import ru.talvito.boobl.utils.mindboxSendViewCategory

class CatalogFirstAdapter(val viewModel: CatalogOneViewModel) :
    ListAdapter<FirstLevelCatalog, CatalogFirstAdapter.FirstLevelCatalogVH>(
        CatalogProductsDiffUtilCallBack()
    ) {

    override fun onBindViewHolder(
        holder: FirstLevelCatalogVH,
        position: Int
    ) = holder.bind(getItem(position))

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): FirstLevelCatalogVH =
        FirstLevelCatalogVH(
            RvFirstCatalogItemBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
        )

    /**
     * Declared inner so that the click handler can reach the adapter's viewModel.
     */
    inner class FirstLevelCatalogVH(private val binding: RvFirstCatalogItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: FirstLevelCatalog) {
            with(binding) {
                title.text = item.name
                Glide.with(itemView).load(item.imageURI.makeLink()).error(R.drawable.placeholder)
                    .into(image)
                // Clears the current catalog code, loads the second-level list for this id, marks
                // the entry selected, then sends a category view event with the same id.
                root.setOnClickListener {
                    viewModel.clearCatalogCode()
                    viewModel.addSecondListCatalog(item.idFLC)
                    viewModel.setFirstLevelCatalogItemSelected(item.idFLC, true)
                    mindboxSendViewCategory(itemView.context, item.idFLC)
                }
                val selectedColor = ContextCompat.getColor(itemView.context, R.color.orange)
                // A fully transparent colour, so unselected cards draw no visible outline.
                val transparentColor = Color.parseColor("#00000000")
                // getDimension returns pixels as a Float, and toInt truncates, so for example 1.5
                // becomes 1.
                val selectedWidth =
                    itemView.resources.getDimension(R.dimen.smallestIconStrokeWidth).toInt()
                val transparentWidth =
                    itemView.resources.getDimension(R.dimen.noStrokeWidth).toInt()

                // Both stroke properties are set on every bind, so a recycled view never keeps the
                // previous item's outline.
                imageContainer.strokeColor = if (item.isSelected) selectedColor else transparentColor
                imageContainer.strokeWidth = if (item.isSelected) selectedWidth else transparentWidth
            }
        }
    }
}
