/*
 * Converts payment systems from the ordering response into PaySystem models, using orZero for the
 * id and empty strings for absent text.
 */
@file:JvmName("PaySystemKt")

package ru.talvito.boobl.models

import ru.talvito.boobl.api.responses.OrderingResponse
import ru.talvito.boobl.utils.orZero

fun List<OrderingResponse.PaySystem>?.toPaySystems(selectedPaySystemId: Long?): List<PaySystem> {
    // A null list gives an empty result rather than failing.
    if (this == null) return emptyList()
    return map {
        PaySystem(
            orZero(it.id),
            it.name ?: "",
            it.active ?: "",
            it.src ?: "",
            if (selectedPaySystemId != null) it.id == selectedPaySystemId
            else it.checked == "Y",
            it.description ?: "",
            it.xml_id ?: "",
            it.code ?: it.xml_id ?: ""
        )
    }
}
