/*
 * Maps a nullable list of notification responses to Notification models, and returns an empty list
 * when the list is null.
 */
@file:JvmName("NotificationKt")

package ru.talvito.boobl.models

import ru.talvito.boobl.api.responses.NotificationsResponse

fun List<NotificationsResponse.Notification>?.toNotifications(): List<Notification> {
    return this?.map {
        // Null text fields become empty strings, but a null is_reading becomes true, so those
        // items count as read.
        Notification(
            it.id ?: "",
            it.name ?: "",
            it.text ?: "",
            it.date_create ?: "",
            it.is_reading ?: true,
            it.deeplink ?: "",
            it.promo_code ?: ""
        )
    } ?: emptyList()
}
