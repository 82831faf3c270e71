/*
 * Converts address-list response entries into AddressItem models, turning null text into empty
 * strings for most fields.
 */
@file:JvmName("AddressListResponseKt")

package ru.talvito.boobl.api.responses

import ru.talvito.boobl.models.Address
import ru.talvito.boobl.models.AddressItem

fun List<AddressListResponse.Address>?.toAddressModel(): List<AddressItem> {
    // Both null and empty input return an empty list.
    return if (this.isNullOrEmpty()) {
        emptyList()
    } else {
        map {
            // Location fields are trimmed; id, comment and fiass are not; block, intercom, floor
            // and entrance pass through as possibly null.
            Address(
                id = it.id ?: "",
                region = it.region?.trim() ?: "",
                city = it.city?.trim() ?: "",
                street = it.street?.trim() ?: "",
                house = it.house?.trim() ?: "",
                room = it.room?.trim() ?: "",
                comment = it.comment ?: "",
                fiass = it.fiass ?: "",
                settlement = it.settlement?.trim() ?: "",
                block = it.block,
                intercom = it.intercom,
                floor = it.floor,
                entrance = it.entrance
            )
        }
    }
}
