// Stand-in for the Mindbox SDK's area (cloud.mindbox.mobile_sdk.models.operation.request.AreaRequest), which no registry serves.
package cloud.mindbox.mobile_sdk.models.operation.request

import cloud.mindbox.mobile_sdk.models.operation.Ids

class AreaRequest(val ids: Ids? = null)
