// Stand-in for the Mindbox SDK's product list item (cloud.mindbox.mobile_sdk.models.operation.request.ProductListItemRequest), which no registry serves.
package cloud.mindbox.mobile_sdk.models.operation.request

class ProductListItemRequest(
    val quantity: Double? = null,
    val product: ProductRequest? = null,
    val price: Double? = null,
    val isAvailableInStore: Boolean? = null
)
