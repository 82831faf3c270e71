/*
 * Reply to club card registration, where data reports success as a nullable Boolean.
 */
package ru.talvito.boobl.api.responses

class ClubCardRegResponse(
    val status: String?,
    val data: Data?,
    val errors: List<Errors>?
) {
    data class Data(
        val success: Boolean?
    )
}
