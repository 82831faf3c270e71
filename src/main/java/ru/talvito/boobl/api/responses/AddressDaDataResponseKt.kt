@file:JvmName("AddressDaDataResponseKt")

package ru.talvito.boobl.api.responses

import ru.talvito.boobl.models.DaDataAddress

/**
 * Null list gives an empty list; null data still yields a Data.
 */
fun List<AddressDaDataResponse.Address>?.toDaDataAddressModel() = this?.map { address ->
    DaDataAddress.Address(
        value = address.value,
        unrestrictedValue = address.unrestricted_value,
        data = address.data.getData()
    )
} ?: emptyList()

/**
 * Nulls become "" except building, buildingType and houseType, which stay null.
 */
fun AddressDaDataResponse.Data?.getData() = DaDataAddress.Data(
    region = this?.region_with_type ?: "",
    city = this?.city_with_type ?: "",
    street = this?.street_with_type ?: "",
    house = this?.house ?: "",
    building = this?.block,
    buildingType = this?.block_type,
    houseType = this?.house_type,
    flat = this?.flat ?: "",
    fiass = this?.fias_id ?: "",
    zip = this?.postal_code ?: "",
    settlement = this?.settlement_with_type ?: ""
)
