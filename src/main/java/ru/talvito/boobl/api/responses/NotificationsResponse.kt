/*
 * Holds a status string and an optional list of nested notification records, in which every
 * property may be null.
 */
package ru.talvito.boobl.api.responses

class NotificationsResponse(
    val status: String?,
    val data: List<Notification>?
) {
    class Notification(
        val id: String?,
        val name: String?,
        val text: String?,
        val date_create: String?,
        val is_reading: Boolean?,
        val deeplink: String?,
        val promo_code: String?
    )
}
