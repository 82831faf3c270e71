/*
 * Turns a possibly null review-reply payload into a ReviewAnswer, and throws IllegalStateException
 * when the payload is absent.
 */
@file:JvmName("SendReviewResponseKt")

package ru.talvito.boobl.api.responses

import ru.talvito.boobl.models.ReviewAnswer

fun SendReviewResponse.Data?.toReviewAnswerModel(): ReviewAnswer {
    if (this == null) throw IllegalStateException("Не удалось отправить отзыв")
    // A missing success flag is read as false.
    return ReviewAnswer(
        message,
        success ?: false,
        redirectToPage
    )
}
