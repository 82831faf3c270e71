// Stand-in for the Mindbox SDK's request part (cloud.mindbox.mobile_sdk.models.operation.request.ProductRequest), which no registry serves.
package cloud.mindbox.mobile_sdk.models.operation.request

import cloud.mindbox.mobile_sdk.models.operation.Ids

class ProductRequest(val ids: Ids? = null)
