/*
 * Wraps a list of tags so the whole list counts as one FashionItem entry.
 */
package ru.talvito.boobl.models

data class FashionTagsList(val list: List<FashionTags>) : FashionItem()
