/*
 * Showcase list entry with no data; as a plain class, instances compare by identity.
 */
package ru.talvito.boobl.models

class ShowCaseShowMore : ShowCaseItem()
