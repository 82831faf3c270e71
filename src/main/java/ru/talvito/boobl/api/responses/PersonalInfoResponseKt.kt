/*
 * Builds the app's PersonalInfo model from a parsed PersonalInfoResponse.Data block. The entry
 * function fills each section in turn and hands the order and social-link lists to public helpers.
 * The order helper passes each order's basket on to a private helper. Most nullable inputs are
 * swapped for defaults such as empty strings, false or empty lists, but the support phone and some
 * delivery fields are copied as they are.
 */
@file:JvmName("PersonalInfoResponseKt")

package ru.talvito.boobl.api.responses

import ru.talvito.boobl.models.Order
import ru.talvito.boobl.models.PersonalData
import ru.talvito.boobl.models.PersonalInfo
import ru.talvito.boobl.utils.orZero

fun PersonalInfoResponse.Data.toPersonalInfoToModel(): PersonalInfo {
    // personalInfo itself may be null, so each field is read through ?. and falls back the same
    // way as the single-record mapper.
    val data = PersonalData(
        id = personalInfo?.id.orEmpty(),
        name = personalInfo?.name.orEmpty(),
        lastName = personalInfo?.last_name.orEmpty(),
        phone = personalInfo?.phone.orEmpty(),
        email = personalInfo?.email.orEmpty(),
        isEmailConfirmed = personalInfo?.is_email_confirmed ?: false,
        gender = personalInfo?.gender.orEmpty(),
        birth = personalInfo?.birth.orEmpty(),
        personalCity = personalInfo?.personal_city.orEmpty()
    )
    val order = getOrderList(myOrders)
    // These locals shadow the receiver's properties of the same name. Each right-hand side still
    // reads the receiver, because a local is not in scope inside its own initializer.
    val socialLinks = getSocialLinks(socialLinks)
    val phone = phone
    val cityInfo = PersonalInfo.CityInfo(
        id = currentCity?.id.orEmpty(),
        name = currentCity?.name.orEmpty(),
        areaId = currentCity?.area_id.orEmpty()
    )
    val card = club_card?.cards_number.orEmpty()
    // Unlike email and SMS, push counts as enabled when the server omits it.
    val subscriptions = PersonalInfo.Subscriptions(
        email = subscriptions?.email ?: false,
        sms = subscriptions?.sms ?: false,
        push = subscriptions?.push ?: true
    )
    return PersonalInfo(
        personalData = data,
        myOrders = order,
        socialLinks = socialLinks,
        supportPhone = phone,
        city = cityInfo,
        clubCard = card,
        subscriptions = subscriptions
    )
}

/**
 * Maps links one-to-one, keeping their order. A null or empty input returns emptyList() instead of
 * a new ArrayList.
 */
fun getSocialLinks(socialLinks: List<PersonalInfoResponse.Data.SocialLinks>?): List<PersonalInfo.SocialLinks> {
    if (socialLinks.isNullOrEmpty()) return emptyList()
    return ArrayList<PersonalInfo.SocialLinks>().apply {
        socialLinks.forEach {
            add(
                PersonalInfo.SocialLinks(
                    id = it.id.orEmpty(),
                    name = it.name.orEmpty(),
                    icon = it.icon.orEmpty(),
                    link = it.link.orEmpty()
                )
            )
        }
    }
}

/**
 * A null date becomes 0L, the delivery fields pass through unchanged, and each basket is mapped by
 * getOrderItemsList.
 */
fun getOrderList(myOrders: List<PersonalInfoResponse.Data.MyOrders>?): List<Order> {
    if (myOrders.isNullOrEmpty()) return emptyList()
    return ArrayList<Order>().apply {
        myOrders.forEach {
            add(
                Order(
                    id = it.order_id.toString(),
                    date = it.date_order ?: 0L,
                    count = it.count.orZero(),
                    status = it.status.orEmpty(),
                    deliveryMethod = it.delivery_name,
                    deliveryPlace = it.deliveryPoint,
                    deliveryDate = it.delivery_date,
                    items = getOrderItemsList(it.basket),
                    deliveryAddrsInfo = ""
                )
            )
        }
    }
}

/**
 * Keeps only each basket item's name and image source.
 */
private fun getOrderItemsList(basket: List<PersonalInfoResponse.Data.MyOrders.Items>?): List<Order.OrderItems> {
    if (basket.isNullOrEmpty()) return emptyList()
    return ArrayList<Order.OrderItems>().apply {
        basket.forEach {
            add(
                Order.OrderItems(
                    name = it.name.orEmpty(),
                    src = it.src.orEmpty(),
                )
            )
        }
    }

}
