/*
 * Models a children list reply and turns its nested child entries into ChildItem models, one
 * models Child per entry.
 */
package ru.talvito.boobl.api.responses

import ru.talvito.boobl.models.Child
import ru.talvito.boobl.models.ChildItem

data class ChildrenListResponse(
    val status: String?,
    val data: Data?,
    val errors: List<Errors>?
) {
    data class Data(
        val myChildren: List<Child>?
    ) {
        data class Child(
            val id: String?,
            val gender: String?,
            val name: String?,
            val birth: String?,
            val degree: String?
        )
    }
}

fun List<ChildrenListResponse.Data.Child>?.toChildItemModel(): List<ChildItem> {
    // A null list throws IllegalStateException, while an empty list gives an empty result.
    val children = this ?: throw IllegalStateException("Не удалось получить список детей")
    val result = mutableListOf<ChildItem>()
    children.forEach {
        result.add(
            Child(
                it.id.orEmpty(),
                it.gender.orEmpty(),
                it.name.orEmpty(),
                it.birth.orEmpty(),
                it.degree.orEmpty()
            )
        )
    }
    return result
}
