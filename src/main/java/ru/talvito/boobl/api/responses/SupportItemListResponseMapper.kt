/*
 * Maps list response data to SupportAppeal entries typed as SupportAppealItem, throwing
 * IllegalStateException when the data is null.
 */
@file:JvmName("SupportItemListResponseKt")

package ru.talvito.boobl.api.responses

import ru.talvito.boobl.models.SupportAppeal
import ru.talvito.boobl.models.SupportAppealItem
import ru.talvito.boobl.utils.orZero

fun SupportItemListResponse.Data?.toSupportAppealItemModel(): List<SupportAppealItem> {
    if(this == null) {
        throw IllegalStateException("Не удалось получить данные")
    }

    // A null applying list yields an empty result rather than an error. Dates are parsed and
    // multiplied by 1000 as in the detail mapper, and the result is copied into a mutable list.
    return this.applying?.map {
        SupportAppeal(
            status = it.status ?: "",
            title = it.theme ?: "",
            date = it.date_create?.toLong().orZero() * 1000L,
            id = it.id ?: "",
            answer = it.ansver ?: "",
            answered = it.ansver_read ?: false
        )
    }.orEmpty().toMutableList()
}
