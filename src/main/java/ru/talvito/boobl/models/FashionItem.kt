/*
 * Sealed root for list entries; FashionShowMore and FashionTagsList are its shown subclasses.
 */
package ru.talvito.boobl.models

sealed class FashionItem()
