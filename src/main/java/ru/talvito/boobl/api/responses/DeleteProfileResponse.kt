/*
 * Reply to deleting a profile, where data is a bare nullable Boolean.
 */
package ru.talvito.boobl.api.responses

class DeleteProfileResponse(
    val status: String?,
    val data: Boolean?,
    val errors: List<Errors>?
)
