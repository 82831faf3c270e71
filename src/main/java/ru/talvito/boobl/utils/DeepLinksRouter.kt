/*
 * Routes an incoming link to a screen of the navigation graph. The link is either a web URL on the
 * configured host or a push URI with the custom scheme. resolveDeeplink first stores any
 * utm_source value. It then tests the link's full string against precompiled patterns in a fixed
 * order and calls the first matching handler; an unmatched link is opened in an external viewer
 * unless it is an order-payment link. Handlers take an id or code from the path or query, put it
 * in a Bundle and navigate; some check authorization first and show a dialog instead. Listing
 * handlers parse sort, order and "/f/" filter segments into a FiltersBodyParams and pass it to
 * ShowcaseViewModel before navigating. Every exception raised on the way is caught in
 * resolveDeeplink and logged, so a malformed link is dropped instead of crashing.
 */
package ru.talvito.boobl.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.annotation.MainThread
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import androidx.preference.PreferenceManager
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import java.util.regex.Pattern
import ru.talvito.boobl.App
import ru.talvito.boobl.R
import ru.talvito.boobl.api.ApiService
import ru.talvito.boobl.api.bodyparams.FiltersBodyParams
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.dialogs.InfoTypeDialog
import ru.talvito.boobl.presentation.fragments.showcase.ShowcaseViewModel

// The constants at the end are compile-time values, set before the patterns that read them.
@Suppress("UNINITIALIZED_VARIABLE")
object DeepLinksRouter {

    /**
     * Slugs of top-level catalog sections; getCatalogPatternList turns each slug into a pattern
     * for deeper pages under it. This list must stay above SHOWCASE_SECTION_LIST_URL, because
     * object properties initialize top to bottom and the list would still be null when the pattern
     * list is built.
     */
    private val catalogList = listOf(
        "igrushki-i-igry",
        "pitanie-i-kormlenie",
        "gigiena-i-ukhod",
        "shkola",
        "odezhda-i-obuv",
        "tvorchestvo-razvitie-i-obuchenie",
        "sportivnye-tovary-i-aktivnyy-otdykh",
        "progulki-i-puteshestviya",
        "detskaya-komnata",
        "dekorativnaya-kosmetika-i-modnye-aksessuary-dlya-detey",
        "vse-dlya-prazdnika",
        "aptechka-i-tovary-dlya-zdorovya",
        "novyy-god_1"
    )

    // usual urls
    private val MAIN_URL = createPattern("https://$HOST/?(\\?(?!confirm_email=yes).*)?")
    /**
     * The redirect page, with or without a query, goes to the main screen just like the root URL.
     */
    private val QR_REDIRECT =
        createPattern("https://$HOST/redirect_app.html(\\?.*)?")
    /**
     * At least one character must follow "product/"; the product id used later is the last path
     * segment.
     */
    private val PRODUCT_URL = createPattern("https://$HOST/product/[^/]*/?.+")
    /**
     * Matches only the bare orders list, with an optional trailing slash. A link such as
     * ".../personal/orders/?ID=7" fails here because matches() must cover the whole string, so it
     * reaches ORDER_URL.
     */
    private val ORDERS_URL = createPattern("https://$HOST/personal/orders/?")
    private val ORDER_URL = createPattern("https://$HOST/personal/orders/\\?ID=[^/]*/?")
    private val CATALOG_SECTION_URL =
        createPattern("https://$HOST/[^/]*/?")
    private val CATALOG_URL =
        createPattern("https://$HOST/categories/")
    private val IMAGES_URL = createPattern("https://$HOST/obrazy/")
    /**
     * Matches only links with a section query; the bare images page is IMAGES_URL.
     */
    private val IMAGES_SECTION_URL =
        createPattern("https://$HOST/obrazy/\\?section=[^/]*/?")
    private val SHOPS_URL =
        createPattern("https://$HOST/customers/shops/")
    /**
     * Works with the negative lookahead in MAIN_URL: a root link whose query starts with
     * confirm_email=yes is matched only by this pattern.
     */
    private val EMAIL_CONFIRMATION =
        createPattern("https://$HOST/\\?confirm_email=yes.*")

    /**
     * Holds one pattern per catalogList slug; each needs at least one character after "slug/".
     */
    private val SHOWCASE_SECTION_LIST_URL = getCatalogPatternList()

    /**
     * DISCOUNT_PROMO_URL below also matches "actions/" itself, so this exact pattern must be
     * checked first for the plain list to get its own handler.
     */
    private val DISCOUNT_URL = createPattern("https://$HOST/actions/")
    private val DISCOUNT_PROMO_URL = createPattern("https://$HOST/actions/.*")
    private val FAVORITES_URL = createPattern("https://$HOST/personal/favorites/")
    private val SETTINGS_URL = createPattern("https://$HOST/personal/settings/")
    private val USER_DATA_URL = createPattern("https://$HOST/personal/private/")
    private val CART_URL = createPattern("https://$HOST/cart/")
    private val BRAND_URL =
        createPattern("https://$HOST/brands/[^/]*/.*")
    /**
     * Used only as an exclusion in resolveDeeplink: a matching link is neither routed nor opened
     * in a browser.
     */
    private val ORDER_PAY_URL = createPattern("https://$HOST/order/\\?success_pay=.*")

    private val SHARED_CART = createPattern("https://$HOST/share-basket/.*")

    /**
     * Uri.toString keeps the fragment. A link with "#personal" therefore matches only
     * PRIVATE_POLITIC_URL, and one without it matches only this pattern.
     */
    private val PRIVATE_POLITIC_URL_ONE = createPattern("https://$HOST/politika-konfidentsialnosti/")
    private val PRIVATE_POLITIC_URL =
        createPattern("https://$HOST/politika-konfidentsialnosti/#personal")

    private val ARTICLE_URL = createPattern("https://$HOST/about/articles/.*")

    // push urls
    private val MAIN_PUSH = createPattern("$SCHEME_PUSH://main")
    /**
     * Push URIs use the custom scheme, so the word after "://" is parsed as the Uri authority. For
     * ".../product/42", pathSegments is ["42"], which is what extractLastSegments returns.
     */
    private val PRODUCT_PUSH = createPattern("$SCHEME_PUSH://product/.+")
    private val ORDERS_PUSH = createPattern("$SCHEME_PUSH://orders")
    private val ORDER_PUSH = createPattern("$SCHEME_PUSH://order/.+")
    private val ACTIONS_PUSH = createPattern("$SCHEME_PUSH://actions")
    private val SUPPORT_PUSH = createPattern("$SCHEME_PUSH://support/.+")
    /**
     * The segment after "actions/" becomes action_id through toLong(), so a non-numeric value
     * throws NumberFormatException, which resolveDeeplink catches.
     */
    private val ACTION_PUSH = createPattern("$SCHEME_PUSH://actions/.+")
    private val CATALOG_SECTION_PUSH = createPattern("$SCHEME_PUSH://catalog/.+")
    /**
     * Matches only the bare catalog URI; CATALOG_SECTION_PUSH needs text after the slash.
     */
    private val CATALOG_MENU = createPattern("$SCHEME_PUSH://catalog")
    private val DISCOUNTS_MENU = createPattern("$SCHEME_PUSH://discounts")
    private val IMAGES_MENU = createPattern("$SCHEME_PUSH://images")
    private val SHOPS_MENU = createPattern("$SCHEME_PUSH://shops")
    private val PROMO_PUSH = createPattern("$SCHEME_PUSH://promo")


    fun resolveDeeplink(
        navController: NavController,
        showcaseVM: ShowcaseViewModel,
        mainActivityVM: MainActivityViewModel,
        deeplink: Uri,
        context: Context
    ) {

        // The try also covers UTM saving, so every failure in this method and in the handlers ends
        // in the catch below.
        try {

            // Runs for every link before matching, so a utm_source is stored even when the link is
            // unmatched or its handler fails.
            checkLinkOnUtm(deeplink)
            when {
                // MAIN_URL allows any query on the root except one beginning with
                // confirm_email=yes, so email confirmation links fall through to the next branch.
                fits(MAIN_PUSH, deeplink) || fits(MAIN_URL, deeplink) || fits(QR_REDIRECT, deeplink) ->
                    handleMainDeepLink(navController)

                fits(EMAIL_CONFIRMATION, deeplink) ->
                    handleEmailConfirmationDeepLink(
                        mainActivityVM, deeplink
                    )

                fits(FAVORITES_URL, deeplink) ->
                    handleFavoritesDeepLink(
                        navController
                    )

                fits(CART_URL, deeplink) ->
                    handleCartDeepLink(
                        navController
                    )

                fits(SETTINGS_URL, deeplink) ->
                    handleSettingsDeepLink(
                        navController
                    )

                fits(USER_DATA_URL, deeplink) ->
                    handleUserDataDeepLink(
                        navController
                    )

                // The promo push URI opens the notifications screen, which requires authorization.
                fits(PROMO_PUSH, deeplink) ->
                    handleNotificationsDeepLink(
                        navController
                    )

                fits(PRODUCT_PUSH, deeplink) || fits(PRODUCT_URL, deeplink) ->
                    handleProductDeepLink(
                        navController,
                        deeplink
                    )

                fits(BRAND_URL, deeplink) ->
                    handleBrandDeepLink(
                        navController,
                        deeplink,
                        showcaseVM
                    )

                fits(CATALOG_MENU, deeplink) || fits(CATALOG_URL, deeplink) ->
                    handleCatalogDeepLink(
                        navController
                    )

                fits(ORDERS_PUSH, deeplink) || fits(ORDERS_URL, deeplink) ->
                    handleOrdersDeepLink(
                        navController
                    )

                fits(ORDER_PUSH, deeplink) || fits(ORDER_URL, deeplink) ->
                    handleOrderDeepLink(
                        navController,
                        deeplink
                    )

                fits(ACTIONS_PUSH, deeplink) ->
                    handleActionsDeepLink(
                        navController
                    )

                // Builds fresh filter params holding only the action id, unlike the web promo
                // path, which also copies sort, order and filters.
                fits(ACTION_PUSH, deeplink) ->
                    handleActionDeepLink(
                        navController, showcaseVM,
                        FiltersBodyParams(action_id = extractLastSegments(deeplink).toLong())
                    )

                // Must stay above the DISCOUNT_PROMO_URL branch, which would also match the bare
                // "actions/" page.
                fits(DISCOUNT_URL, deeplink) ->
                    handleSaleDeepLink(
                        navController
                    )

                fits(DISCOUNT_PROMO_URL, deeplink) ->
                    handlePromoAndDiscountDeeplink(
                        deeplink, navController, showcaseVM
                    )

                fits(PRIVATE_POLITIC_URL_ONE, deeplink) ->
                    handlePoliticOneDeeplink(navController)

                fits(PRIVATE_POLITIC_URL, deeplink) ->
                    handlePoliticDeeplink(navController)

                fits(IMAGES_MENU, deeplink) || fits(IMAGES_URL, deeplink) ->
                    handleImagesDeepLink(
                        navController
                    )

                // Placed after the images, catalog and discount branches, because the section web
                // pattern also matches those single-segment paths.
                fits(CATALOG_SECTION_PUSH, deeplink) || fits(
                    CATALOG_SECTION_URL,
                    deeplink
                ) ->
                    handleCatalogSectionDeepLink(
                        navController,
                        deeplink
                    )

                fits(DISCOUNTS_MENU, deeplink) ->
                    handleDiscountsDeepLink(
                        navController
                    )

                fits(SHOPS_MENU, deeplink) || fits(SHOPS_URL, deeplink) ->
                    handleShopsDeepLink(
                        navController
                    )

                fits(SHARED_CART, deeplink) ->
                    handleSharedCartDeepLink(
                        navController,
                        deeplink
                    )

                fits(SUPPORT_PUSH, deeplink) ->
                    handleSupportDeepLink(
                        navController,
                        deeplink
                    )

                // Reached only for deeper paths under a catalog slug; a bare "slug/" link was
                // already taken by the catalog-section branch.
                SHOWCASE_SECTION_LIST_URL.any { fits(it, deeplink) } ->
                    handleShowcaseDeepLink(
                        navController,
                        deeplink,
                        showcaseVM
                    )

                fits(ARTICLE_URL, deeplink) ->
                    handleArticleDeeplink(
                        navController,
                        deeplink
                    )

                fits(IMAGES_SECTION_URL, deeplink) ->
                    handleImagesSectionDeepLink(
                        navController,
                        deeplink
                    )

                // There is no else branch: an order-payment return link does nothing, and any
                // other unmatched link is opened externally.
                !fits(ORDER_PAY_URL, deeplink) ->
                    openBrowser(deeplink, context)


            }
        } catch (exc: Exception) {
            // Catches DeeplinkResolvingException, NumberFormatException, ClassCastException from
            // showNeedAuthDialog and ActivityNotFoundException from openBrowser. Each one is only
            // passed to App.log.
            App.log(exc.toString())
        }
    }

    private fun handleCartDeepLink(navController: NavController) {

        navController.navigate(R.id.cartFragment)
    }

    private fun handleBrandDeepLink(
        navController: NavController,
        deeplink: Uri,
        showcaseVM: ShowcaseViewModel
    ) {

        // Sort and order query values apply whether or not the link carries "/f/" filter segments.
        val filterParams = FiltersBodyParams()
        setSortFilterParams(deeplink, filterParams)
        setOrderFilterParams(deeplink, filterParams)

        // "/f/" marks where filter segments begin; everything before it ends in the brand code.
        if (deeplink.toString().contains("/f/")) {
            val codeAndFilters = extractCodeAndFilterList(deeplink)
            val brandCode = codeAndFilters.first
            setFilterParams(codeAndFilters.second, filterParams, deeplink)

            showcaseVM.prepareForDiscount(filterParams)

            if (brandCode != null) {
                navigateToBrand(brandCode, navController)
            }
        } else {
            // Without filters, the brand code is the last path segment: ".../brands/abc/" gives
            // "abc".
            val brandCode = extractLastSegments(deeplink)
            showcaseVM.prepareForDiscount(filterParams)

            navigateToBrand(brandCode, navController)
        }
    }

    /**
     * The destination reads the brand code under the key "extra_detail_page_code".
     */
    private fun navigateToBrand(brandCode: String, navController: NavController) {
        val b = Bundle()
        b.putString("extra_detail_page_code", brandCode)
        navController.navigate(R.id.detailBrandFragment, b)
    }

    private fun handleUserDataDeepLink(navController: NavController) {
        // An unauthorized user sees an explanatory dialog and no navigation happens.
        if (!App.getInstance().isAuthorized)
            showNeedAuthDialog(R.string.authNeededForUData, navController)
        else
            navController.navigate(R.id.fragmentMyData)
    }

    private fun handleSettingsDeepLink(navController: NavController) {
        if (!App.getInstance().isAuthorized)
            showNeedAuthDialog(R.string.authNeededForSettings, navController)
        else
            navController.navigate(R.id.fragmentSettings)
    }

    /**
     * Casts the NavController's context to AppCompatActivity to reach its fragment manager; any
     * other context throws, and resolveDeeplink catches it.
     */
    private fun showNeedAuthDialog(@StringRes resString: Int, navController: NavController) {
        val fragmentManager =
            (navController.context as AppCompatActivity).supportFragmentManager
        val title = App.getInstance().getString(R.string.authNeededTitle)
        val message = App.getInstance().getString(resString)
        val btnText = App.getInstance().getString(R.string.buttonOk)
        val dialog = InfoTypeDialog.init()
        dialog.setText(title, message)
        dialog.setButtonText(btnText, null)
        // The OK button only closes the dialog; nothing leads on to login or to the requested
        // screen.
        dialog.setOnPrimaryButtonClicked {
            /*no_op*/
        }
        dialog.show(fragmentManager, "info_type_dialog")
    }

    private fun handleFavoritesDeepLink(navController: NavController) {
        navController.navigate(R.id.favoritesFragment)
    }

    private fun handleSaleDeepLink(navController: NavController) {
        val b = Bundle()
        // The "is_open_discount" flag tells the sales screen which tab to show;
        // handlePromoAndDiscountDeeplink reuses this handler.
        b.putBoolean("is_open_discount", true)
        navController.navigate(R.id.fragmentSalesMain, b)
    }

    private fun checkLinkOnUtm(
        deeplink: Uri
    ) {
        // Acts only when a utm_source query parameter is present; its value is stored unchanged.
        deeplink.getQueryParameter(UTM_PARAM)?.run {
            saveUtmParameter(this)
        }
    }

    private fun saveUtmParameter(value: String) {
        // Stores the source and the time it was saved in the default shared preferences, as two
        // separate asynchronous edits.
        val prefs = PreferenceManager.getDefaultSharedPreferences(App.getInstance())
        prefs.edit()
            .putString(TAG_UTM_SOURCE, value)
            .apply()
        prefs.edit()
            .putLong(PREF_TAG_UTM_SOURCE_SAVED_TIME, System.currentTimeMillis())
            .apply()
    }

    /**
     * Gives the id or code used by most handlers. A link with no path segments throws instead,
     * which aborts its handler through the catch in resolveDeeplink.
     */
    private fun extractLastSegments(deeplink: Uri): String =
        deeplink.pathSegments.lastOrNull() ?: throw DeeplinkResolvingException(deeplink)

    private fun handleArticleDeeplink(navController: NavController, deeplink: Uri) {
        val b = Bundle()
        b.putString("extra_article_code", extractLastSegments(deeplink))
        navController.navigate(R.id.fragmentDetailArticleWebView, b)
    }

    /**
     * Sends an ACTION_VIEW intent with an explicit text/html type. If no activity can handle it,
     * the ActivityNotFoundException is caught in resolveDeeplink.
     */
    private fun openBrowser(deeplink: Uri, context: Context) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(deeplink, "text/html")
        ContextCompat.startActivity(context, intent, null)
    }

    private fun handlePoliticDeeplink(navController: NavController) {
        val b = Bundle()
        // Both policy links open the same help screen and differ only in this code.
        b.putString("extra_detail_helper_code", "PERSONAL_USER_AGREEMENT")
        navController.navigate(R.id.helpDetailFragment, b)
    }

    private fun handlePoliticOneDeeplink(navController: NavController) {
        val b = Bundle()
        b.putString("extra_detail_helper_code", "CONFIDENTIAL")
        navController.navigate(R.id.helpDetailFragment, b)
    }

    /**
     * Parses sort, order and filters like handleBrandDeepLink, but also stores the full link
     * string in the params via setParamsForDownloadLink.
     */
    private fun handleShowcaseDeepLink(
        navController: NavController, deeplink: Uri, showcaseVM: ShowcaseViewModel
    ) {
        val filterParams = FiltersBodyParams()
        setSortFilterParams(deeplink, filterParams)
        setOrderFilterParams(deeplink, filterParams)

        if (deeplink.toString().contains("/f/")) {
            // Example: ".../abc/xyz/f/size-is-32-or-34/" gives the code "xyz" and the filter list
            // ["size-is-32-or-34", ""].
            val codeAndFilters = extractCodeAndFilterList(deeplink)
            val code = codeAndFilters.first
            setFilterParams(codeAndFilters.second, filterParams, deeplink)
            filterParams.link = deeplink.toString()
            showcaseVM.setParamsForDownloadLink(filterParams)
            if (code != null) {
                navigateToShowcase(code, navController)
            }

        } else {
            val code = extractLastSegments(deeplink)
            filterParams.link = deeplink.toString()
            showcaseVM.setParamsForDownloadLink(filterParams)
            navigateToShowcase(code, navController)
        }
    }

    /**
     * Splits the link at "/f/". The code is the last path segment of the part before it, and the
     * part after it is split on "/" into filter elements.
     */
    private fun extractCodeAndFilterList(deeplink: Uri): Pair<String?, List<String>?> {
        val lastSegments = extractCodeAndFilter(deeplink)

        val code = lastSegments.firstOrNull()
            ?.let { extractLastSegments(Uri.parse(it)) }
        // A link without "/f/" splits into a single element, so index 1 throws and the filter list
        // becomes null; setFilterParams then does nothing.
        val filterList = try {
            lastSegments[1].split(SLASH)
        } catch (e: Exception) {
            null
        }
        return Pair(code, filterList)
    }

    /**
     * Example: ".../actions/123" has code "123", which is all digits, so it opens promotion
     * details with action_id 123. ".../actions/?section=5" has code "actions", so it opens the
     * sales screen with section id "5".
     */
    private fun handlePromoAndDiscountDeeplink(
        deeplink: Uri,
        navController: NavController,
        showcaseVM: ShowcaseViewModel
    ) {
        val filterParams = FiltersBodyParams()
        setSortFilterParams(deeplink, filterParams)
        setOrderFilterParams(deeplink, filterParams)

        val codeAndFilters = extractCodeAndFilterList(deeplink)
        val code = codeAndFilters.first
        setFilterParams(codeAndFilters.second, filterParams, deeplink)

        code?.let {
            // A numeric code is an action id, and the parsed filters and sort go with it to the
            // promotion details.
            if (TextUtils.isDigitsOnly(it)) {
                filterParams.action_id = it.toLong()
                handleActionDeepLink(navController, showcaseVM, filterParams)
            } else {
                // A non-numeric code is decided by query: a section opens the discount tab for
                // that section; otherwise a tab opens the promotions tab; with neither, the plain
                // discount tab opens.
                val section = deeplink.getQueryParameter(PARAM_SECTION)
                if (section.isNullOrEmpty()) {
                    val tab = deeplink.getQueryParameter(PARAM_TAB)
                    if (tab.isNullOrEmpty()) {
                        showcaseVM.prepareForDiscount(filterParams)
                        handleSaleDeepLink(navController)
                    } else {
                        handleActionsDeepLink(navController)
                    }
                } else {
                    showcaseVM.prepareForDiscount(filterParams)
                    val b = Bundle()
                    b.putBoolean("is_open_discount", true)
                    b.putString("extra_section_id", deeplink.getQueryParameter(PARAM_SECTION))
                    navController.navigate(R.id.fragmentSalesMain, b)
                }
            }
        }
    }

    /**
     * When the query parameter is missing, the default in FiltersBodyParams stays unchanged, and
     * the same holds for sort below.
     */
    private fun setOrderFilterParams(deeplink: Uri, filterParams: FiltersBodyParams) {
        deeplink.getQueryParameter(PARAM_ORDER)?.let {
            filterParams.order = it
        }
    }

    private fun setSortFilterParams(deeplink: Uri, filterParams: FiltersBodyParams) {
        deeplink.getQueryParameter(PARAM_SORT)?.let {
            filterParams.sort = it
        }
    }

    /**
     * Branch order matters, because "shop-is-", "category-is-" and "size-is-" elements also
     * contain "-is-". Each element takes only the first branch it matches, and an element that
     * matches none is ignored.
     */
    private fun setFilterParams(
        filterList: List<String>?,
        filterParams: FiltersBodyParams,
        deeplink: Uri
    ) {
        if (filterList != null)
            for (elem in filterList) {
                when {
                    elem.contains("shop-is-") -> {
                        val shopsParamsList = setNumberListForFilter(elem)
                        // Shops and sizes replace any earlier value, while categories are
                        // appended, so repeated category elements add up.
                        filterParams.offers.shops = shopsParamsList
                    }

                    elem.contains("category-is-") -> {
                        val categoryParamsList = setNumberListForFilter(elem)
                        filterParams.real_section.addAll(categoryParamsList)
                    }

                    elem.contains("size-is-") -> {
                        val sizesParamList = setNumberListForFilter(elem)
                        filterParams.offers.size = sizesParamList
                    }

                    // Example: "price-100-500" splits to ["price","100","500"], keeps the digit
                    // parts and sets the price range 100 to 500. "price-100" yields one number,
                    // index 1 throws, and only the Crashlytics key is recorded, so the price stays
                    // unset.
                    elem.contains("price-") -> {
                        try {
                            val priceParamList =
                                elem.split(DASH).filter { TextUtils.isDigitsOnly(it) }
                            filterParams.price = FiltersBodyParams.PriceFilter(
                                priceParamList[0].toFloat(), priceParamList[1].toFloat()
                            )
                        } catch (e: Exception) {
                            Firebase.crashlytics.setCustomKey("crashLink", deeplink.toString())
                        }
                    }

                    // Example: "color-is-red-or-blue" stores props["color"] = ["red","blue"].
                    elem.contains("-is-") -> {
                        val propsParams = elem.split("-is-")
                        val propsParamsName = propsParams[0]
                        val propsParamsList = propsParams[1].split("-or-").toMutableList()
                        filterParams.props[propsParamsName] = propsParamsList

                    }
                    // Example: "age-from-3-to-7" gives name "age" and digit parts ["3","7"], so
                    // sliderProps["age"] gets the range 3 to 7. Fewer than two numbers fails the
                    // same way as price.
                    elem.contains("-from-") -> {

                        val sliderPropsParams = elem.split("-from-")
                        val name = sliderPropsParams[0]
                        val from = sliderPropsParams[1].split(DASH).filter { TextUtils.isDigitsOnly(it) }

                        try {
                            filterParams.sliderProps[name] = FiltersBodyParams.PriceFilter(from[0].toFloat(), from[1].toFloat())
                        } catch (e: Exception) {
                            Firebase.crashlytics.setCustomKey("crashLink", deeplink.toString())
                        }
                    }

                }
            }
    }

    /**
     * Example: "shop-is-12-or-15" gives ["12","15"]. The callers pass only elements that contain
     * "-is-", so index 1 exists.
     */
    private fun setNumberListForFilter(elem: String): MutableList<String> {
        return elem.split("-is-")[1].split("-or-").toMutableList()
    }

    private fun navigateToShowcase(code: String, navController: NavController) {
        val b = Bundle()
        // The showcase screen receives a request URL built by ApiService from the code, not the
        // code itself.
        b.putString("extra_url", ApiService.getUrlForGetShowcaseAsync(code))
        navController.navigate(R.id.showcaseFragment, b)
    }

    private fun extractCodeAndFilter(deeplink: Uri) = deeplink.toString()
        .split("/f/")

    /**
     * matches() must cover the entire string, including the query and fragment, so patterns that
     * allow extra text say so with ".*" or an optional group.
     */
    @MainThread
    private fun fits(pattern: Pattern, deeplink: Uri) = pattern.matcher(deeplink.toString()).matches()

    private fun createPattern(regex: String) = Pattern.compile(regex)

    private fun handleSharedCartDeepLink(navController: NavController, deeplink: Uri) {
        // The shared cart id is the last path segment, for example ".../share-basket/abc" gives
        // "abc".
        val id =
            deeplink.pathSegments.lastOrNull() ?: throw DeeplinkResolvingException(deeplink)

        val b = Bundle()
        b.putString("extra_shared_cart_id", id)
        navController.navigate(R.id.action_global_sharedCartFragment, b)
    }

    private fun handleCatalogDeepLink(navController: NavController) {
        navController.navigate(R.id.catalogOneFragment)
    }

    private fun handleDiscountsDeepLink(navController: NavController) {
        navController.navigate(R.id.fragmentSalesMain)
    }

    private fun handleImagesDeepLink(navController: NavController) {
        navController.navigate(R.id.fragmentFashionList)
    }

    private fun handleShopsDeepLink(navController: NavController) {
        navController.navigate(R.id.fragmentShops)
    }

    private fun handleCatalogSectionDeepLink(navController: NavController, deeplink: Uri) {
        // Web ".../abc/" and push ".../catalog/abc" both give the code "abc"; the catalog screen
        // opens on that section.
        val code = extractLastSegments(deeplink)
        val b = Bundle()
        b.putString("extra_code", code)
        navController.navigate(R.id.catalogOneFragment, b)
    }

    private fun handleActionDeepLink(
        navController: NavController,
        showcaseVM: ShowcaseViewModel,
        filterParams: FiltersBodyParams
    ) {
        // The params go to the view model before navigating; the destination gets no arguments.
        showcaseVM.prepareForPromotionDetails(filterParams)
        navController.navigate(R.id.fragmentPromotionDetail)

    }

    private fun handleActionsDeepLink(navController: NavController) {
        val b = Bundle()
        // The same sales screen as handleSaleDeepLink, but with the promotions flag instead of the
        // discount flag.
        b.putBoolean("is_open_promotion", true)
        navController.navigate(R.id.fragmentSalesMain, b)
    }

    private fun handleMainDeepLink(navController: NavController) {
        navController.navigate(R.id.action_global_mainFragment)
    }

    private fun handleProductDeepLink(navController: NavController, deeplink: Uri) {
        val b = Bundle()
        // The product id is the last path segment of either a web or a push link.
        b.putString("extra_detail_page_id", extractLastSegments(deeplink))
        navController.navigate(R.id.action_global_fragmentDetailPage, b)
    }

    private fun handleOrdersDeepLink(navController: NavController) {
        if (!App.getInstance().isAuthorized)
            showNeedAuthDialog(R.string.authNeededForOrdersMessage, navController)
        else
            navController.navigate(R.id.action_global_fragmentOrdersList)
    }

    private fun handleOrderDeepLink(navController: NavController, deeplink: Uri) {
        if (!App.getInstance().isAuthorized)
            showNeedAuthDialog(R.string.authNeededForOrdersMessage, navController)
        else {
            // The id comes from the "ID" query for web links and from the path for push links, as
            // extractOrderId describes.
            val orderId = extractOrderId(deeplink)
            val b = Bundle()
            b.putString("extra_order_id", orderId)
            navController.navigate(R.id.action_global_fragmentOrderDetail, b)
        }
    }

    private fun handleSupportDeepLink(navController: NavController, deeplink: Uri) {
        if (!App.getInstance().isAuthorized)
            showNeedAuthDialog(R.string.authNeededForOrdersMessage, navController)
        else {
            // Support links reuse the order-id extraction and the orders authorization message;
            // the id becomes the appeal id.
            val appealId = extractOrderId(deeplink)
            val b = Bundle()
            b.putString("EXTRA_APPEAL_ID", appealId)
            navController.navigate(R.id.fragmentAppealDetail, b)
        }
    }

    private fun handleEmailConfirmationDeepLink(
        mainActivityViewModel: MainActivityViewModel,
        deeplink: Uri
    ) {
        // Takes only the first value of each parameter; a missing one is passed to confirmEmail as
        // null.
        val email = deeplink.getQueryParameters("EMAIL").firstOrNull()
        val emailCode = deeplink.getQueryParameters("CODE").firstOrNull()
        mainActivityViewModel.confirmEmail(email, emailCode)
    }

    /**
     * For web links, the id is the value of the "ID" query parameter. For example,
     * "?ID=123" gives "123". For push links, the id
     * is the last path segment.
     */
    private fun extractOrderId(deeplink: Uri): String {
        return when (deeplink.scheme) {
            SCHEME_URL -> deeplink.getQueryParameter("ID")
                ?: throw DeeplinkResolvingException(deeplink)
            SCHEME_PUSH -> deeplink.pathSegments.lastOrNull()
                ?: throw DeeplinkResolvingException(deeplink)
            else -> throw DeeplinkResolvingException(deeplink)
        }
    }

    /**
     * Raised when a required id is missing; it never leaves this object because resolveDeeplink
     * catches it.
     */
    private class DeeplinkResolvingException(deeplink: Uri) :
        RuntimeException("Can not resolve deeplink $deeplink")

    private fun getCatalogPatternList() = catalogList.map { createPattern("https://$HOST/$it/.+") }

    private fun handleImagesSectionDeepLink(navController: NavController, deeplink: Uri) {
        val b = Bundle()
        // The section query may be absent, in which case a null string goes into the Bundle.
        b.putString("extra_section_id", deeplink.getQueryParameter(PARAM_SECTION))
        navController.navigate(R.id.fragmentFashionList, b)
    }

    private fun handleNotificationsDeepLink(navController: NavController) {
        if (!App.getInstance().isAuthorized)
            showNeedAuthDialog(R.string.authNeededForNotificsations, navController)
        else
            navController.navigate(R.id.notificationsFragment)
    }

    /**
     * Interpolated into the push patterns, and compared with Uri.scheme in extractOrderId to tell
     * push links from web links.
     */
    private const val SCHEME_PUSH = "kidsshop"
    private const val SCHEME_URL = "https"
    private const val HOST = "kidsshop.example"

    private const val UTM_PARAM = "utm_source"
    private const val PARAM_SECTION = "section"
    private const val PARAM_TAB = "tab"
    private const val PARAM_ORDER = "order"
    private const val PARAM_SORT = "sort"
    /**
     * Separators used to split filter segments and numeric ranges.
     */
    private const val SLASH = "/"
    private const val DASH = "-"

    /**
     * Preference keys that saveUtmParameter always writes together.
     */
    private const val TAG_UTM_SOURCE = "tag_utm_source"
    private const val PREF_TAG_UTM_SOURCE_SAVED_TIME = "prefs_tag_utm_source_saved_time"
}
