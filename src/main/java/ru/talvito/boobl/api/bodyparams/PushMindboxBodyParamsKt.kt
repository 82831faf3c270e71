/*
 * Maps a possibly null MindboxRemoteMessage field by field, with description becoming text,
 * pushLink becoming deepLink and title becoming name, and a null receiver giving all-null fields.
 */
@file:JvmName("PushMindboxBodyParamsKt")

package ru.talvito.boobl.api.bodyparams

import cloud.mindbox.mobile_sdk.pushes.MindboxRemoteMessage

fun MindboxRemoteMessage?.toPushMindboxBodyParams(): PushMindboxBodyParams =
    PushMindboxBodyParams(
        text = this?.description,
        imageUrl = this?.imageUrl,
        payload = this?.payload,
        deepLink = this?.pushLink,
        name = this?.title,
        uniqueKey = this?.uniqueKey,
        pushActions = this?.pushActions,
    )
