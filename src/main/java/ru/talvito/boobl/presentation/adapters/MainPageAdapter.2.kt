package ru.talvito.boobl.presentation.adapters

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.gridlayout.widget.GridLayout
import androidx.navigation.NavController
import com.bumptech.glide.Glide
import ru.talvito.boobl.R
import ru.talvito.boobl.api.ApiService
import ru.talvito.boobl.api.bodyparams.FiltersBodyParams
import ru.talvito.boobl.databinding.LayoutMainBlockWithProductsBinding
import ru.talvito.boobl.databinding.RvMainBlockWithProductsBinding
import ru.talvito.boobl.models.Block
import ru.talvito.boobl.models.BlockHolder
import ru.talvito.boobl.models.MainPageItem
import ru.talvito.boobl.presentation.fragments.filters.FiltersViewModel
import ru.talvito.boobl.presentation.fragments.showcase.ShowcaseViewModel
import ru.talvito.boobl.utils.gone
import ru.talvito.boobl.utils.makeLink
import ru.talvito.boobl.utils.setSizeForText
import ru.talvito.boobl.utils.visible
import kotlin.math.roundToInt

/**
 * Fills the two-column grid of one main-page block. The first entry becomes a full-width banner
 * and every later entry takes a single cell. Rows and columns are placed through explicit specs
 * instead of add order, so the grid must be cleared first, or rebinding would stack duplicates.
 */
fun setBlock(
    item: MainPageItem,
    activity: FragmentActivity,
    binding: RvMainBlockWithProductsBinding,
    navController: NavController,
    showcaseVM: ShowcaseViewModel,
    context: Context,
){
    // The cast throws ClassCastException when the item is not a BlockHolder. Callers must only
    // pass block-type items here.
    item as BlockHolder

    val block = item.item
    binding.title.text = item.title
    val displayMetrics = activity.resources
    //Очищаем view gridLayout
    binding.gridLayout.removeAllViews()

    block.forEachIndexed { i, item ->
        val blockItem = LayoutMainBlockWithProductsBinding.inflate(
            LayoutInflater.from(activity),
            binding.gridLayout,
            false
        )

        binding.gridLayout.columnCount = 2
        // Even indexes get column 1 and odd indexes get column 0. So i=1 lands left and i=2 lands
        // right, which pairs them in one row after the banner.
        val column = i % 2
        val columnIndex = if (column == 0) 1 else 0
        // Rounds i/2+1 half-up, so i=1 gives 1.5, which becomes 2, and i=2 gives 2. Consecutive
        // odd/even pairs share a row below the banner at row 0.
        val row = (i / 2.toDouble() + 1).roundToInt()
        val columnSpec = GridLayout.spec(columnIndex, 1f)
        val rowSpec = GridLayout.spec(row, 1f)
        var imageLayoutParams = GridLayout.LayoutParams(rowSpec, columnSpec)
        imageLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
        imageLayoutParams.width = displayMetrics.getDimension(R.dimen.tinyExtraLargeMargin).toInt()
        val margin = activity.resources.getDimension(R.dimen.tinyLargeMargin).toInt()
        // Only odd-index items (left column) get a right margin, which keeps a gap between the
        // pair.
        if (column == 1) imageLayoutParams.rightMargin = margin
        imageLayoutParams.topMargin = margin
        blockItem.subTitle.setSizeForText(activity.resources.getDimension(R.dimen.textSizeSlimTiny))

        blockItem.btn.gone()
        // The banner overrides the cell params built above. It spans both columns at row 0 with
        // full width, uses larger text margins and font, and shows the button that is hidden for
        // every other item.
        if (i == 0) {
            //большой блок
            val columnSpec = GridLayout.spec(0, 2)
            val rowSpec = GridLayout.spec(0)
            imageLayoutParams = GridLayout.LayoutParams(rowSpec, columnSpec).apply {
                this.height = LinearLayout.LayoutParams.WRAP_CONTENT
                this.width = LinearLayout.LayoutParams.MATCH_PARENT
            }
            val title40Margin =
                activity.resources.getDimension(R.dimen.smallPlusMargin).toInt()
            val badThirstMargin =
                activity.resources.getDimension(R.dimen.largeMargin).toInt()
            val startFromMargin =
                activity.resources.getDimension(R.dimen.tinyExtraLargeMargin).toInt()
            setMarginTextView(title40Margin, badThirstMargin, startFromMargin, blockItem)
            blockItem.subTitle.setSizeForText(activity.resources.getDimension(R.dimen.textSizeXTiny))
            blockItem.btn.visible()

        }

        // Set before addView so GridLayout places the child with these specs.
        blockItem.root.layoutParams = imageLayoutParams
        Glide.with(blockItem.root)
            .asBitmap()
            .load(makeLink(item.src))
            .into(blockItem.image)
        val name = item.name
        blockItem.apply {
            subTitle.text = name
            root.setOnClickListener {
                // Actions that are not listed, and "sets", do nothing on tap.
                when (item.link.action) {
                    "product" -> {
                        val arg = Bundle()
                        arg.putString("extra_detail_page_id", item.link.sectionCode)
                        navController.navigate(R.id.fragmentDetailPage, arg)
                    }
                    "sets" -> {
                    }
                    "brand" -> {
                        // The mode and the filter reset must happen before navigating, because the
                        // target screen reads the shared view model.
                        showcaseVM.mode = FiltersViewModel.MODE.BRAND
                        showcaseVM.resetFilters()
                        val arg = Bundle()
                        arg.putString(
                            "extra_detail_page_code",
                            item.link.sectionCode
                        )
                        arg.putString("extra_detail_page_title", name)
                        navController.navigate(R.id.detailBrandFragment, arg)
                    }
                    "articles" -> {
                        val arg = Bundle()
                        arg.putString(
                            "extra_article_code", item.link.sectionCode
                        )
                        navController.navigate(R.id.fragmentDetailArticleWebView, arg)
                    }
                    "fashionList" -> {
                        // Without a section code the fashion list opens with no argument instead
                        // of an empty id.
                        if (item.link.sectionCode != null && item.link.sectionCode.isNotEmpty()) {
                            val arg = Bundle()
                            arg.putString("extra_section_id", item.link.sectionCode)
                            navController.navigate(R.id.fragmentFashionList, arg)
                        } else {
                            navController.navigate(R.id.fragmentFashionList)
                        }
                    }
                    "actionList" -> {
                        var arg = Bundle()
                        arg.putBoolean("is_open_discount", true)
                        arg.putBoolean("reset_filters", true)
                        if (item.link.sectionCode != null && item.link.sectionCode.isNotEmpty()) {
                            arg.run {
                                putString(
                                    "extra_section_id", item.link.sectionCode
                                )
                                navController.navigate(R.id.fragmentSalesMain, arg)
                            }
                        } else {
                            navController.navigate(R.id.fragmentSalesMain, arg)
                        }
                    }
                    "section" -> {
                        val arg = Bundle()
                        arg.putString(
                            "extra_url",
                            ApiService.getUrlForGetShowcaseAsync(item.link.sectionCode ?: "")
                        )
                        navController.navigate(R.id.showcaseFragment, arg)
                    }
                    "action" -> {
                        // toLong throws on a non-numeric link. The catch swallows that, so the tap
                        // then has no effect.
                        try {
                            showcaseVM.mode = FiltersViewModel.MODE.PROMOTION
                            showcaseVM.resetFilters()
                            showcaseVM.filtersParams = FiltersBodyParams(
                                promotion = item.link.link.toLong()
                            )
                            navController.navigate(R.id.fragmentPromotionDetail)
                        } catch (e: Exception) {
                        }
                    }
                    "filter" -> {
                        var arg = Bundle()
                        showcaseVM.resetFilters()

                        // Each assignment replaces filtersParams with a new object. When both
                        // props and price are present, only the price filter survives.
                        if (item.filter?.props != null) {
                            showcaseVM.filtersParams = FiltersBodyParams(
                                properties = item.filter.props
                            )
                        }
                        if (item.filter?.price != null) {
                            showcaseVM.filtersParams = FiltersBodyParams(
                                price = item.filter.price
                            )
                        }
                        arg.run {
                            putString(
                                "extra_url",
                                ApiService.getUrlForGetShowcaseAsync(item.link.sectionCode ?: "")
                            )
                        }
                        navController.navigate(R.id.showcaseFragment, arg)
                    }
                    "web" -> {
                        item.link.link.let {
                            // An empty link is ignored. Otherwise the page is handed to an
                            // external viewer as text/html.
                            if (it.isNotEmpty()) {
                                Intent(Intent.ACTION_VIEW).run {
                                    setDataAndType(Uri.parse(it), "text/html")
                                    ContextCompat.startActivity(context, this, null)
                                }
                            }
                        }
                    }
                    else -> {
                    }
                }
            }
        }
        binding.gridLayout.addView(blockItem.root)
    }

}

/**
 * Banner height is 32% of the screen width. On a 1080 px wide screen that is 345.6 px, truncated
 * to 345 by the caller.
 */
private fun getBannerSize(context: Context): Float {
    val displayMetrics: DisplayMetrics = context.resources.displayMetrics
    val screenWidth = displayMetrics.widthPixels
    return 0.32f * screenWidth
}

fun getLayoutParams(activity: FragmentActivity): ConstraintLayout.LayoutParams {
    val width = getBannerSize(activity)
    return ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, width.toInt())
}


/**
 * The subtitle sits below the image and before the button, pinned to the parent's start and
 * bottom. The same margin is used on both horizontal sides.
 */
private fun setMarginTextView(
    startMargin: Int,
    topMargin: Int,
    bottomMargin: Int,
    binding: LayoutMainBlockWithProductsBinding
) {
    val params = ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT)
    // левый край для левого края родительского
    params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
    // Верх по вертикали
    params.topToBottom = R.id.image
    params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
    params.endToStart = R.id.btn
    params.setMargins(startMargin, topMargin, startMargin, bottomMargin)
    binding.subTitle.layoutParams = params
}
