/*
 * Maps catalog sections to FirstLevelCatalog items, choosing which ones are selected by id, by
 * link code or by position.
 */
@file:JvmName("FirstLevelCatalogResponseKt")

package ru.talvito.boobl.api.responses

import ru.talvito.boobl.models.FirstLevelCatalog

fun List<FirstLevelCatalogResponse.Data.Sections>?.toFirstLevelCatalogModel(
    id: String?,
    code: String?
): List<FirstLevelCatalog> {
    // A null list throws IllegalStateException; an empty list returns an empty result.
    if (this == null) error("Не удалось получить данные о каталоге")
    val list = mutableListOf<FirstLevelCatalog>()
    this.forEachIndexed { index, section ->
        val checked = if (id != null || code != null) {
            section.id == id || section.link?.contains(code.toString()) == true
        } else {
            // With neither id nor code, only the first section is selected.
            index == 0
        }
        val catalogSection = FirstLevelCatalog(
            idFLC = section.id ?: "",
            name = section.name ?: "",
            imageURI = section.src ?: "",
            link = section.link ?: "",
            isSelected = checked
        )
        list.add(catalogSection)
    }
    return list
}
