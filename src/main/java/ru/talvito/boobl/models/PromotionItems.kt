/*
 * Sealed base type; its subclasses must be declared in this package and module.
 */
package ru.talvito.boobl.models

sealed class PromotionItems
