/*
 * Maps nullable address suggestions onto app address models, filling missing text with empty
 * strings.
 */
package ru.talvito.boobl.api.responses

import ru.talvito.boobl.models.DaDataAddress

/**
 * A null list gives an empty list; values are copied as they are, and only the nested data is
 * normalised.
 */
fun  List<CityDaDataResponse.Address>?.toDaDataAddressModel(): List<DaDataAddress.Address> = this?.map {
    DaDataAddress.Address(
        value = it.value,
        unrestricted_value = it.unrestricted_value,
        data = getData(it.data)
    )
} ?: emptyList()

/**
 * The last five constructor arguments are always empty strings.
 */
fun getData(data: CityDaDataResponse.Data?) = DaDataAddress.Data(
    data?.region ?: "",
    data?.city ?: "",
    data?.settlement ?: "",
    "",
    "",
    "",
    "",
    "",
)
