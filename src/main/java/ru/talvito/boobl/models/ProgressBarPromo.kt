/*
 * Marker subtype of PromotionItems with no fields of its own.
 */
package ru.talvito.boobl.models

class ProgressBarPromo : PromotionItems()
