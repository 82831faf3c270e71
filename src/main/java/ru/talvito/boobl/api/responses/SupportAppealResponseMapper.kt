/*
 * Converts a nullable support appeal payload into a SupportAppealDetail, throwing
 * IllegalStateException when the payload is null. Missing text fields become empty strings and a
 * missing read flag becomes false. The nested product is flattened into ProductAppeal with the
 * same empty-string defaults.
 */
@file:JvmName("SupportAppealResponseKt")

package ru.talvito.boobl.api.responses

import ru.talvito.boobl.models.OrderMiniProduct
import ru.talvito.boobl.models.SupportAppealDetail
import ru.talvito.boobl.utils.orZero

fun SupportAppealResponse.Data?.toSupportAppealDetailResponseModel(): SupportAppealDetail {
    if(this == null) {
        throw IllegalStateException("Не удалось получить данные")
    }

    // date_create is parsed with toLong, which throws NumberFormatException on non-numeric text,
    // then multiplied by 1000, so "1700000000" becomes 1700000000000. Each photo string is wrapped
    // in OrderMiniProduct with 1 as its second argument, and a null photo list gives an empty
    // list.
    return SupportAppealDetail(
        status = this.status ?: "",
        title = this.theme ?: "",
        date = this.date_create?.toLong().orZero() * 1000L,
        id = this.id ?: "",
        answer = this.ansver ?: "",
        answered = this.ansver_read ?: false,
        orderId = this.order_id ?: "",
        message = this.message ?: "",
        photo = this.photo?.map { OrderMiniProduct(it, 1) } ?: emptyList(),
        product = SupportAppealDetail.ProductAppeal(
            id = this.product?.id ?: "",
            name = this.product?.name ?: "",
            code = this.product?.xml_id ?: "",
            size = this.product?.property_size ?: "",
            src = this.product?.src ?: ""
        )
    )
}
