/*
 * Converts ProductIsOut responses into ProductIsOutItem models; a null list yields an empty list.
 */
@file:JvmName("ProductIsOutItemKt")

package ru.talvito.boobl.models

import ru.talvito.boobl.api.responses.OrderingResponse
import ru.talvito.boobl.utils.orZero

fun List<OrderingResponse.ProductIsOut>?.toProductIsOutItem(selectedIsOutValueId: Long?): List<ProductIsOutItem> =
        this?.map {
            ProductIsOutItem(
                    id = it.id.orZero(),
                    name = it.name.orEmpty(),
                    description = it.description.orEmpty(),
                    checked =
                    if (selectedIsOutValueId != null) {
                        // A given selected id overrides the server flags, e.g. id 5 checks only
                        // entry 5.
                        it.id == selectedIsOutValueId
                    } else {
                        // Without a selection, a null checked flag counts as false.
                        it.checked == true
                    }
            )
        } ?: listOf()
