// Stand-in for the Mindbox SDK's category view (cloud.mindbox.mobile_sdk.models.operation.request.ViewProductCategoryRequest), which no registry serves.
package cloud.mindbox.mobile_sdk.models.operation.request

class ViewProductCategoryRequest(val productCategory: ProductCategoryRequest? = null)
