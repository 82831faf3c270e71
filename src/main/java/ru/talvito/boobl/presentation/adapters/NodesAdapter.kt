/*
 * Displays catalog nodes as a list, where each row shows the node's name above a three-column grid
 * of tappable image cards, one per child element. Rows are compared by equality, and every bound
 * row is rebuilt from scratch. Tapping a card opens the showcase screen with that element's node
 * id.
 */
package ru.talvito.boobl.presentation.adapters

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import ru.talvito.boobl.R
import ru.talvito.boobl.api.ApiService
import ru.talvito.boobl.databinding.LayoutSecondCatalogSectionItemBinding
import ru.talvito.boobl.databinding.RvScSecondCatalogBinding
import ru.talvito.boobl.models.AlterNode
import ru.talvito.boobl.utils.makeLink

/**
 * The NavController is passed to every holder so that card clicks can navigate without reaching
 * back into the adapter.
 */
class NodesAdapter(
    private val navController: NavController
) : ListAdapter<AlterNode, NodesAdapter.ViewHolder>(DiffCallBack()) {
    class ViewHolder(
        private val binding: RvScSecondCatalogBinding,
        private val navController: NavController
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(node: AlterNode) {
            val context = itemView.context
            binding.titleSecondLevelCatalog.text = node.nodeName
            // Holders are recycled, so the cards from the last bound node must be removed before
            // new ones are added, or they would pile up.
            binding.gridLayout.removeAllViews()
            try {
                val tmp = node.nodeItem
                for (i in tmp.indices) {
                    val element = tmp[i]
                    val binding = LayoutSecondCatalogSectionItemBinding.inflate(
                        LayoutInflater.from(context), this.binding.gridLayout, false
                    )
                    // Brand cards are wider than tall. With "1:0.6" and a height of 0, a 300 px
                    // wide card gets a 180 px height; other cards are square.
                    val ratio = if (element.isBrand) "1:0.6" else "1:1"
                    val params = ConstraintLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        0
                    )
                    params.apply {
                        dimensionRatio = ratio
                        // A value of 0 equals ConstraintLayout's PARENT_ID, so the container is
                        // pinned to the top of its parent.
                        topToTop = 0
                    }
                    binding.imageContainer.layoutParams = params
                    this.binding.gridLayout.columnCount = 3
                    // Elements fill the columns left to right. For example, index 4 lands in
                    // column 1 of the second row.
                    val column = i % 3
                    val gridLayoutSpec = GridLayout.spec(column, 1f)
                    val displayMetrics =
                        itemView.context.resources
                    val layoutParams = GridLayout.LayoutParams().apply {
                        val margin =
                            context.resources.getDimension(R.dimen.catalogOneImageMargin)
                                .toInt()
                        // Three cards share the screen width minus the margins and flcWidth. At
                        // 1080 px width, 16 px margins and 40 px flcWidth, that gives (1080 − 32 −
                        // 32 − 40) / 3 = 325.33, truncated to 325 px.
                        width =
                            ((itemView.resources.displayMetrics.widthPixels - margin * 2 - displayMetrics.getDimension(
                                R.dimen.catalogOneImageMargin
                            ) * 2 - displayMetrics.getDimension(
                                R.dimen.flcWidth
                            )) / 3).toInt()
                        height = LinearLayout.LayoutParams.WRAP_CONTENT
                        columnSpec = gridLayoutSpec
                        // Nodes with three or more items stretch each card to fill its cell;
                        // smaller nodes keep the cards at their computed width, aligned to the
                        // start.
                        if (node.nodeItem.size > 2) setGravity(Gravity.FILL) else  setGravity(Gravity.START)
                        bottomMargin = margin
                        // Only columns 1 and 2 get a left margin, so the first column sits flush
                        // with the grid's edge.
                        if (column in 1..2) {
                            leftMargin = margin
                        }
                        bottomMargin = margin
                    }
                    binding.root.layoutParams = layoutParams
                    //цвет контейнера
                    val color = if (element.isBrand)
                        ContextCompat.getColor(context, R.color.grayLight)
                    else
                        ContextCompat.getColor(context, R.color.white)
                    // Brand cards use a light gray background, medium corners and FIT_CENTER so
                    // whole logos show. Other cards use white, bigger corners and CENTER_CROP.
                    binding.imageContainer.setCardBackgroundColor(
                        ColorStateList.valueOf(
                            color
                        )
                    )

                    val radius = if (element.isBrand)
                        displayMetrics.getDimension(R.dimen.mediumBigCorners)
                    else
                        displayMetrics.getDimension(R.dimen.bigCorners)

                    binding.imageContainer.radius = radius

                    val scaleType = if (element.isBrand)
                        ImageView.ScaleType.FIT_CENTER
                    else
                        ImageView.ScaleType.CENTER_CROP

                    binding.image.scaleType = scaleType

                    // The showcase screen receives the alternative-nodes URL and this element's id
                    // in its arguments.
                    binding.imageContainer.setOnClickListener {
                        var arg = Bundle()
                        arg.run {
                            putString(
                                "extra_url",
                                ApiService.getUrlForGetShowcaseAsync("alternative_nods")
                            )
                            putString("extra_node_id", element.nodeId)
                        }
                        navController.navigate(R.id.showcaseFragment, arg)
                    }
                    this.binding.gridLayout.addView(binding.root)
                    binding.title.text = element.nodeName
                    // Card titles are hidden only when the trimmed node name equals this fixed
                    // section name.
                    val visibility = if (node.nodeName.trim() != "Популярные бренды")
                        View.VISIBLE
                    else
                        View.GONE

                    binding.title.visibility = visibility

                    // If the image link from makeLink fails to load, Glide shows the placeholder
                    // drawable instead.
                    Glide.with(this.binding.root)
                        .load(makeLink(element.nodeSrc))
                        .error(R.drawable.placeholder)
                        .into(binding.image)
                }
            } catch (e: Exception) {
            }
        }
    }

    class DiffCallBack : DiffUtil.ItemCallback<AlterNode>() {

        /**
         * Items match only when they are fully equal, so any change in a node counts as a removal
         * plus an insertion.
         */
        override fun areItemsTheSame(oldItem: AlterNode, newItem: AlterNode): Boolean {
            return oldItem == newItem
        }

        /**
         * Returning false means every item that matches is rebound whenever a new list is
         * submitted.
         */
        override fun areContentsTheSame(oldItem: AlterNode, newItem: AlterNode): Boolean {
            return false
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            RvScSecondCatalogBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ), navController
        )
    }

    /**
     * Binding clears and rebuilds the whole grid for the node at this position.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val node = getItem(position)
        holder.bind(node)
    }
}
