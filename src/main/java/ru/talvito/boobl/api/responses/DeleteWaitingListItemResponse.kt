/*
 * Reply to deleting one waiting-list item, where data is a bare Boolean.
 */
package ru.talvito.boobl.api.responses

data class DeleteWaitingListItemResponse(
    val status: String?,
    val data: Boolean?,
    val errors: List<Errors>?
)
