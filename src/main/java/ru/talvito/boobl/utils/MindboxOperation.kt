/*
 * Sends Mindbox operations for catalog views, favourites, wish list, cart, registration and
 * authorization, and maps several app product models to SendMindboxProduct for the favourite
 * calls. Each sender builds an OperationBodyRequest, keys catalog ids with MB_WEBSITE and passes
 * it to Mindbox.executeAsyncOperation, but only when App.isNotDebugConfig() returns true. The
 * favourite, wish-list and cart senders catch exceptions thrown while building the body, such as
 * an unparsable price, and report them through sendCrash with the operation name and product id.
 * Favourite clicks flow from a model's toMindboxProduct mapping into sendMindBoxFavoriteClick,
 * which picks the add or remove operation from the mapped flag.
 */
package ru.talvito.boobl.utils

import android.content.Context

import cloud.mindbox.mobile_sdk.Mindbox
import cloud.mindbox.mobile_sdk.models.operation.CustomFields
import cloud.mindbox.mobile_sdk.models.operation.Ids
import cloud.mindbox.mobile_sdk.models.operation.request.AreaRequest
import cloud.mindbox.mobile_sdk.models.operation.request.CustomerRequest
import cloud.mindbox.mobile_sdk.models.operation.request.OperationBodyRequest
import cloud.mindbox.mobile_sdk.models.operation.request.PointOfContactRequest
import cloud.mindbox.mobile_sdk.models.operation.request.ProductCategoryRequest
import cloud.mindbox.mobile_sdk.models.operation.request.ProductGroupRequest
import cloud.mindbox.mobile_sdk.models.operation.request.ProductListItemRequest
import cloud.mindbox.mobile_sdk.models.operation.request.ProductRequest
import cloud.mindbox.mobile_sdk.models.operation.request.SubscriptionRequest
import cloud.mindbox.mobile_sdk.models.operation.request.ViewProductCategoryRequest
import cloud.mindbox.mobile_sdk.models.operation.request.ViewProductRequest

import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

import ru.talvito.boobl.App
import ru.talvito.boobl.api.responses.CartResponse
import ru.talvito.boobl.api.responses.CartResponse.Product
import ru.talvito.boobl.models.AllReviews
import ru.talvito.boobl.models.FashionProduct
import ru.talvito.boobl.models.PersonalData
import ru.talvito.boobl.models.PersonalInfo
import ru.talvito.boobl.models.ProductCartItem
import ru.talvito.boobl.models.ProductDetails
import ru.talvito.boobl.models.ShowCaseProduct

const val MB_ENDPOINT_ID = "YOUR_MINDBOX_ENDPOINT_ID"
/**
 * Sent as the product id by the wish-list sender when the caller passes no product code.
 */
const val MB_CODE_ERR = "0000000"
const val MB_WEBSITE = "booblGoom"
const val MB_DISCOUNT_CARD = "Mobile.DiscountCard"
const val MB_SET_CART = "Mobile.SetCart"
const val MB_VIEW_CATEGORY = "Mobile.ViewCategory"
const val MB_VIEW_PRODUCT = "Mobile.ViewProduct"
const val MB_ADD_FAVOURITE = "Mobile.AddProductToFavorites"
const val MB_REMOVE_FAVOURITE = "Mobile.DelProductFromFavorites"
const val MB_ADD_WISHLIST = "Mobile.AddProductToWishList"
const val MB_CREATE_ORDER = "Mobile.CreateOrder"
const val MB_CUSTOMER_REGISTRATION = "Mobile.CustomerRegistration"
const val MB_CUSTOMER_AUTORIZATION = "Mobile.CustomerAutorization"
const val MB_CUSTOMER_EDIT = "Mobile.CustomerEdit"


/**
 * Returns only what the subscribeDeviceUuid callback has stored by the time that call returns; if
 * the SDK delivers the id later, the function has already returned null and the late assignment
 * goes to a local nobody reads.
 */
fun getDeviceUUID() = run {
    var result: String? = null
    Mindbox.subscribeDeviceUuid { result = it }
    return@run result
}

/**
 * Has no try/catch, so an exception from the SDK call reaches the caller.
 */
fun mindboxSendViewCategory(context: Context, categoryId: String) {
    if (App.isNotDebugConfig())
        Mindbox.executeAsyncOperation(
            context = context,
            operationSystemName = MB_VIEW_CATEGORY,
            operationBody = OperationBodyRequest(
                viewProductCategory = ViewProductCategoryRequest(
                    productCategory = ProductCategoryRequest(
                        ids = Ids(MB_WEBSITE to categoryId),
                    )
                )
            )
        )
}

fun mindboxSendViewProduct(context: Context, productId: String) {
    if (App.isNotDebugConfig()) {
        Mindbox.executeAsyncOperation(
            context = context,
            operationSystemName = MB_VIEW_PRODUCT,
            operationBody = OperationBodyRequest(
                viewProduct = ViewProductRequest(
                    ProductRequest(
                        ids = Ids(MB_WEBSITE to productId),
                    )
                )
            )
        )
    }
}

/**
 * Same operation as mindboxSendViewProduct, but the id goes in a ProductGroupRequest.
 */
fun mindboxSendViewProductGroup(context: Context, productId: String) {
    if (App.isNotDebugConfig()) {
        Mindbox.executeAsyncOperation(
            context = context,
            operationSystemName = MB_VIEW_PRODUCT,
            operationBody = OperationBodyRequest(
                viewProduct = ViewProductRequest(
                    ProductGroupRequest(
                        ids = Ids(MB_WEBSITE to productId),
                    )
                )
            )
        )
    }
}

private fun mindboxSendAddFavourite(context: Context, productCode: String, price: String) {
    try {
        if (App.isNotDebugConfig())
            Mindbox.executeAsyncOperation(
                context = context,
                operationSystemName = MB_ADD_FAVOURITE,
                operationBody = OperationBodyRequest(
                    productListItem = ProductListItemRequest(
                        product = ProductRequest(
                            ids = Ids(MB_WEBSITE to productCode)
                        ),
                        price = price.toDouble()
                    )
                )
            )
    } catch (e: Exception) {
        sendCrash(e, MB_ADD_FAVOURITE, productCode)
    }
}

/**
 * Mirrors the add sender with the remove operation; the item is the ninth positional body
 * argument, after eight nulls.
 */
private fun mindboxSendRemoveFavourite(context: Context, productCode: String, price: String) {
    try {
        if (App.isNotDebugConfig())
            Mindbox.executeAsyncOperation(
                context = context,
                operationSystemName = MB_REMOVE_FAVOURITE,
                operationBody = OperationBodyRequest(
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    ProductListItemRequest(
                        product = ProductRequest(
                            ids = Ids(MB_WEBSITE to productCode)
                        ),
                        price = price.toDouble()
                    )
                )
            )
    } catch (e: Exception) {
        sendCrash(e, MB_REMOVE_FAVOURITE, productCode)
    }
}

/**
 * Uses idInPoint when offers is empty and parentId otherwise; isFavorite is passed unchanged, so a
 * favourite product sent to sendMindBoxFavoriteClick triggers the add operation.
 */
fun FashionProduct.toMindboxProduct(): SendMindboxProduct {
    return SendMindboxProduct(
        id = if (offers.isEmpty()) {
            idInPoint
        } else {
            parentId
        },
        price = price.toString(),
        isFavorite = isFavorite
    )
}

/**
 * Chooses xmlId when offers is empty and id otherwise, both as text; the flag is passed unchanged.
 */
fun ShowCaseProduct.toMindBoxProduct(): SendMindboxProduct {
    return SendMindboxProduct(
        id = if (offers.isEmpty()) {
            xmlId.toString()
        } else {
            id.toString()
        },
        price = price,
        isFavorite = isFavorite
    )
}

/**
 * A null receiver yields null, which sendMindBoxFavoriteClick ignores; the flag is inverted, so
 * details with isFavorite true map to false and lead to the remove operation.
 */
fun ProductDetails?.toMindboxProduct(): SendMindboxProduct? {
    return if (this == null) {
        null
    } else {
        SendMindboxProduct(
            id = if (offers.isEmpty()) {
                code
            } else {
                id.toString()
            },
            price = price,
            isFavorite = !isFavorite
        )
    }
}

/**
 * Same mapping as for ProductDetails, with the favourite flag inverted.
 */
fun AllReviews?.toMindboxProduct(): SendMindboxProduct? {
    return if (this == null) {
        null
    } else {
        SendMindboxProduct(
            id = if (offers.isEmpty()) {
                code
            } else {
                this.id.toString()
            },
            price = this.price,
            isFavorite = !isFavorite
        )
    }
}


fun ProductCartItem.toMindboxProduct(): SendMindboxProduct {
    return SendMindboxProduct(
        id = if (this.size.isNotBlank()) {
            parentId.toString()
        } else {
            this.code
        },
        price = this.price.replace(",", "."),
        isFavorite = !isInFavourite
    )
}

/**
 * Does nothing for null; isFavorite true sends add-favourite, false sends remove.
 */
fun sendMindBoxFavoriteClick(product: SendMindboxProduct?, context: Context) {
    product ?: return
    if (!product.isFavorite) {
        mindboxSendRemoveFavourite(context, product.id, product.price)
    } else {
        mindboxSendAddFavourite(context, product.id, product.price,)
    }
}

/**
 * Always sends the remove operation, whatever the isFavorite flag says.
 */
fun sendMindBoxFavoriteFragmentClick(product: SendMindboxProduct, context: Context) {
    mindboxSendRemoveFavourite(context, product.id, product.price)
}


/**
 * A null code is sent as MB_CODE_ERR, while the crash report uses an empty id.
 */
fun mindboxSendAddWishList(context: Context, productCode: String?, price: String) {
    val productCodeMindBox = productCode ?: MB_CODE_ERR

    try {
        if (App.isNotDebugConfig())
            Mindbox.executeAsyncOperation(
                context = context,
                operationSystemName = MB_ADD_WISHLIST,
                operationBody = OperationBodyRequest(
                    productListItem = ProductListItemRequest(
                        product = ProductRequest(
                            ids = Ids(MB_WEBSITE to productCodeMindBox)
                        ),
                        price = price.toDouble()
                    )
                )
            )
    } catch (e: Exception) {
        sendCrash(e, MB_ADD_WISHLIST, productCode ?: "")
    }
}

/**
 * Sends the whole cart as the eleventh positional body argument; failures while building the list,
 * including price parsing, are caught and reported with an empty id.
 */
fun mindboxSendCart(context: Context, cartResponse: CartResponse) {
    try {
        if (App.isNotDebugConfig())
            Mindbox.executeAsyncOperation(
                context = context,
                operationSystemName = MB_SET_CART,
                operationBody = OperationBodyRequest(
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    cartResponse.toMindboxProductList()
                )
            )
    } catch (e: Exception) {
        sendCrash(e, MB_SET_CART, "")
    }

}

/**
 * Merges available and unavailable lines by code: an unavailable line whose code is already in
 * products adds its count (null as zero) to every available line with that code, otherwise it is
 * appended. Example: products [A×2], unavailable [A×1, B×3] gives [A×3, B×3]. Counts change on the
 * response's own Product objects, so mapping the same response twice adds them again.
 */
private fun CartResponse.toMindboxProductList(): List<ProductListItemRequest> {
    val allProducts = mutableListOf<Product>()
    allProducts.addAll(data?.products.orEmpty())

    val filtered = mutableListOf<Product>()
    // Unavailable lines are checked only against available ones, so two unavailable lines sharing
    // a code are both appended.
    for (productNA in data?.products_not_available.orEmpty()) {
        var productNAAlreadyInProduct = false

        for (product in allProducts) { // Проверка на присутствие продукта в products
            if (product.code == productNA.code) {
                productNAAlreadyInProduct = true

                for (prod in allProducts) { // Если продукт уже добавлен в products, то увеличиваем его количество
                    if (productNA.code == prod.code) {
                        prod.count = prod.count.orZero() + productNA.count.orZero()
                    }
                }
                break
            }
        }
        if (!productNAAlreadyInProduct)
            filtered.add(productNA)
    }

    allProducts.addAll(filtered)

    // Quantity is the count, null as 0.0; price is divided by the count for a unit price, e.g.
    // 3000 over 3 gives 1000.0. A null count divides by 1, a zero count by 0.0, giving an infinite
    // or NaN price rather than an exception. Every line, unavailable ones included, is flagged
    // available in store.
    return allProducts.map { product ->
        ProductListItemRequest(
            quantity = product.count.orZero().toString().toDouble(),
            product = ProductRequest(
                ids = Ids("booblGoom" to product.code)
            ),
            price = product.price.toString().toDouble() / (product.count ?: 1).toString().toDouble(),
            isAvailableInStore = true
        )
    }
}

/**
 * Records the exception as a non-fatal Crashlytics report and sets the function and id custom
 * keys.
 */
private fun sendCrash(exc: Exception, event: String, id: String) {
    Firebase.crashlytics.recordException(exc)
    Firebase.crashlytics.setCustomKey("function", event)
    Firebase.crashlytics.setCustomKey("id", id)
}

// log for debug
private fun CartResponse.toMindboxLog() {
    // Repeats the merge above for logging, except that a null available count stays null instead
    // of counting as zero; it mutates the same Product objects.
    val allItems = mutableListOf<Product>()
    allItems.addAll(data?.products.orEmpty())

    val filtered = mutableListOf<Product>()
    for (productNA in data?.products_not_available.orEmpty()) {
        var productNAAlreadyInProduct = false

        for (product in allItems) { // Проверка на присутствие продукта в products
            if (product.code == productNA.code) {
                productNAAlreadyInProduct = true

                for (prod in allItems) { // Если продукт уже добавлен в products, то увеличиваем его количество
                    if (productNA.code == prod.code) {
                        prod.count = prod.count?.plus(productNA.count.orZero())
                    }
                }
                break
            }
        }
        if (!productNAAlreadyInProduct) filtered.add(productNA)
    }

    allItems.addAll(filtered)

    App.log("showListStart")
    allItems.forEach { product ->
        App.log("count - ${product.count.toString().toDouble()}, productCode - ${product.code}, price - ${product.price.toString().toDouble() / product.count.toString().toDouble()}")
    }
    App.log("showListEnd")
}

/**
 * Does nothing for null info; sends the customer under clientID with name, email, phone, the
 * city's area under externalId, the city name as a custom field and subscriptions from the email,
 * SMS and push flags.
 */
fun mindBoxSendRegistration(context: Context, personalInfo: PersonalInfo?) {
    personalInfo ?: return

    if (App.isNotDebugConfig())
        Mindbox.executeAsyncOperation(
            context = context,
            operationSystemName = MB_CUSTOMER_REGISTRATION,
            operationBody = OperationBodyRequest(
                customer = CustomerRequest(
                    ids = Ids("clientID" to personalInfo.personalData.id),
                    firstName = personalInfo.personalData.name,
                    lastName = personalInfo.personalData.lastName,
                    area = AreaRequest(
                        ids = Ids("externalId" to personalInfo.city.areaId)
                    ),
                    email = personalInfo.personalData.email,
                    mobilePhone = personalInfo.personalData.phone,
                    subscriptions = listOf(
                        SubscriptionRequest(personalInfo.subscriptions.email, pointOfContact = PointOfContactRequest.EMAIL),
                        SubscriptionRequest(personalInfo.subscriptions.sms, pointOfContact = PointOfContactRequest.SMS),
                        SubscriptionRequest(personalInfo.subscriptions.push, pointOfContact = PointOfContactRequest.MOBILEPUSH)
                    ),
                    customFields = CustomFields(
                        mapOf("city" to personalInfo.city.name)
                    )
                )
            )
        )
}

/**
 * Does nothing for a null user; otherwise identifies the customer by clientID with email and
 * phone, and has no try/catch.
 */
fun mindboxSendAuth(context: Context, user: PersonalData?) {
    user ?: return

    if (App.isNotDebugConfig())
        Mindbox.executeAsyncOperation(
            context = context,
            operationSystemName = MB_CUSTOMER_AUTORIZATION,
            operationBody = OperationBodyRequest(
                customer = CustomerRequest(
                    email = user.email,
                    mobilePhone = user.phone,
                    ids = Ids("clientID" to user.id)
                )
            )
        )
}
