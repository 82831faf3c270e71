/*
 * SupportAppealItem subtype with no data; instances compare by identity.
 */
package ru.talvito.boobl.models

class SupportAppealShowMore : SupportAppealItem() {
}
