/*
 * Shows banners in a horizontal list that appears endless: a non-empty list reports Int.MAX_VALUE
 * items, and each position is wrapped onto the real list. Each row sizes itself to about a third
 * of the screen width. On click, a row reads the banner's link action, sets mode and filter params
 * on the shared ShowcaseViewModel, then navigates through the NavController to the matching
 * screen. The view model and controller are given once and handed to every holder on bind, so a
 * click on any row changes the same filter state.
 */
package ru.talvito.boobl.presentation.adapters

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ru.talvito.boobl.R
import ru.talvito.boobl.api.ApiService
import ru.talvito.boobl.api.bodyparams.FiltersBodyParams
import ru.talvito.boobl.databinding.RvRvMainBrandsBinding
import ru.talvito.boobl.models.Banner
import ru.talvito.boobl.presentation.fragments.filters.FiltersViewModel
import ru.talvito.boobl.presentation.fragments.showcase.ShowcaseViewModel
import ru.talvito.boobl.utils.glide

class BannerAdapter(
    private val showcaseViewModel: ShowcaseViewModel,
    private val navController: NavController,
) :
    ListAdapter<Banner, BannerAdapter.BannerVH>(DiffCallback) {

    class BannerVH(private var binding: RvRvMainBrandsBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(
            banner: Banner,
            showcaseViewModel: ShowcaseViewModel,
            navController: NavController
        ) {
            binding.image.glide(banner.src)

            // Size and layout params are set on every bind, because a recycled row view keeps
            // whatever params it had before.
            val displayMetrics = itemView.resources.displayMetrics
            // Width is 32% of the screen width, truncated: on a 1080-pixel-wide screen the row is
            // 345 pixels (345.6 rounded down).
            val width = displayMetrics.widthPixels * 0.32f
            val height = ConstraintLayout.LayoutParams.MATCH_PARENT

            val params: ConstraintLayout.LayoutParams =
                ConstraintLayout.LayoutParams(width.toInt(), height)
            binding.root.layoutParams = params
            binding.image.setPadding(0, 0, 0, 0)
            // The listener is replaced on each bind, so a recycled row always acts on the banner
            // it now shows. A null links or an action not named below falls through the when, and
            // the click then does nothing.
            binding.root.setOnClickListener {
                when (banner.links?.action) {
                    "action" -> {
                        try {
                            // Mode and reset take effect before the section code is parsed. A null
                            // code gives a null action_id and still navigates, while a non-numeric
                            // code throws in toLong, which skips only the params and the
                            // navigation.
                            showcaseViewModel.mode = FiltersViewModel.MODE.PROMOTION
                            showcaseViewModel.resetFilters()
                            showcaseViewModel.filtersParams = FiltersBodyParams(
                                action_id = banner.links?.sectionCode?.toLong()
                            )
                            navController.navigate(R.id.fragmentPromotionDetail)
                        } catch (e: Exception) {
                            // a section code that is not a number is ignored
                        }
                    }
                    "filter" -> {
                        val bundle = Bundle()

                        // Filters are reset first, so a banner with neither props nor price
                        // navigates with the reset params.
                        showcaseViewModel.resetFilters()

                        // With props alone, the params hold only props, copied into a mutable map;
                        // the price block below replaces this object when a price exists.
                        if (banner.filter?.props != null) banner.filter.props?.let { props ->
                            showcaseViewModel.filtersParams = FiltersBodyParams(
                                props = props.toMutableMap()
                            )
                        }
                        // When both props and price exist, price and props are set together in one
                        // params object.
                        if (banner.filter?.price != null) banner.filter.price?.let { price ->
                            val filterProps = banner.filter?.props
                            showcaseViewModel.filtersParams = if (filterProps != null) {
                                FiltersBodyParams(
                                    props = filterProps.toMutableMap(),
                                    price = price
                                )
                            } else {
                                FiltersBodyParams(
                                    price = price
                                )
                            }
                        }

                        // A missing section code is passed on as an empty string to build the
                        // showcase URL.
                        bundle.putString(
                            "extra_url",
                            ApiService.getUrlForGetShowcaseAsync(
                                banner.links?.sectionCode ?: ""
                            )
                        )
                        navController.navigate(R.id.showcaseFragment, bundle)

                    }
                    "section" -> {
                        // Unlike the filter case, this navigates without touching mode or filters,
                        // so the showcase opens with whatever filter state the view model already
                        // holds.
                        val bundle = Bundle()
                        bundle.putString(
                            "extra_url",
                            ApiService.getUrlForGetShowcaseAsync(
                                banner.links?.sectionCode ?: ""
                            )
                        )
                        navController.navigate(R.id.showcaseFragment, bundle)
                    }
                    "product" -> {

                        val bundle = Bundle()
                        // The section code doubles as the detail page id; it is put even when
                        // null.
                        bundle.putString(
                            "extra_detail_page_id",
                            banner.links?.sectionCode
                        )
                        navController.navigate(R.id.fragmentDetailPage, bundle)
                    }
                    "brand" -> {
                        // Brand mode and the filter reset happen before navigation, and the
                        // banner's name goes along as the screen title.
                        showcaseViewModel.mode = FiltersViewModel.MODE.BRAND
                        showcaseViewModel.resetFilters()
                        val bundle = Bundle().apply {
                            putString("extra_detail_page_code", banner.links?.sectionCode)
                            putString("extra_detail_page_title", banner.name)
                        }
                        navController.navigate(
                            R.id.detailBrandFragment,
                            bundle
                        )
                    }
                    "actionList" -> {
                        val bundle = Bundle().apply {
                            putBoolean("is_open_discount", true)
                            putBoolean("reset_filters", true)
                        }

                        // Both branches open the same screen with the same two flags; a non-empty
                        // section code only adds the section id.
                        if (!banner.links?.sectionCode.isNullOrEmpty()) {
                            bundle.putString("extra_section_id", banner.links?.sectionCode)
                            navController.navigate(R.id.fragmentSalesMain, bundle)
                        } else {
                            navController.navigate(
                                R.id.fragmentSalesMain,
                                bundle
                            )
                        }
                    }
                    "articles" -> {
                        val bundle = Bundle().apply {
                            putString(
                                "extra_article_code",
                                banner.links?.sectionCode
                            )
                        }
                        navController.navigate(
                            R.id.fragmentDetailArticleWebView,
                            bundle
                        )
                    }

                    "sets" -> {
                    }
                    "fashionList" -> {
                        // Without a section code, the list screen opens with no arguments at all.
                        if (!banner.links?.sectionCode.isNullOrEmpty()) {
                            val bundle = Bundle()
                            bundle.putString(
                                "extra_section_id",
                                banner.links?.sectionCode
                            )

                            navController.navigate(
                                R.id.fragmentFashionList,
                                bundle
                            )
                        } else {
                            navController.navigate(R.id.fragmentFashionList)
                        }
                    }
                    "web" -> {
                        // Opens the link outside the app as a view intent typed text/html; an
                        // empty or missing link leaves the click with no effect.
                        if (banner.links?.link.isNullOrEmpty().not()) {
                            val intent = Intent(Intent.ACTION_VIEW)
                            val uri = Uri.parse(banner.links?.link)
                            intent.setDataAndType(uri, "text/html")
                            ContextCompat.startActivity(itemView.context, intent, null)
                        }
                    }
                }
            }

        }

    }

    /**
     * Items match by equality, and their contents never count as the same, so every banner kept
     * across a submitted list is still rebound.
     */
    companion object DiffCallback : DiffUtil.ItemCallback<Banner>() {
        override fun areItemsTheSame(oldItem: Banner, newItem: Banner): Boolean =
            oldItem == newItem

        override fun areContentsTheSame(oldItem: Banner, newItem: Banner): Boolean = false
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerVH {

        val binding = RvRvMainBrandsBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
        return BannerVH(binding)
    }

    override fun onBindViewHolder(holder: BannerVH, position: Int) {
        // Positions wrap onto the real list: with 3 banners, position 7 binds 7 % 3 = 1, the
        // second banner.
        val bannerList = getItem(position % currentList.size)
        holder.bind(bannerList, showcaseViewModel, navController)
    }

    /**
     * The empty check also keeps onBindViewHolder from taking a position modulo zero.
     */
    override fun getItemCount(): Int {
        // endless scrolling, but nothing to bind while the list is empty
        return if (currentList.isEmpty()) 0 else Int.MAX_VALUE
    }
}
