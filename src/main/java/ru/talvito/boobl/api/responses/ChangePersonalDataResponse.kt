/*
 * Holds a personal-data change reply with a nullable Boolean payload and Errors.
 */
package ru.talvito.boobl.api.responses

data class ChangePersonalDataResponse(
    val status: String?,
    val data: Boolean?,
    val errors: List<Errors>?
)
