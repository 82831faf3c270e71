/*
 * FashionItem subtype that holds only a group name string.
 */
package ru.talvito.boobl.models

data class FashionGroupName(val name: String): FashionItem()
