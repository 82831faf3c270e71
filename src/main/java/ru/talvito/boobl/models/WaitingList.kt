/*
 * Immutable waiting-list data: id list, products, another-city strings, notify flag.
 */
package ru.talvito.boobl.models

data class WaitingList(
        val anotherCity: List<String>,
        val listId: List<Long>,
        val waitingProduct: List<WaitingProduct>,
        val isNotify: Boolean
)
