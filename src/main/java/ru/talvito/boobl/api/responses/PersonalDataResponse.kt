/*
 * Gson envelope for a personal-data reply: a status string, an optional error list and a data
 * block with one personal-info record. @SerializedName ties each property to its JSON key, so
 * property names follow the wire keys.
 */
package ru.talvito.boobl.api.responses

import com.google.gson.annotations.SerializedName

class PersonalDataResponse(
    @SerializedName("status") val status: String?,
    @SerializedName("data") val data: Data?,
    @SerializedName("errors") val errors: List<Errors>?
) {
    data class Data(
        @SerializedName("personalInfo") val personalInfo: PersonalInfo
    ) {
        /**
         * Every field is nullable. The mapper in PersonalDataResponseKt turns nulls into empty
         * strings, or false for the flag.
         */
        data class PersonalInfo(
            @SerializedName("id") val id: String?,
            @SerializedName("name") val name: String?,
            @SerializedName("last_name") val last_name: String?,
            @SerializedName("phone") val phone: String?,
            @SerializedName("email") val email: String?,
            @SerializedName("is_email_confirmed") val is_email_confirmed: Boolean?,
            @SerializedName("gender") val gender: String?,
            @SerializedName("birth") val birth: String?,
            @SerializedName("personal_city") val personal_city: String?
        )
    }
}
