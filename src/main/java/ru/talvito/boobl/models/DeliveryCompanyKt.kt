/*
 * Builds DeliveryCompany entries from pickup points, starting a new entry whenever the non-null
 * typeDeliveryCompany changes.
 */
@file:JvmName("DeliveryCompanyKt")

package ru.talvito.boobl.models

fun List<PickupPoint>.toDeliveryCompany(): List<DeliveryCompany>{
    val listCompanyDistinct = arrayListOf<DeliveryCompany>()
    var type = ""

    this.forEach {
        // This compares only against the last kept type, so types A,A,B,A give three entries
        // (A,B,A), and A,null,A gives one, because nulls are skipped.
        if (it.typeDeliveryCompany != type && it.typeDeliveryCompany != null){
            val findCompany = DeliveryCompany(
                it.pickupPointCompanyName,
                it.typeDeliveryCompany,
                hexColor = it.pickupPointCompanyColor
            )
            type = it.typeDeliveryCompany
            listCompanyDistinct.add(findCompany)
        }
    }

    return listCompanyDistinct
}
