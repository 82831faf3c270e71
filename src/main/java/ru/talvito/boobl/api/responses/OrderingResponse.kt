package ru.talvito.boobl.api.responses

import ru.talvito.boobl.models.PickupPoint
import ru.talvito.boobl.models.pickupPointWorkTime
import ru.talvito.boobl.utils.orZero

/**
 * Maps the pickup-point list; a null data list yields an empty list. Fields with no source in the
 * payload are filled with fixed defaults, and every point is marked working.
 */
fun PickupPointListResponse.getPickupPointsShops(): List<PickupPoint> = data?.map { pickup ->
    PickupPoint(
        id = pickup.ID.orEmpty(),
        xmlCode = "",
        lat = pickup.LAT.orZero(),
        lng = pickup.LON.orZero(),
        siteCode = pickup.SITY_NAME.orEmpty(),
        siteName = "",
        address = "${pickup.ADDRESS}",
        zipCode = pickup.ZIP.orEmpty(),
        workTime = pickupPointWorkTime(pickup).schedule,
        phoneList = emptyList(),
        isWorking = true,
        amount = "",
        maxAmount = "",
        isCashPayment = "",
        isCardPayment = false,
        qrCode = "",
        pointType = pickup.TYPE,
        name = pickup.NAME,
        shortName = pickup.SHORT_NAME?.trim(),
        hexColor = pickup.HEX_COLOR?.trim(),
        pvzIndex = pickup.PVZ_INDEX
    )
}.orEmpty()
