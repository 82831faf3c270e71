@file:JvmName("BitrixCityListResponseKt")

package ru.talvito.boobl.api.responses

import ru.talvito.boobl.models.DaDataAddress

fun List<BitrixCityListResponse.BitrixCity>?.toDaDataAddressModel(): List<DaDataAddress.Address> {
    // A null list and an empty list both give an empty list, so this never throws.
    return if (this.isNullOrEmpty()) {
        emptyList()
    } else {
        this.map { bitrixCity ->
            DaDataAddress.Address(
                null,
                null,
                getData(bitrixCity)
            )
        }
    }
}

/**
 * A null city gives a Data whose fields are all empty strings.
 */
fun getData(dataCity: BitrixCityListResponse.BitrixCity?): DaDataAddress.Data {
    // path, name and id go to the first, second and ninth fields; the fields between stay empty
    return DaDataAddress.Data(
        dataCity?.path ?: "",
        dataCity?.name ?: "",
        "",
        "",
        "",
        "",
        "",
        "",
        dataCity?.id ?: ""
    )
}
