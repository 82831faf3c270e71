/*
 * Notification record with no nullable fields; toNotifications fills in defaults for values the
 * response lacks.
 */
package ru.talvito.boobl.models

data class Notification(
    val id: String,
    val title: String,
    val message: String,
    val date: String,
    val isRead: Boolean,
    val deepLink: String,
    val promocode: String
)
