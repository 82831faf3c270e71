/*
 * Shows a second-level catalog page as one RecyclerView list holding four kinds of rows: promotion
 * banners, an all-discounts link, a titled grid of subsections, and a nested list of nodes.
 * getItemViewType maps each item's runtime class to a view-type constant, onCreateViewHolder
 * inflates the matching holder for that constant, and onBindViewHolder hands the item and the
 * shared NavController to that holder's bind. Each holder casts the item back to the class that
 * selected it, so the class-to-type mapping and these casts must change together. Row clicks
 * navigate through the NavController passed to the constructor, with arguments packed into a
 * Bundle.
 */
package ru.talvito.boobl.presentation.adapters

import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.GridLayout
import androidx.navigation.NavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import ru.talvito.boobl.R
import ru.talvito.boobl.api.ApiService
import ru.talvito.boobl.databinding.LayoutSecondCatalogSectionItemBinding
import ru.talvito.boobl.databinding.RvNodesRecyclerViewBinding
import ru.talvito.boobl.databinding.RvScAllDiscountProductBinding
import ru.talvito.boobl.databinding.RvScPromotionBannersBinding
import ru.talvito.boobl.databinding.RvScSecondCatalogBinding
import ru.talvito.boobl.models.ActionLink
import ru.talvito.boobl.models.BannersHolder
import ru.talvito.boobl.models.NodesHolder
import ru.talvito.boobl.models.SecondCatalogItem
import ru.talvito.boobl.models.SecondLevelCatalog
import ru.talvito.boobl.utils.makeLink
import ru.talvito.boobl.utils.mindboxSendViewCategory

class CatalogSecondAdapter(private val navController: NavController) :
    ListAdapter<SecondCatalogItem, CatalogSecondAdapter.SecondCatalogItemVH>(
        ShopProductsDiffUtilCallBack()
    ) {

    /**
     * These values link getItemViewType to onCreateViewHolder, and every constant must appear in
     * both when blocks, otherwise binding fails with IllegalArgumentException.
     */
    companion object {
        const val TYPE_PROMOTION_BANNER = 1
        const val TYPE_ALL_DISCOUNT = 2
        const val TYPE_CATALOG = 3
        const val TYPE_NODES = 4
    }

    sealed class SecondCatalogItemVH(
        view: View
    ) : RecyclerView.ViewHolder(view) {
        /**
         * The NavController is passed on every call instead of being stored, so holders keep only
         * their binding.
         */
        abstract fun bind(
            item: SecondCatalogItem,
            position: Int,
            navController: NavController
        )
    }

    /**
     * Both checks use ==, so item identity and item contents are the same test here, and the
     * result depends entirely on the models' equals.
     */
    class ShopProductsDiffUtilCallBack : DiffUtil.ItemCallback<SecondCatalogItem>() {
        override fun areItemsTheSame(oldItem: SecondCatalogItem, newItem: SecondCatalogItem) =
            oldItem == newItem

        override fun areContentsTheSame(oldItem: SecondCatalogItem, newItem: SecondCatalogItem) =
            oldItem == newItem
    }

    /**
     * Sizes a banner ViewPager so that each page is narrower than the screen and the next page
     * peeks in from the right.
     */
    class PromotionsBannerVH(
        private val binding: RvScPromotionBannersBinding
    ) : SecondCatalogItemVH(binding.root) {

        val leftMargin by lazy { itemView.resources.getDimension(R.dimen.catalogOneImageMargin).toInt() }
        private val flcImageWidth =
            itemView.resources.getDimension(R.dimen.catalogOneImageSize).toInt()
        private val flcImageMargin =
            itemView.resources.getDimension(R.dimen.catalogOneImageMargin).toInt()

        /**
         * Computed lazily once per holder, from screen width minus banner width, left margin,
         * image size and two image margins, for example width 1080, image 100, margin 20:
         * bannerWidth = (1080 - 40 - 100) * 0.9245283 ≈ 869.06, and 1080 - (869.06 + 20 + 100 +
         * 40) = 50.94, which truncates to 50.
         */
        val rightMargin by lazy { (itemView.resources.displayMetrics.widthPixels - (bannerWidth + leftMargin + flcImageWidth + flcImageMargin * 2)).toInt() }
        /**
         * With the numbers above, this is 869.06 * 0.39183673 ≈ 340.5, and bind truncates it to
         * 340 px.
         */
        val height by lazy { bannerWidth * BANNER_HEIGHT_TO_BANNER_WIDTH_RATIO }



        override fun bind(
            item: SecondCatalogItem,
            position: Int,
            navController: NavController
        ) {
            // Only valid because getItemViewType sends BannersHolder items to this holder, and any
            // other item would throw ClassCastException.
            item as BannersHolder
            val vp = ItemDecorationVP()

            val params= FrameLayout.LayoutParams(MATCH_PARENT, height.toInt())
            params.setMargins(0,0,0,itemView.resources.getDimension(R.dimen.normalMargin).toInt())





            binding.promotionBannerVp.apply {
                // A fresh pager adapter is created on every bind, so a recycled holder never shows
                // the banners of its previous item.
                adapter = BannerViewPagerAdapter(isMainPage = false)
                    .apply {
                        submitList(item.banners)
                    }

                // Recycled holders already carry the decoration from an earlier bind, and removing
                // it first keeps the offsets from stacking, though this removes only the
                // decoration at index 0.
                if (itemDecorationCount != 0) {
                    removeItemDecorationAt(0)
                }
                addItemDecoration(vp)
                // Keeps neighbouring pages laid out so their peeking edges are actually drawn.
                offscreenPageLimit = 1
                // position is 0 for the centred page and about ±1 for its neighbours, so each
                // neighbour is pulled toward the centre by rightMargin + leftMargin / 2, for
                // example 50 + 10 = 60 px with the numbers above.
                setPageTransformer { page, position ->
                    page.translationX = -(rightMargin + leftMargin / 2) * position
                }
                // Fixes the pager height to the banner aspect ratio and adds normalMargin below
                // it.
                layoutParams=params

            }
        }

        companion object {
            const val BANNER_WIDTH_TO_RV_SLC_WIDTH_RATIO = 0.9245283f
            const val BANNER_HEIGHT_TO_BANNER_WIDTH_RATIO = 0.39183673f

            fun getViewHolder(parent: ViewGroup): PromotionsBannerVH {
                val binding = RvScPromotionBannersBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return PromotionsBannerVH(binding)
            }
        }

        /**
         * Recomputed on every read, but it is read only by the lazy values, so it is effectively
         * evaluated once per holder.
         */
        private val bannerWidth
            get() = (itemView.resources.displayMetrics.widthPixels - flcImageMargin * 2 - flcImageWidth) * BANNER_WIDTH_TO_RV_SLC_WIDTH_RATIO



        /**
         * Declared as an inner class so that it reads this holder's margins, and it gives every
         * page the same left and right inset that produces the peek.
         */
        inner class ItemDecorationVP : RecyclerView.ItemDecoration() {

            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                outRect.set(leftMargin, 0, rightMargin, 0)
            }
        }


    }

    class AllDiscountVH(
        private val binding: RvScAllDiscountProductBinding
    ) : SecondCatalogItemVH(binding.root) {


        override fun bind(
            item: SecondCatalogItem,
            position: Int,
            navController: NavController
        ) {
            item as ActionLink

            // Opens the sales screen in discount mode with filters reset, scoped to this item's
            // id.
            binding.allDiscountProduct.setOnClickListener {
                val bundle = Bundle()
                bundle.putBoolean(
                    "is_open_discount",
                    true
                )
                bundle.putBoolean(
                    "reset_filters",
                    true
                )
                bundle.putString("extra_section_id", item.id)
                navController.navigate(
                    R.id.fragmentSalesMain,
                    bundle
                )
            }
        }

        companion object {
            fun getViewHolder(parent: ViewGroup): AllDiscountVH {
                val binding = RvScAllDiscountProductBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return AllDiscountVH(binding)
            }
        }


    }

    /**
     * Shows a title above a three-column grid with one clickable image cell per subsection.
     */
    class SecondLevelCatalogVH(
        private val binding: RvScSecondCatalogBinding
    ) : SecondCatalogItemVH(binding.root) {

        companion object {
            fun getViewHolder(parent: ViewGroup): SecondLevelCatalogVH {
                val binding = RvScSecondCatalogBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return SecondLevelCatalogVH(binding)
            }
        }

        override fun bind(
            item: SecondCatalogItem,
            position: Int,
            navController: NavController
        ) {
            item as SecondLevelCatalog
            binding.titleSecondLevelCatalog.text = item.name
            // Clears cells left over from an earlier bind of this recycled holder before new ones
            // are added.
            binding.gridLayout.removeAllViews()

            try {
                // A null subSection leaves the grid empty, and any exception thrown while building
                // cells is swallowed, so the grid keeps whatever cells were added before it.
                item.subSection?.forEachIndexed { index, section ->
                    val binding = LayoutSecondCatalogSectionItemBinding.inflate(
                        LayoutInflater.from(itemView.context),
                        this.binding.gridLayout, false
                    )
                    this.binding.gridLayout.columnCount = 3
                    // Cells fill columns 0, 1, 2 in turn and then wrap, and the weight 1f lets
                    // columns share extra width.
                    val spec: GridLayout.Spec = GridLayout.spec(index % 3, 1f)

                    val params = GridLayout.LayoutParams()
                    params.height = GridLayout.LayoutParams.WRAP_CONTENT

                    val margin =
                        itemView.context.resources.getDimension(R.dimen.catalogOneImageMargin)
                            .toInt()
                    // Splits the screen width, minus six margins, the image size and 2 px, into
                    // three parts, for example (1080 - 120 - 100 - 2) / 3 = 286 px with a margin
                    // of 20 and an image size of 100.
                    val widthForOneItem =
                        (itemView.resources.displayMetrics.widthPixels - margin * 6 - itemView.context.resources.getDimension(
                            R.dimen.catalogOneImageSize
                        ) - 2) / 3
                    params.width = widthForOneItem.toInt()

                    params.columnSpec = spec
                    // When there are three or more subsections the cells stretch to fill, and with
                    // one or two they keep the computed width and align to the start.
                    if (item.subSection!!.size > 2) {
                        params.setGravity(Gravity.FILL)
                    } else {
                        params.setGravity(Gravity.START)
                    }

                    params.bottomMargin = margin
                    // Only columns 1 and 2 get a left gap, so the first column sits flush with the
                    // grid edge.
                    when (index % 3) {
                        1, 2 -> params.leftMargin = margin
                    }
                    params.bottomMargin = margin

                    binding.root.layoutParams = params

                    // Reports the category view with the section id first, then opens the showcase
                    // using a URL built from the section code, with filters reset.
                    binding.imageContainer.setOnClickListener {
                        mindboxSendViewCategory(itemView.context, section.id)

                        val bundle = Bundle()
                        bundle.putString(
                            "extra_url",
                            ApiService.getUrlForGetShowcaseAsync(section.code)
                        )
                        bundle.putBoolean("extra_reset_filters", true)
                        navController.navigate(
                            R.id.showcaseFragment,
                            bundle
                        )
                    }
                    this.binding.gridLayout.addView(binding.root)
                    binding.title.text = section.name
                    // Loads the image from makeLink of the section source and shows the
                    // placeholder drawable if loading fails.
                    Glide.with(itemView)
                        .load(section.src.makeLink())
                        .error(R.drawable.placeholder)
                        .into(binding.image)
                }
            } catch (e: Exception) {

            }

        }


    }

    class NodesVH(
        private val binding: RvNodesRecyclerViewBinding
    ) : SecondCatalogItemVH(binding.root) {

        companion object {
            fun getViewHolder(parent: ViewGroup): NodesVH {
                val binding = RvNodesRecyclerViewBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return NodesVH(binding)
            }
        }

        override fun bind(
            item: SecondCatalogItem,
            position: Int,
            navController: NavController
        ) {
            // A new NodesAdapter is built on each bind, and the cast relies on getItemViewType
            // routing only NodesHolder items here.
            val nodesAdapter = NodesAdapter(navController)

            binding.recyclerView.adapter = nodesAdapter
            nodesAdapter.submitList((item as NodesHolder).nodes)
        }

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SecondCatalogItemVH {
        // Any value other than the four constants throws, which keeps the view types in step with
        // getItemViewType.
        return when (viewType) {
            TYPE_PROMOTION_BANNER -> PromotionsBannerVH.getViewHolder(parent)
            TYPE_ALL_DISCOUNT -> AllDiscountVH.getViewHolder(parent)
            TYPE_CATALOG -> SecondLevelCatalogVH.getViewHolder(parent)
            TYPE_NODES -> NodesVH.getViewHolder(parent)
            else -> throw  IllegalArgumentException("Wrong view type.")
        }
    }

    override fun onBindViewHolder(
        holder: SecondCatalogItemVH,
        position: Int
    ) {
        holder.bind(getItem(position), position, navController)
    }

    override fun getItemViewType(position: Int): Int {
        // The order of checks matters only if one item can match several classes, and items of any
        // other class throw instead of getting a view type.
        return when (getItem(position)) {
            is BannersHolder -> TYPE_PROMOTION_BANNER
            is ActionLink -> TYPE_ALL_DISCOUNT
            is SecondLevelCatalog -> TYPE_CATALOG
            is NodesHolder -> TYPE_NODES
            else -> throw  IllegalArgumentException("Wrong item position.")
        }
    }
}
