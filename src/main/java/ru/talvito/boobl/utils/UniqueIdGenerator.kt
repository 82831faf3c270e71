/*
 * Returns 1, then 2, then 3, and so on, from a single counter shared by the whole process.
 */
package ru.talvito.boobl.utils

object UniqueIdGenerator {

    private var uniqueId = 0

    fun nextId() = ++uniqueId
}
