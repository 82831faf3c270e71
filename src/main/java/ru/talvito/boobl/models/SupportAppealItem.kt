/*
 * Sealed base type for support appeal list entries, such as SupportAppeal and
 * SupportAppealShowMore.
 */
package ru.talvito.boobl.models

sealed class SupportAppealItem() {

}
