/*
 * Catalog category with its nested subsections; a null subSection is distinct from an empty list.
 */
package ru.talvito.boobl.models

data class SecondLevelCatalog(
    val id: String,
    val name: String,
    val code: String,
    val src: String,
    val link: String,
    val subSection: List<SubSection>?
) : SecondCatalogItem() {
    /**
     * SubSection repeats the parent's fields but has no children, so nesting stops at two levels.
     */
    data class SubSection(
        val id: String,
        val name: String,
        val code: String,
        val src: String,
        val link: String
    )
}
