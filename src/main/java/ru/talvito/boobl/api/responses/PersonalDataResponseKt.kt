/*
 * Maps a parsed personal-info record onto the app's PersonalData model and exposes it to Java as
 * PersonalDataResponseKt.
 */
@file:JvmName("PersonalDataResponseKt")

package ru.talvito.boobl.api.responses

import ru.talvito.boobl.models.PersonalData

/**
 * A missing email-confirmed flag counts as unconfirmed.
 */
fun PersonalDataResponse.Data.PersonalInfo.toPersonalDataModel() = PersonalData(
    id = id.orEmpty(),
    name = name.orEmpty(),
    lastName = last_name.orEmpty(),
    phone = phone.orEmpty(),
    email = email.orEmpty(),
    isEmailConfirmed = is_email_confirmed ?: false,
    gender = gender.orEmpty(),
    birth = birth.orEmpty(),
    personalCity = personal_city.orEmpty()
)
