/*
 * A FashionItem with no fields; it is not a data class, so equality is by identity.
 */
package ru.talvito.boobl.models

class FashionShowMore() : FashionItem()
