/*
 * Routes a tapped banner by its links.action string. Most cases fill a Bundle from the banner's
 * sectionCode and navigate to a destination. The promotion, brand and filter cases first reset and
 * reconfigure the shared ShowcaseViewModel that the target screen reads. A null or unmatched
 * action, and "sets", do nothing.
 */
package ru.talvito.boobl.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import ru.talvito.boobl.R
import ru.talvito.boobl.api.ApiService
import ru.talvito.boobl.api.bodyparams.FiltersBodyParams
import ru.talvito.boobl.models.Banner
import ru.talvito.boobl.presentation.fragments.filters.FiltersViewModel
import ru.talvito.boobl.presentation.fragments.showcase.ShowcaseViewModel

object BannerClicker {

    /**
     * isShowcase has a default but sits before required parameters, so callers can skip it only by
     * using named arguments.
     */
    fun click(
        banner: Banner,
        isShowcase: Boolean = false,
        showcaseVM: ShowcaseViewModel,
        context: Context,
        navController: NavController
    ) {
        when (banner.links?.action) {
            "action" -> {
                // toLong throws on a non-numeric sectionCode, and the catch then drops the
                // navigation, although the reset and mode change made just before stay in place. A
                // null sectionCode gives a null action_id and still navigates.
                try {
                    showcaseVM.resetFilters()
                    showcaseVM.mode = FiltersViewModel.MODE.PROMOTION
                    showcaseVM.filtersParams = FiltersBodyParams(
                        action_id = banner.links?.sectionCode?.toLong()
                    )
                    navController.navigate(R.id.fragmentPromotionDetail)
                } catch (e: Exception) {
                }
            }
            "articles" -> {
                val b = Bundle()
                b.putString("extra_article_code", banner.links?.sectionCode)
                navController.navigate(R.id.fragmentDetailArticleWebView, b)
            }
            "brand" -> {
                showcaseVM.mode = FiltersViewModel.MODE.BRAND
                showcaseVM.resetFilters()
                val b = Bundle()
                b.putString("extra_detail_page_code", banner.links?.sectionCode)
                b.putString("extra_detail_page_title", banner.name)
                navController.navigate(R.id.detailBrandFragment, b)
            }
            "sets" -> {
            }
            "product" -> {
                val b = Bundle()
                b.putString("extra_detail_page_id", banner.links?.sectionCode)
                navController.navigate(R.id.fragmentDetailPage, b)
            }
            "section" -> {
                // Inside the showcase, the view model reloads in place with the new URL.
                // Elsewhere, a new showcase screen is opened with that URL. A missing sectionCode
                // becomes an empty string.
                if (isShowcase) {
                    showcaseVM.onBannerClicked(url = ApiService.getUrlForGetShowcaseAsync(banner.links?.sectionCode ?: ""))
                } else {
                    val b = Bundle()
                    b.putString("extra_url", ApiService.getUrlForGetShowcaseAsync(banner.links?.sectionCode ?: ""))
                    navController.navigate(R.id.showcaseFragment, b)
                }
            }
            "web" -> {
                // Only a non-empty link opens a viewer. The intent asks for an app that handles
                // text/html at that URI, and a failure to start one, such as having no matching
                // app, is caught so the tap does nothing.
                if (banner.links?.link.isNullOrEmpty().not()) {
                    val browserIntent =
                        Intent(Intent.ACTION_VIEW)
                            .setDataAndType(
                                Uri.parse(banner.links?.link),
                                "text/html"
                            )
                    try {
                        ContextCompat.startActivity(context, browserIntent, null)
                    } catch (e: Exception) {

                    }
                }
            }
            "filter" -> {
                val b = Bundle()
                // Filters are reset first so the banner's props and price replace earlier choices
                // instead of merging with them. Each is copied only when present, and props are
                // copied into a new mutable map.
                showcaseVM.resetFilters()
                if (banner.filter?.props != null) showcaseVM.filtersParams.props = banner.filter?.props.orEmpty().toMutableMap()
                if (banner.filter?.price != null) showcaseVM.filtersParams.price = banner.filter?.price
                b.putString("extra_url", ApiService.getUrlForGetShowcaseAsync(banner.links?.sectionCode ?: ""))
                navController.navigate(R.id.showcaseFragment, b)
            }
            "actionList" -> {
                val b = Bundle()
                b.putBoolean("is_open_discount", true)
                b.putBoolean("reset_filters", true)
                // Both branches open the sales screen with the discount and reset flags, and the
                // section id is added only when present.
                if (banner.links?.sectionCode.isNullOrEmpty().not()) {
                    b.putString("extra_section_id", banner.links?.sectionCode)
                    navController.navigate(R.id.fragmentSalesMain, b)
                } else {
                    navController.navigate(R.id.fragmentSalesMain, b)
                }
            }
            "fashionList" -> {
                // Without a section code, the fashion list opens with no arguments.
                if (banner.links?.sectionCode.isNullOrEmpty().not()) {
                    val b = Bundle()
                    b.putString("extra_section_id", banner.links?.sectionCode)
                    navController.navigate(R.id.fragmentFashionList, b)
                } else {
                    navController.navigate(R.id.fragmentFashionList)
                }
            }
        }
    }
}
