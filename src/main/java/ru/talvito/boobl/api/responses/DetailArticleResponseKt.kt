/*
 * Converts an article reply's Data into a DetailArticle model, and @file:JvmName sets the Java
 * class name that holds this function.
 */
@file:JvmName("DetailArticleResponseKt")

package ru.talvito.boobl.api.responses

import ru.talvito.boobl.models.DetailArticle

fun DetailArticleResponse.Data?.toModelDetailArticle(): DetailArticle {
    // Null data throws IllegalStateException, while each null field inside is replaced with 0 or
    // an empty string.
    if (this == null) {
        throw IllegalStateException("\u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u043f\u043e\u043b\u0443\u0447\u0438\u0442\u044c \u0434\u0430\u043d\u043d\u044b\u0435 \u043e \u0442\u043e\u0432\u0430\u0440\u0435")
    }
    return DetailArticle(
        id ?: 0,
        name ?: "",
        code ?: "",
        date ?: 0,
        src ?: "",
        text ?: ""
    )
}
