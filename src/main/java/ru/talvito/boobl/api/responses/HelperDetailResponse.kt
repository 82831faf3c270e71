/*
 * Help-article detail response; toHelperDetailModel rejects a null data block.
 */
package ru.talvito.boobl.api.responses

class HelperDetailResponse(
    val status: String?,
    val data: Data?,
    val errors: List<Errors>?
) {

    data class Data(
        val name: String?,
        val text: String?
    )
}
