/*
 * Models a settings-save reply whose payload holds only a nullable success flag.
 */
package ru.talvito.boobl.api.responses

data class SetSettingsResponse(
    val status: String?,
    val data: Data?,
    val errors: List<Errors>?
) {
    data class Data(
        val success: Boolean?
    )
}
