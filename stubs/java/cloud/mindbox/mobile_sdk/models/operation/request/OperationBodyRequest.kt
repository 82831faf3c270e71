// Stand-in for the Mindbox SDK's operation body (cloud.mindbox.mobile_sdk.models.operation.request.OperationBodyRequest),
// which no registry serves. The app passes some arguments by position: the product list item is
// the ninth and the product list the eleventh; the unnamed places hold what the app never sends.
package cloud.mindbox.mobile_sdk.models.operation.request

class OperationBodyRequest(
    val customer: CustomerRequest? = null,
    val viewProduct: ViewProductRequest? = null,
    val viewProductCategory: ViewProductCategoryRequest? = null,
    val unused4: Any? = null,
    val unused5: Any? = null,
    val unused6: Any? = null,
    val unused7: Any? = null,
    val unused8: Any? = null,
    val productListItem: ProductListItemRequest? = null,
    val unused10: Any? = null,
    val productList: List<ProductListItemRequest>? = null
)
