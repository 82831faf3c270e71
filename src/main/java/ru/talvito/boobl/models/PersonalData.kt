/*
 * Holds one user's profile fields as non-null strings, plus whether the email is confirmed.
 */
package ru.talvito.boobl.models

class PersonalData(
    val id: String,
    val name: String,
    val lastName: String,
    val phone: String,
    val email: String,
    val isEmailConfirmed: Boolean,
    val gender: String,
    val birth: String,
    val personalCity : String
)
