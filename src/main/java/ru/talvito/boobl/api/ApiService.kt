/*
 * Declares the Retrofit description of the shop backend and builds the one shared client that runs
 * it. Each suspend method maps one HTTP call to its decoded response type. The parts of a call are
 * the path, the query values, the form fields or a JSON body written by the shared Moshi instance,
 * and a non-2xx reply reaches the caller as a Retrofit HttpException. The companion holds the base
 * URL, the helpers that turn codes into absolute URLs for the @Url methods, and the lazily built
 * service. Every call passes through four OkHttp interceptors in this order: cookies, version and
 * platform headers, user token, then the Pluto network inspector, which sees the headers the
 * others added.
 */
package ru.talvito.boobl.api

import android.content.SharedPreferences

import androidx.preference.PreferenceManager

import com.pluto.plugins.network.PlutoInterceptor
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import java.net.UnknownHostException
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.Response

import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

import ru.talvito.boobl.App
import ru.talvito.boobl.api.bodyparams.AllReviewsBodyParams
import ru.talvito.boobl.api.bodyparams.CartBodyParams
import ru.talvito.boobl.api.bodyparams.ChangeCartCountBody
import ru.talvito.boobl.api.bodyparams.CoordPointsBodyParams
import ru.talvito.boobl.api.bodyparams.FiltersBodyParams
import ru.talvito.boobl.api.bodyparams.PushMindboxBodyParams
import ru.talvito.boobl.api.bodyparams.RecommendedBodyParams
import ru.talvito.boobl.api.bodyparams.RemoveCartItemBody
import ru.talvito.boobl.api.bodyparams.SearchBodyParams
import ru.talvito.boobl.api.bodyparams.SetNotificationsReadBody
import ru.talvito.boobl.api.responses.AddAddressResponse
import ru.talvito.boobl.api.responses.AddCartResponse
import ru.talvito.boobl.api.responses.AddChildResponse
import ru.talvito.boobl.api.responses.AddProductInWaitingListResponse
import ru.talvito.boobl.api.responses.AddSupportAppealResponse
import ru.talvito.boobl.api.responses.AddressListResponse
import ru.talvito.boobl.api.responses.AllReviewsResponse
import ru.talvito.boobl.api.responses.AppMetricaProductResponse
import ru.talvito.boobl.api.responses.ArticleListResponse
import ru.talvito.boobl.api.responses.BrandsListResponse
import ru.talvito.boobl.api.responses.CancelOrderResponse
import ru.talvito.boobl.api.responses.CartResponse
import ru.talvito.boobl.api.responses.ChangeFavoritesResponse
import ru.talvito.boobl.api.responses.ChangeNotifyResponse
import ru.talvito.boobl.api.responses.ChangePersonalDataResponse
import ru.talvito.boobl.api.responses.CheckCodeAuthResponse
import ru.talvito.boobl.api.responses.CheckEmailResponse
import ru.talvito.boobl.api.responses.CheckPhoneAuthResponse
import ru.talvito.boobl.api.responses.ChildrenListResponse
import ru.talvito.boobl.api.responses.CityListResponse
import ru.talvito.boobl.api.responses.CityNameResponse
import ru.talvito.boobl.api.responses.ClearFavoritesResponse
import ru.talvito.boobl.api.responses.ClubCardLkResponse
import ru.talvito.boobl.api.responses.ClubCardRegResponse
import ru.talvito.boobl.api.responses.CopyOrderResponse
import ru.talvito.boobl.api.responses.DeleteAddressResponse
import ru.talvito.boobl.api.responses.DeleteChildResponse
import ru.talvito.boobl.api.responses.DeleteProfileResponse
import ru.talvito.boobl.api.responses.DeleteWaitingListItemResponse
import ru.talvito.boobl.api.responses.DeleteWaitingListResponse
import ru.talvito.boobl.api.responses.DetailArticleResponse
import ru.talvito.boobl.api.responses.DetailPageProductOffersResponse
import ru.talvito.boobl.api.responses.DetailPageResponse
import ru.talvito.boobl.api.responses.EditChildResponse
import ru.talvito.boobl.api.responses.FashionListResponse
import ru.talvito.boobl.api.responses.FashionProductResponse
import ru.talvito.boobl.api.responses.FavoritesProductsResponse
import ru.talvito.boobl.api.responses.FirstLevelCatalogResponse
import ru.talvito.boobl.api.responses.GeopositionResponse
import ru.talvito.boobl.api.responses.GetSettingsResponse
import ru.talvito.boobl.api.responses.HelperDetailResponse
import ru.talvito.boobl.api.responses.HelperListResponse
import ru.talvito.boobl.api.responses.HideOrdersProductForReviewsResponse
import ru.talvito.boobl.api.responses.InvoiceIdResponse
import ru.talvito.boobl.api.responses.MainPageResponse
import ru.talvito.boobl.api.responses.NotificationsResponse
import ru.talvito.boobl.api.responses.OrderDetailResponse
import ru.talvito.boobl.api.responses.OrderingResponse
import ru.talvito.boobl.api.responses.OrdersProductForReviewsResponse
import ru.talvito.boobl.api.responses.OrdersResponse
import ru.talvito.boobl.api.responses.OrdinaryResponse
import ru.talvito.boobl.api.responses.PaymentResultResponse
import ru.talvito.boobl.api.responses.PersonalDataResponse
import ru.talvito.boobl.api.responses.PersonalInfoResponse
import ru.talvito.boobl.api.responses.PickupPointListResponse
import ru.talvito.boobl.api.responses.ProductVideoResponse
import ru.talvito.boobl.api.responses.PromotionsListResponse
import ru.talvito.boobl.api.responses.RegistrationResponse
import ru.talvito.boobl.api.responses.SearchResponse
import ru.talvito.boobl.api.responses.SecondLevelCatalogResponse
import ru.talvito.boobl.api.responses.SendNewPushResponse
import ru.talvito.boobl.api.responses.SendReviewResponse
import ru.talvito.boobl.api.responses.SetSettingsResponse
import ru.talvito.boobl.api.responses.ShareCartResponse
import ru.talvito.boobl.api.responses.SharedCartResponse
import ru.talvito.boobl.api.responses.ShopsResponse
import ru.talvito.boobl.api.responses.ShowCaseResponse
import ru.talvito.boobl.api.responses.SimpleResponse
import ru.talvito.boobl.api.responses.SupportAppealFormResponse
import ru.talvito.boobl.api.responses.SupportAppealResponse
import ru.talvito.boobl.api.responses.SupportItemListResponse
import ru.talvito.boobl.api.responses.WaitingListResponse

/**
 * Retrofit implements this interface as a dynamic proxy, so every method must keep an HTTP method
 * annotation and every parameter a Retrofit parameter annotation, or creating the service fails.
 */
interface ApiService {
    @POST("/api/personal/add-waiting-list-item/")
    @FormUrlEncoded
    suspend fun addProductInWaitingListAsync(
        @Field("CITY_CODE") location: String,
        @Field("ITEM_ID") id: String,
        @Field("PROD_NAME") name: String,
        @Field("LINK") link: String,
        @Field("QUANTITY") quantity: Int
    ): AddProductInWaitingListResponse

    @POST("/api/cart/add/")
    suspend fun changeCartCount(@Body body: ChangeCartCountBody): AddCartResponse

    @GET("/web/geo/list/")
    suspend fun getCityListAsync(): CityListResponse

    /**
     * The path has no leading slash, so Retrofit resolves it against the path of baseUrl, while
     * paths that start with / resolve from the host root; with a base that has no path of its own,
     * both forms reach the same address.
     */
    @POST("api/geo/get-delivery-points/")
    suspend fun getPickupPoints(@Body body: CoordPointsBodyParams): PickupPointListResponse

    @POST("/api/cart/remove/")
    suspend fun removeCartItem(@Body body: RemoveCartItemBody): SimpleResponse

    /**
     * Although this is a POST, both arguments travel in the query string and no form or JSON body
     * is built.
     */
    @POST("/api/personal/delete-waiting-list-item/")
    suspend fun deleteWaitingListItemAsync(
        @Query("id") id: String,
        @Query("location") location: String
    ): DeleteWaitingListItemResponse

    @POST("/api/personal/delete-entire-waiting-list/")
    suspend fun deleteWaitingListAsync(@Query("location") location: String): DeleteWaitingListResponse

    @GET("/web/personal/product-reviews/")
    suspend fun getOrdersProductForReviewsAsync(): OrdersProductForReviewsResponse

    @GET("/web/personal/")
    suspend fun getPersonalInfoAsync(): PersonalInfoResponse

    @GET("/web/personal/private/")
    suspend fun getPersonalDataAsync(@Query("token") token: String): PersonalDataResponse

    @GET("/web/personal/waiting-list/")
    suspend fun getWaitingListListAsync(): WaitingListResponse

    @POST("/api/product/all-reviews/")
    suspend fun getAllReviews(@Body body: AllReviewsBodyParams): AllReviewsResponse

    @GET("/web/personal/delivery-address/")
    suspend fun getAddressListAsync(): AddressListResponse

    @GET("/web/personal/kids/")
    suspend fun getChildrenListAsync(@Query("token") token: String): ChildrenListResponse

    @POST("/api/sales/get-sales-list/")
    suspend fun getListSalesProduct(
        @Query("PAGEN_1") page: Int,
        @Body body: FiltersBodyParams,
        @Query("hide_products") hideProducts: String? = null,
    ): ShowCaseResponse

    @GET("/web/articles/list/")
    suspend fun getArticleListAsync(@Query("PAGEN_1") page: Int): ArticleListResponse

    @GET("/web/brands/")
    suspend fun getBrandsListAsync(): BrandsListResponse

    /**
     * A null promocode drops the coupon parameter entirely, so the cart is requested with no
     * coupon key at all.
     */
    @GET("/web/basket/products/")
    suspend fun getCart(@Query("coupon") promocode: String?): CartResponse

    @POST("api/cart/checked-product/")
    suspend fun setCartItemsChecked(@Body body: CartBodyParams): CartResponse.Checking

    @POST
    suspend fun getBrandPageAsync(
        @Url url: String,
        @Query("PAGEN_1") page: Int,
        @Body body: FiltersBodyParams,
        @Query("hide_products") hideProducts: String? = null
    ): ShowCaseResponse

    @GET("/web/check-email/")
    suspend fun getCheckEmailAsync(
        @Query("EMAIL") email: String,
        @Query("USER_ID") userId: String
    ): CheckEmailResponse

    /**
     * Every child attribute travels in the query string of a POST, and the argument named id is
     * sent under the gender key.
     */
    @POST("/api/personal/new-kid/")
    suspend fun addChildAsync(
        @Query("token") token: String,
        @Query("gender") id: String,
        @Query("name") name: String,
        @Query("birth") birth: String,
        @Query("degree") degree: String
    ): AddChildResponse

    /**
     * All twelve address parts are non-null Strings, so every key is always present in the URL
     * whatever value the caller passes.
     */
    @POST("/api/personal/new-delivery-address/")
    suspend fun addDeliveryAddressAsync(
        @Query("new_region") region: String,
        @Query("new_city") city: String,
        @Query("new_street") street: String,
        @Query("new_house") house: String,
        @Query("new_flat") flat: String,
        @Query("new_index") index: String,
        @Query("new_comment") comment: String,
        @Query("fias_code") fiasCode: String,
        @Query("new_settlement") settlement: String,
        @Query("new_intercom") intercom: String,
        @Query("new_floor") floor: String,
        @Query("new_entrance") entrance: String,
    ): AddAddressResponse

    /**
     * Takes the absolute address built by getUrlForGetDetailPageAsync and sends a plain GET with
     * no further parameters.
     */
    @GET
    suspend fun getDetailPageAsync(@Url url: String): DetailPageResponse

    @POST("/api/personal/delete-delivery-address/")
    suspend fun deleteDeliveryAddressAsync(
        @Query("token") token: String,
        @Query("id") id: String
    ): DeleteAddressResponse

    @GET("/web/fashion/get-list/")
    suspend fun getFashionListAsync(
        @Query("section") sectionId: String,
        @Query("PAGEN_1") id: Int
    ): FashionListResponse

    @GET("/web/fashion/detail/")
    suspend fun getFashionDetailPageAsync(@Query("id") fashionId: String): FashionListResponse

    @GET("/web/fashion/get-product/")
    suspend fun getFashionProductAsync(@Query("id") productId: String): FashionProductResponse

    @GET("/web/main/videoproduct/")
    suspend fun getVideoProductAsync(@Query("id") id: String): ProductVideoResponse

    /**
     * Both catalog levels call the same path and differ only in the query: depth=1 here, while the
     * second-level call sends id plus depth=2, is_tags=1 and is_banners=1 by default.
     */
    @GET("/web/catalog/sections/")
    suspend fun getFirstLevelCatalog(
        @Query("depth") depth: Int = 1
    ): FirstLevelCatalogResponse

    @GET("/web/catalog/sections/")
    suspend fun getSecondLevelCatalog(
        @Query("id") id: String,
        @Query("depth") depth: Int = 2,
        @Query("is_tags") isTags: Int = 1,
        @Query("is_banners") isBanners: Int = 1
    ): SecondLevelCatalogResponse

    /**
     * Kotlin fills defaulted arguments before the Retrofit proxy sees the call, so unless
     * overridden the URL carries operation=Mobile.CustomerEdit, mindbox=Y and the literal
     * endPointId text; a null deviceUUID is left out. The settings payload is a prebuilt
     * RequestBody that Retrofit passes on without conversion.
     */
    @POST("api/personal/set-settings-mailing/")
    suspend fun setSettingsAsync(
        @Body body: RequestBody,
        @Query("deviceUUID") deviceUUID: String?,
        @Query("operation") operation: String = "Mobile.CustomerEdit",
        @Query("mindbox") mindbox: String = "Y",
        @Query("endPointId") endpointId: String = "MINDBOX_ENDPOINT_ID",
    ): SetSettingsResponse

    @GET("web/personal/get-settings-mailing/")
    suspend fun getSettingsAsync(): GetSettingsResponse

    /**
     * The token goes in the URL while the product id is the only form field; the Long id is
     * written as decimal text.
     */
    @POST("/api/favorites/remove/")
    @FormUrlEncoded
    suspend fun removeFavorite(
        @Query("token") token: String,
        @Field("id") id: Long
    ): ChangeFavoritesResponse

    @POST("/api/favorites/add/")
    @FormUrlEncoded
    suspend fun addFavorites(
        @Query("token") token: String,
        @Field("id") id: Long,
    ): ChangeFavoritesResponse

    /**
     * A POST that carries only the token in the query; no body parameter is declared.
     */
    @POST("/api/favorites/list/")
    suspend fun getFavoritesProduct(
        @Query("token") token: String
    ): FavoritesProductsResponse

    @POST("/api/favorites/clear/")
    suspend fun clearFavoritesProduct(
        @Query("token") token: String
    ): ClearFavoritesResponse

    @GET("/web/personal/change-show-reviews/")
    suspend fun changeShowReviewsAsync(): HideOrdersProductForReviewsResponse

    @GET("/web/main/")
    suspend fun getMainPageAsync(): MainPageResponse

    @GET("web/helper-section/")
    suspend fun getHelperListAsync(): HelperListResponse

    @GET("web/helper-detail/")
    suspend fun getHelperDetailAsync(@Query("code") code: String): HelperDetailResponse

    @GET
    suspend fun getDetailArticleAsync(@Url url: String): DetailArticleResponse

    @GET("/web/actions/")
    suspend fun getPromotionListAsync(@Query("PAGEN_1") page: Int): PromotionsListResponse

    @POST("/api/actions/detail/")
    suspend fun getPromotionDetailAsync(
        @Body body: FiltersBodyParams,
        @Query("PAGEN_1") page: Int,
        @Query("hide_products") hideProducts: String? = null,
    ): ShowCaseResponse

    @GET("/web/get-share-basket/")
    suspend fun getSharedCart(@Query("id") sharedCartId: String): SharedCartResponse

    @GET("/web/set-share-basket/")
    suspend fun shareCart(): ShareCartResponse

    /**
     * addQuantity defaults to true and is written with toString, so the URL carries
     * addQuantity=true unless a caller passes false.
     */
    @GET("/web/add-share-basket/")
    suspend fun addSharedCart(
        @Query("id") sharedCartId: String,
        @Query("addQuantity") addQuantity: Boolean = true
    ): SimpleResponse

    @POST("/api/checkcodeauth/")
    suspend fun checkCodeAuth(@Body body: RequestBody?): CheckCodeAuthResponse

    @POST("/api/checkphoneauth/")
    suspend fun getCodeAuth(@Body body: RequestBody): CheckPhoneAuthResponse

    /**
     * Generic catalog listing: callers pass getUrlForGetShowcaseAsync(code) as url, e.g. code
     * shoes gives baseUrl followed by /api/catalog/section/shoes/.
     */
    @POST
    suspend fun getShowcaseAsync(
        @Url url: String,
        @Query("PAGEN_1") page: Int,
        @Body body: FiltersBodyParams,
        @Query("hide_products") hideProducts: String? = null
    ): ShowCaseResponse

    /**
     * A RequestBody parameter bypasses Moshi, so the caller decides the content type and encoding
     * of the registration data.
     */
    @POST("/api/registration/add/")
    suspend fun userRegistration(@Body body: RequestBody): RegistrationResponse

    @POST("/api/confirmemail/")
    @FormUrlEncoded
    suspend fun confirmEmail(
        @Field("EMAIL") email: String,
        @Field("CODE") code: String
    ): SimpleResponse

    @POST("/api/ordering/")
    @FormUrlEncoded
    suspend fun ordering(
        @Field("ORDER_PROP_43") name: String?,
        @Field("ORDER_PROP_44") surname: String?,
        @Field("ORDER_PROP_3") phone: String?,
        @Field("RECIPIENT") isAnotherPerson: String?,
        @Field("RECIPIENT_NAME") anotherName: String?,
        @Field("RECIPIENT_LAST_NAME") anotherSurname: String?,
        @Field("RECIPIENT_PHONE") anotherPhone: String?,
        @Field("ORDER_PROP_2") email: String?,
        @Field("ORDER_DESCRIPTION") comment: String?,
        @Field("PAY_SYSTEM_ID") paySystemId: Long?,
        @Field("BUYER_PAY_SYSTEM") buyerPaySystem: Long?,
        @Field("DELIVERY_ID") deliveryId: String?,
        @Field("BUYER_STORE") buyerStore: String?,
        @Field("DELIVERY_STORE_ID") deliveryStoreId: String?,
        @Field("DELIVERY_STORE_XML_ID") deliveryStoreXmlId: String?,
        @Field("ORDER_PROP_7") fullAddress: String?,
        @Field("DELIVERY_ZIP") deliveryZip: String?,
        @Field("DELIVERY_CITY") deliveryCity: String?,
        @Field("ORDER_PROP_57") tarifId: String?,
        @Field("address-delivery") typeAddress: String?,
        @Field("deliveryDate") deliveryDate: String?,
        @Field("ID_TARIFF_DELIVERY") tariffId: String?,
        @Field("ORDER_PROP_68") pickupPointId: String?,
        @Field("ORDER_PROP_66") fiasCode: String?,
        @Field("chooseAddress") chooseAddress: Boolean?,
        @Field("ORDER_PROP_93") addressId: Long?,
        @Field("coupon") promocode: String?,
        @Field("is_mobile") isMobile: Boolean = true,
        @Field("soa-action") soaAction: String?,
        @Field("mobile_platform") mobilePlatform: String? = "android",
        @Field("utm_source") utmSource: String?,
        @Field("PVZ_INDEX") pvzIndex: String?,
        @Query("deviceUUID") deviceUUID: String?,
        @Query("operation") operation: String?,
        @Query("mindbox") mindbox: String?,
        @Query("endPointId") endpointId: String?,
        @FieldMap productOutCode: Map<String, String>
    ): OrderingResponse

    @GET("web/basket/compact/")
    suspend fun getShortCart(): CartResponse.CartCompact

    /**
     * The three product sliders share RecommendedBodyParams and DetailPageProductOffersResponse
     * and differ only in path.
     */
    @POST("/api/product/recommended-slider/")
    suspend fun getRecommendedProduct(@Body body: RecommendedBodyParams): DetailPageProductOffersResponse

    @POST("/api/product/same-goods/")
    suspend fun getSameGoodsProduct(@Body body: RecommendedBodyParams): DetailPageProductOffersResponse

    @POST("/api/product/viewed/")
    suspend fun getViewedProduct(@Body body: RecommendedBodyParams): DetailPageProductOffersResponse

    @POST("/api/personal/waiting-list-notification/")
    suspend fun changeNotifyWaitingListAsync(): ChangeNotifyResponse

    @GET("web/shops/")
    suspend fun getShopsAsync(): ShopsResponse

    /**
     * Both payment calls send the order id as orderId and, by default, mobile_platform=android.
     */
    @GET("/web/order/payment/")
    suspend fun getInvoiceIdAsync(
        @Query("orderId") id: String,
        @Query("mobile_platform") mobilePlatform: String = "android"
    ): InvoiceIdResponse

    /**
     * Two overloads named search call different endpoints: this one posts SearchBodyParams to the
     * header search, the next posts filters with a page and returns the same showcase shape as the
     * catalog listings.
     */
    @POST("/api/search-header/")
    suspend fun search(@Body body: SearchBodyParams): SearchResponse

    @POST("/api/search/")
    suspend fun search(
        @Body body: FiltersBodyParams,
        @Query("PAGEN_1") page: Int,
        @Query("hide_products") hideProducts: String? = null
    ): ShowCaseResponse

    @POST("/api/product/add-reviews/")
    suspend fun sendReview(@Body body: RequestBody): SendReviewResponse

    @GET("/web/order/payment-status/")
    suspend fun sendPaymentUpdateAsync(
        @Query("orderId") id: String,
        @Query("mobile_platform") mobilePlatform: String = "android"
    ): PaymentResultResponse

    /**
     * A null pushToken is dropped from the form; since it is the only field, the request then goes
     * out with an empty form body.
     */
    @FormUrlEncoded
    @POST("/api/push/set-user-firebase-token/")
    suspend fun setUserFirebaseToken(@Field("pushToken") pushToken: String?): SimpleResponse

    @FormUrlEncoded
    @POST("/api/push/set-user-huawei-token/")
    suspend fun setUserHuaweiToken(@Field("pushToken") pushToken: String?): SimpleResponse

    @POST("/api/personal/support/add-applying-support/")
    suspend fun addAppealAsync(@Body body: RequestBody): AddSupportAppealResponse

    @GET("/web/personal/support/get-applying-list/")
    suspend fun getListSupportItemAsync(@Query("PAGEN_1") page: Int): SupportItemListResponse

    @POST("/api/personal/support/set-reading-applying-support/")
    suspend fun readAppealAsync(@Body body: RequestBody): AddSupportAppealResponse

    @GET("/web/personal/support/get-applying-detail/")
    suspend fun getSupportAppealAsync(@Query("id") id: String): SupportAppealResponse

    @GET("/web/personal/support/get-form-data/")
    suspend fun getSupportAppealFormAsync(): SupportAppealFormResponse

    @GET("/web/push/get-list/")
    suspend fun getNotifications(): NotificationsResponse

    @POST("/api/personal/support/cancel-applying-support/")
    suspend fun closeAppealAsync(@Body body: RequestBody): AddSupportAppealResponse

    @POST("/api/push/set-reading/")
    suspend fun setNotificationRead(@Body body: SetNotificationsReadBody): SimpleResponse

    @POST("/api/personal/send-push-sberpay/")
    suspend fun sendNewPushAsync(@Body body: RequestBody): SendNewPushResponse

    @POST("/api/personal/cancel-order/")
    suspend fun cancelOrderAsync(@Body body: RequestBody): CancelOrderResponse

    /**
     * Both parameters are nullable; a null filter or page leaves filter_history or PAGEN_1 out of
     * the URL.
     */
    @GET("/web/personal/order-list/")
    suspend fun getOrdersListAsync(
        @Query("filter_history") filter: String?,
        @Query("PAGEN_1") page: Int?
    ): OrdersResponse

    @POST("/api/personal/datail-order/")
    suspend fun getOrderDetailAsync(@Body body: RequestBody): OrderDetailResponse

    @POST("/api/personal/copy-order-basket/")
    suspend fun getCopyOrderAsync(@Body body: RequestBody): CopyOrderResponse

    /**
     * Unlike setSettingsAsync, deviceUUID is non-null here and is always sent; the other three
     * query defaults match the settings call.
     */
    @POST("/api/personal/update-private/")
    suspend fun changePersonalDataAsync(
        @Query("name") name: String,
        @Query("last_name") lastName: String,
        @Query("birth") birth: String,
        @Query("email") email: String,
        @Query("gender") gender: String,
        @Query("personal_city") personalCity: String,
        @Query("deviceUUID") deviceUUID: String,
        @Query("operation") operation: String = "Mobile.CustomerEdit",
        @Query("mindbox") mindbox: String = "Y",
        @Query("endPointId") endpointId: String = "MINDBOX_ENDPOINT_ID",
    ): ChangePersonalDataResponse

    @GET("/web/delet-user/")
    suspend fun deleteProfileAsync(): DeleteProfileResponse

    @GET("/web/geo/get-syties-by-id/")
    suspend fun getCityByIdAsync(@Query("id") id: String): CityNameResponse

    @POST("api/push/set-mb-push/")
    suspend fun sendMindboxPush(@Body body: PushMindboxBodyParams): OrdinaryResponse

    /**
     * A null id is dropped, leaving a POST with no product_id and no body.
     */
    @POST("/api/product/app-metrica/")
    suspend fun getProductForSendAmEvent(
        @Query("product_id") id: String?
    ): AppMetricaProductResponse

    /**
     * Here operation is nullable too: passing null removes it from the query, while the default
     * keeps Mobile.CustomerEdit.
     */
    @POST("/api/set-geoposition/")
    suspend fun setUserGeoposition(
        @Body body: RequestBody,
        @Query("deviceUUID") deviceUUID: String? = null,
        @Query("operation") operation: String? = "Mobile.CustomerEdit",
        @Query("mindbox") mindbox: String = "Y",
        @Query("endPointId") endpointId: String = "MINDBOX_ENDPOINT_ID"
    ): GeopositionResponse

    /**
     * Both club card calls send operation=Mobile.DiscountCard by default and no body; they differ
     * only in path and response type.
     */
    @POST("api/personal/new-club-card-lk/")
    suspend fun createClubCartLkAsync(
        @Query("deviceUUID") deviceUUID: String,
        @Query("operation") operation: String = "Mobile.DiscountCard",
        @Query("mindbox") mindbox: String = "Y",
        @Query("endPointId") endpointId: String = "MINDBOX_ENDPOINT_ID",
    ): ClubCardLkResponse

    @POST("api/personal/new-club-card/")
    suspend fun createClubCartRegAsync(
        @Query("deviceUUID") deviceUUID: String,
        @Query("operation") operation: String = "Mobile.DiscountCard",
        @Query("mindbox") mindbox: String = "Y",
        @Query("endPointId") endpointId: String = "MINDBOX_ENDPOINT_ID",
    ): ClubCardRegResponse

    @POST("/api/personal/delete-kid/")
    suspend fun deleteChildAsync(
        @Query("token") token: String,
        @Query("id") kidId: String
    ): DeleteChildResponse

    /**
     * gender and degree may be null and are then omitted from the query; kidId is a Long rendered
     * in decimal.
     */
    @POST("/api/personal/edit-kid/")
    suspend fun editChildAsync(
        @Query("token") token: String,
        @Query("name") name: String,
        @Query("gender") gender: String?,
        @Query("birth") birth: String,
        @Query("degree") degree: String?,
        @Query("kidId") kidId: Long
    ): EditChildResponse


    /**
     * Holds process-wide state: the base URL, read once when the companion initializes, the shared
     * Moshi instance and the lazily created service.
     */
    companion object {
        /**
         * Read once from a JVM system property, with the fixed host as fallback. Retrofit rejects
         * a base whose path does not end in /, and a host with no path parses to path / and
         * passes.
         */
        val baseUrl: String = System.getProperty("boobl.baseUrl") ?: "https://shop.example"

        fun getUrlForGetDetailPageAsync(codeProduct: String) = "$baseUrl/web/product/$codeProduct/"
        fun getUrlForGetDetailArticleAsync(codeArticle: String) =
            "$baseUrl/web/articles/detail/$codeArticle/"

        fun getUrlForGetShowcaseAsync(codeProduct: String) =
            "$baseUrl/api/catalog/section/$codeProduct/"

        fun getUrlForBrandDetailAsync(codeBrand: String) =
            "$baseUrl/api/brand/get/$codeBrand/"

        /**
         * KotlinJsonAdapterFactory lets Moshi build adapters for Kotlin classes by reflection,
         * honoring constructor defaults and nullability; this one instance backs every request and
         * response conversion.
         */
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()

        /**
         * The client and service are built on first access and shared afterwards; CookiesInterceptor
         * reads the preferences of the current App.instance on each request.
         */
        val API: ApiService by lazy {
            // Application interceptors run in the order added, so CookiesInterceptor sees each
            // request first, and its priming call in turn passes through the version, token and
            // Pluto interceptors.
            val builder: OkHttpClient.Builder = OkHttpClient.Builder().apply {
                addInterceptor(CookiesInterceptor())
                addInterceptor(VersionApiInterceptor())
                addInterceptor(UserTokenInterceptor())
                addInterceptor(PlutoInterceptor())
                // callTimeout bounds the whole call at 270 s, including redirects, retries and the
                // cookie priming round trip, whereas each connect, read or write step may take up
                // to 90 s on its own.
                callTimeout(270L, TimeUnit.SECONDS)
                connectTimeout(90L, TimeUnit.SECONDS)
                readTimeout(90L, TimeUnit.SECONDS)
                writeTimeout(90L, TimeUnit.SECONDS)
            }
            Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .client(builder.build())
                .build().create(ApiService::class.java)
        }
        @JvmName("apiService") fun getAPI() = API

        /**
         * Attaches cookies to each request. For a guest it keeps a PHPSESSID in the default shared
         * preferences and sends it together with GEO_CITY_XML_ID, and it obtains a session first
         * if nothing is stored.
         */
        class CookiesInterceptor : Interceptor {
            /**
             * A getter rather than a stored field, so every access looks up the default
             * preferences of App.instance afresh.
             */
            private val prefs: SharedPreferences get() = PreferenceManager.getDefaultSharedPreferences(App.instance)
            override fun intercept(chain: Interceptor.Chain): Response {
                // Authorized users leave the method inside this branch, so no session cookie is
                // read, sent or stored for them.
                if (App.instance.isAuthorized) {
                    //если авторизованы, сессию не передаём, только сохранённый город (если есть cityId)
                    return if (App.instance.cityId != null) {
                        // When the key is missing, the fixed fallback id is used, and the city is
                        // the only cookie in the header.
                        val geoId = prefs.getString(COOKIE_KEY_GEO_CITY_XML_ID, "3040")
                        val request = chain.request().newBuilder()
                            .addHeader(
                                REQUEST_COOKIES_HEADER,
                                "$COOKIE_KEY_GEO_CITY_XML_ID=$geoId"
                            )
                            .build()
                        chain.proceed(request)
                    } else {
                        // With no cityId the request goes on unchanged, without any cookie header
                        // from this interceptor.
                        chain.proceed(chain.request())
                    }
                }
                // The map holds at most the two keys read from preferences, and a fresh session is
                // fetched only when it is empty.
                var savedCookies: Map<String, String> = getSavedCookiesMap()
                val request = chain.request().newBuilder()
                if (savedCookies.isEmpty()) {
                    // Priming call: the unmodified request is executed once only to read its
                    // set-cookie headers, then closed to free the connection. On the first call
                    // without stored cookies, the same request therefore reaches the server twice,
                    // first without and then with the cookie header.
                    val originResponse = chain.proceed(chain.request())
                    // Replaces the empty map with every cookie the server set, not only the
                    // persisted PHPSESSID; createCookieHeader later keeps just the two known
                    // names.
                    savedCookies = updateCookies(originResponse)
                    originResponse.close()
                }
                // addHeader appends rather than replaces, so a cookie header already on the
                // request stays beside this one.
                request.addHeader(
                    REQUEST_COOKIES_HEADER,
                    createCookieHeader(savedCookies)
                )
                val response = chain.proceed(request.build())
                // Cookies from the real response are stored too, so a PHPSESSID rotated by the
                // server replaces the saved one for the next call; a response without any is
                // handed back as it is.
                if (response.headers.values(RESPONSE_COOKIES_HEADER).isNotEmpty()) updateCookies(response)
                return response
            }

            /**
             * Reads each key on its own, and a key absent from preferences is simply missing from
             * the map. The map is empty only when neither is stored, so a stored GEO_CITY_XML_ID
             * alone skips priming and sends no PHPSESSID.
             */
            private fun getSavedCookiesMap(): MutableMap<String, String> {
                val savedCookies = mutableMapOf<String, String>()
                val phpSessId = prefs.getString(COOKIE_KEY_PHPSESSID, null)
                val geoId = prefs.getString(COOKIE_KEY_GEO_CITY_XML_ID, null)
                if (phpSessId != null) savedCookies[COOKIE_KEY_PHPSESSID] = phpSessId
                if (geoId != null) savedCookies[COOKIE_KEY_GEO_CITY_XML_ID] = geoId
                return savedCookies
            }

            /**
             * Only PHPSESSID is written back to preferences; other cookies, GEO_CITY_XML_ID
             * included, are returned to the caller but never persisted by this class.
             */
            @Throws(UnknownHostException::class)
            private fun updateCookies(response: Response): Map<String, String> {
                //достаём cookies из Headers ответа
                val responseCookies = response.headers.values(RESPONSE_COOKIES_HEADER)
                // A priming response without any set-cookie header is reported as
                // UnknownHostException, so callers see it as a network failure.
                if (responseCookies.isEmpty()) {
                    throw UnknownHostException("В ответе от сервера нет Cookies.")
                }
                //разбираем cookies в map
                val newResponseCookies = getCookiesMapFromCookiesList(responseCookies)
                //сохраняем PHPSESSID
                if (newResponseCookies.containsKey(COOKIE_KEY_PHPSESSID))
                    // commit() writes synchronously, so the new session id is in preferences
                    // before this request returns and the next request reads it.
                    prefs.edit().putString(
                        COOKIE_KEY_PHPSESSID,
                        newResponseCookies[COOKIE_KEY_PHPSESSID]
                    ).commit()
                return newResponseCookies
            }

            /**
             * Parses each set-cookie line by splitting at = and keeping the value up to the first
             * semicolon: PHPSESSID=abc; path=/ splits into PHPSESSID, abc; path and /, which gives
             * abc. A name seen twice keeps its last value.
             */
            private fun getCookiesMapFromCookiesList(cookies: List<String>): Map<String, String> =
                mutableMapOf<String, String>().apply {
                    cookies.forEach {
                        val names = it.split("=")
                        this[names[0]] = names[1].split(";")[0]
                    }
                }

            /**
             * Builds the outgoing header and drops every other name: {PHPSESSID=abc,
             * GEO_CITY_XML_ID=7} gives PHPSESSID=abc; GEO_CITY_XML_ID=7, in the map's iteration
             * order.
             */
            private fun createCookieHeader(cookiesMap: Map<String, String>): String {
                val appCookieMap: MutableMap<String, String> = mutableMapOf()
                //добавляем только PHPSESSID и GEO_CITY_XML_ID
                cookiesMap.forEach {
                    if (it.key == COOKIE_KEY_PHPSESSID || it.key == COOKIE_KEY_GEO_CITY_XML_ID)
                        appCookieMap[it.key] = it.value
                }
                return appCookieMap.map { "${it.key}=${it.value}" }.joinToString("; ")
            }

            /**
             * The header names are lowercase, and OkHttp matches header names case-insensitively,
             * so set-cookie also finds Set-Cookie.
             */
            companion object {
                const val COOKIE_KEY_PHPSESSID = "PHPSESSID"
                const val REQUEST_COOKIES_HEADER = "cookie"
                const val RESPONSE_COOKIES_HEADER = "set-cookie"
                const val COOKIE_KEY_GEO_CITY_XML_ID = "GEO_CITY_XML_ID"
            }
        }

        /**
         * Stamps every request with the API version, a User-Agent and the platform header; OkHttp
         * adds its own User-Agent only when none is present, so this value is the one sent.
         */
        class VersionApiInterceptor : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(
                chain.request().newBuilder()
                    .addHeader(API_VERSION_NAME, API_VERSION_VALUE)
                    .addHeader("User-Agent", getUserAgentValue())
                    .addHeader(PLATFORM_NAME, PLATFORM_VALUE)
                    .build()
            )

            /**
             * Assembles the agent string from fixed build values and the API version, giving
             * AppStorefront/android/2.8.1 (Build:166; Api: 8).
             */
            private fun getUserAgentValue(): String {
                val buildVersion = "2.8.1"
                val buildNumber = "166"
                return "AppStorefront/android/$buildVersion (Build:$buildNumber; Api: $API_VERSION_VALUE)"
            }

            companion object {
                const val API_VERSION_NAME = "version-api"
                const val API_VERSION_VALUE = "8"
                const val PLATFORM_NAME = "platform"
                const val PLATFORM_VALUE = "android"
            }
        }

        /**
         * Adds Authorization-Token with the token read from App.instance on each request, so a
         * login or logout takes effect on the next call without rebuilding the client.
         */
        class UserTokenInterceptor : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                // The return inside let leaves intercept directly, so the elvis branch runs only
                // when userToken is null, and the request then passes on unchanged.
                return App.instance.userToken?.let {
                    val builder = chain.request().newBuilder()
                    builder.addHeader("Authorization-Token", it)
                    return chain.proceed(builder.build())
                } ?: chain.proceed(chain.request())
            }
        }
    }
}
