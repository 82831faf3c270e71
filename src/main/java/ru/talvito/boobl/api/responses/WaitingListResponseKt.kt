/*
 * Turns a nullable response data block into the WaitingList model, filling every missing value
 * with a default, then merges product rows that share a parent id. toWaitingList builds one
 * WaitingProduct per row, each with a one-element size list. getWaitingList then sorts those rows
 * by parent id and appends later sizes onto the first row of each group.
 */
@file:JvmName("WaitingListResponseKt")

package ru.talvito.boobl.api.responses

import ru.talvito.boobl.models.WaitingList
import ru.talvito.boobl.models.WaitingProduct
import ru.talvito.boobl.utils.orZero

fun WaitingListResponse.Data?.toWaitingList(): WaitingList {
    // A missing data block counts as a failure, not as an empty list.
    if (this == null) throw IllegalStateException("Не удалось получить данные")
    // A null isNotify defaults to true; listId keeps one id per response row, so after merging it
    // can hold more ids than waitingProduct has entries.
    return WaitingList(
        anotherCity = otherCitiesNames?.map { it } ?: emptyList(),
        listId = currentCityList?.map { it.id.orZero() } ?: emptyList(),
        waitingProduct = getWaitingList(currentCityList?.map {
            // The size list must be mutable because getWaitingList adds sibling sizes into it:
            // rows with parent 7 and sizes S and M become one product with sizes S, M.
            WaitingProduct(
                it.parent_id.orZero(),
                it.id.orZero(),
                it.link ?: "",
                it.src?.map { url -> url } ?: emptyList(),
                it.name ?: "",
                it.available.orZero(),
                it.location.orZero(),
                it.reviews_count.orZero(),
                it.reviews_rating.orZero(),
                mutableListOf(
                    it.size ?: ""
                )
            )
        } ?: emptyList()),
        isNotify = isNotify ?: true
    )
}

// Merges the sizes of products sharing the same non-zero parent id into one entry.
private fun getWaitingList(currentList: List<WaitingProduct>): List<WaitingProduct> {
    val list = mutableListOf<WaitingProduct>()
    var currentItem = 0

    val sortedList = currentList.toMutableList()
    if (sortedList.size > 1) {
        // The sort is stable, so rows with parent id 0 come first and rows in one group keep their
        // response order.
        sortedList.sortWith(compareBy { it.parentId })
    }

    sortedList.firstOrNull()?.let { list.add(it) }
    // list[currentItem] is always the last entry added. Rows are sorted by parent id first, so
    // parent ids 5,0,5 give two entries.
    for (i in 1 until currentList.size) {
        when {
            sortedList[i].parentId == 0L -> {
                list.add(sortedList[i])
                currentItem++
            }
            sortedList[i].parentId == list[currentItem].parentId -> {
                list[currentItem].size.addAll(sortedList[i].size)
            }
            else -> {
                list.add(sortedList[i])
                currentItem++
            }
        }
    }

    return list
}
