/*
 * Reply to deleting a waiting list.
 */
package ru.talvito.boobl.api.responses

import com.squareup.moshi.Json

data class DeleteWaitingListResponse(
    val status: String?,
    val data: Data?,
    val errors: List<Errors>?
) {
    /**
     * Moshi reads the upper-case STATUS key here, apart from the outer string status.
     */
    data class Data(
        @Json(name="STATUS") val status: Boolean?
    )
}
