/*
 * Describes the first-level catalog response: a status, an optional data block with sections, link
 * filters and banners, and optional errors; every field is nullable.
 */
package ru.talvito.boobl.api.responses

data class FirstLevelCatalogResponse(
    val status: String?,
    val data: FirstLevelCatalogResponse.Data?,
    val errors: List<FirstLevelCatalogResponse.Errors>?
) {
    data class Data(
        val sections: List<Sections>?,
        val linkFilters: List<LinkFilters>?,
        val banners: List<Banners>?
    ) {
        /**
         * Each section supplies the id, name, image source and link that toFirstLevelCatalogModel
         * reads.
         */
        data class Sections(
            val id: String?,
            val name: String?,
            val src: String?,
            val link: String?
        )

        data class LinkFilters(
            val id: String?
        )

        data class Banners(
            val id: String?
        )
    }

    data class Errors(
        val code: Int?,
        val message: String?,
        val customData: String?
    )
}
