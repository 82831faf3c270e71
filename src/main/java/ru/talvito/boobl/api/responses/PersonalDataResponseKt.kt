@file:JvmName("PersonalDataResponseKt")

package ru.talvito.boobl.api.responses

import ru.talvito.boobl.models.PersonalData

/**
 * Maps a nullable response into a model with no nulls: missing strings become empty and a missing
 * email confirmation counts as unconfirmed.
 */
fun PersonalDataResponse.Data.PersonalInfo.toPersonalDataModel() = PersonalData(
    id = id.orEmpty(),
    name = name.orEmpty(),
    last_name = last_name.orEmpty(),
    phone = phone.orEmpty(),
    email = email.orEmpty(),
    is_email_confirmed = is_email_confirmed ?: false,
    gender = gender.orEmpty(),
    birth = birth.orEmpty(),
    personal_city = personal_city.orEmpty()
)
