/*
 * Holds push text, image URL, payload, deep link, name, unique key and Mindbox PushAction list,
 * every field nullable.
 */
package ru.talvito.boobl.api.bodyparams

import cloud.mindbox.mobile_sdk.pushes.PushAction

class PushMindboxBodyParams(
    val text: String?,
    val imageUrl: String?,
    val payload: String?,
    val deepLink: String?,
    val name: String?,
    val uniqueKey: String?,
    val pushActions: List<PushAction>?,
)
