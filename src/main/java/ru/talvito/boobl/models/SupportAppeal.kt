/*
 * Entry in the support appeal list; only status and answered can be changed after construction.
 */
package ru.talvito.boobl.models

data class SupportAppeal(
    var status: String,
    val title: String,
    val date: Long,
    val id: String,
    val answer: String,
    var answered: Boolean
) : SupportAppealItem() {
}
