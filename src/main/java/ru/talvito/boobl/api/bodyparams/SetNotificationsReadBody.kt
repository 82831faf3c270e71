/*
 * Wraps a required, non-null list of notification id strings, which may be empty.
 */
package ru.talvito.boobl.api.bodyparams

class SetNotificationsReadBody(
    val notificationId: List<String>,
)
