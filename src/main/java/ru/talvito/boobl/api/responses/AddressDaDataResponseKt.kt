/*
 * Maps nullable DaData address response items into DaDataAddress models, flattening each nested
 * data block through getData.
 */
@file:JvmName("AddressDaDataResponseKt")

package ru.talvito.boobl.api.responses

import ru.talvito.boobl.models.DaDataAddress

/**
 * A null list maps to an empty list.
 */
fun List<AddressDaDataResponse.Address>?.toDaDataAddressModel() = this?.map { address ->
    DaDataAddress.Address(
        value = address.value,
        unrestricted_value = address.unrestricted_value,
        data = address.data.getData()
    )
} ?: emptyList()

/**
 * Accepts a null receiver; missing text fields become empty strings, but block, blockType and
 * houseType stay null.
 */
fun AddressDaDataResponse.Data?.getData() = DaDataAddress.Data(
    region = this?.region_with_type ?: "",
    city = this?.city_with_type ?: "",
    street = this?.street_with_type ?: "",
    house = this?.house ?: "",
    block = this?.block,
    blockType = this?.block_type,
    houseType = this?.house_type,
    flat = this?.flat ?: "",
    fias_id = this?.fias_id ?: "",
    postal_code = this?.postal_code ?: "",
    settlement = this?.settlement_with_type ?: ""
)
