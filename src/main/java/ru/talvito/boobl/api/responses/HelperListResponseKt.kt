/*
 * Maps nullable help response data to app models, throwing IllegalStateException when the payload
 * is missing.
 */
@file:JvmName("HelperListResponseKt")

package ru.talvito.boobl.api.responses

import ru.talvito.boobl.models.HelperDetail
import ru.talvito.boobl.models.HelperItem
import ru.talvito.boobl.models.HelperItemItem
import ru.talvito.boobl.models.HelperItemTitle

fun List<HelperListResponse.Section>?.toHelperItemModel(): List<HelperItem> {
    // A null or empty section list is treated as a failed load and throws.
    if (this == null || this.isEmpty()) throw IllegalStateException("Не удалось получить данные помощь покупателя")

    var list = mutableListOf<HelperItem>()
    // Output is flat: each section contributes one title entry followed by its items, so three
    // sections of two items yield nine entries.
    this.forEach { section ->
        list.add(HelperItemTitle(section.name.orEmpty(), section.picture.orEmpty()))
        val sectionItems = section.items.orEmpty()
        sectionItems.forEachIndexed { index, it ->
            list.add(
                when (index) {
                    // the last item of a section is flagged
                    section.items.orEmpty().lastIndex -> {
                        // Only the item at the section's last index is flagged; with three items
                        // that is index 2.
                        HelperItemItem(it.name.orEmpty(), it.code.orEmpty(), true)
                    }
                    else -> HelperItemItem(it.name.orEmpty(), it.code.orEmpty())
                }
            )
        }
    }
    return list
}

fun HelperDetailResponse.Data?.toHelperDetailModel(): HelperDetail {
    if (this == null) throw IllegalStateException("Не удалось получить данные для раздела помощь покупателя")
    return HelperDetail(this.name.orEmpty(), this.text.orEmpty())
}
