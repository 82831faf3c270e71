/*
 * Data holder whose five product fields are all nullable strings.
 */
package ru.talvito.boobl.models

data class AddReviewData(
    val pCode: String?,
    val pId: String?,
    val pImage: String?,
    val pName: String?,
    val pSize: String?
)
