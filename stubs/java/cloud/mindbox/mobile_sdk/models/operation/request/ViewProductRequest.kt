// Stand-in for the Mindbox SDK's product view (cloud.mindbox.mobile_sdk.models.operation.request.ViewProductRequest), which no registry serves.
package cloud.mindbox.mobile_sdk.models.operation.request

class ViewProductRequest(val product: ProductRequest? = null, val productGroup: ProductGroupRequest? = null) {
    constructor(productGroup: ProductGroupRequest) : this(null, productGroup)
}
