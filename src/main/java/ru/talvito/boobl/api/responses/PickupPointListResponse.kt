/*
 * Gson envelope for a list of pickup points, reusing OrderingResponse.Pickup entries.
 */
package ru.talvito.boobl.api.responses

import com.google.gson.annotations.SerializedName

data class PickupPointListResponse(
    @SerializedName("status") val status: String?,
    @SerializedName("data") val data: List<OrderingResponse.Pickup>?,
    @SerializedName("errors") val errors: List<Errors>?
)
