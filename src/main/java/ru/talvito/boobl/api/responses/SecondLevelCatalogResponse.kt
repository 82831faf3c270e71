/*
 * Parses the second-level catalog reply and flattens it into the list of items a catalog screen
 * renders. toSecondCatalogItemModel builds them in a fixed order. A banner holder comes first when
 * any banner exists, then an action link when a sale section id is present. Next comes one catalog
 * entry for the section, and last a holder for alternative nodes when any exist. The private
 * helpers getLink, getSubsectionList and getAlterNodes each map one nested part, turning null
 * strings into empty ones and a null brand flag into false.
 */
package ru.talvito.boobl.api.responses

import ru.talvito.boobl.models.ActionLink
import ru.talvito.boobl.models.AlterNode
import ru.talvito.boobl.models.Banner
import ru.talvito.boobl.models.BannersHolder
import ru.talvito.boobl.models.Link
import ru.talvito.boobl.models.NodesHolder
import ru.talvito.boobl.models.SecondCatalogItem
import ru.talvito.boobl.models.SecondLevelCatalog
import com.squareup.moshi.Json
import ru.talvito.boobl.api.bodyparams.FiltersBodyParams

/**
 * Called on a null Data it throws IllegalStateException, so callers must handle that. Example: two
 * banners, no sale id, a section and no nodes give two items, a BannersHolder then a
 * SecondLevelCatalog.
 */
internal fun SecondLevelCatalogResponse.Data?.toSecondCatalogItemModel(): List<SecondCatalogItem> {
    val data = this ?: throw IllegalStateException("Не удалось получить данные о каталоге")

    val secondLevelCatalogItems = mutableListOf<SecondCatalogItem>()

    val mappedBanner = mutableListOf<Banner>()

    // A missing banners list is treated as empty.
    data.banners.orEmpty()
        .forEach {
            // link stays null; the banner target goes through links from getLink. A filter is
            // built only when the banner link has one, copying price and props as they are.
            mappedBanner.add(
                Banner(
                    id = it.id.orEmpty(),
                    name = it.name.orEmpty(),
                    src = it.src.orEmpty(),
                    link = null,
                    links = getLink(it.link),
                    filter = it.link?.filter?.let { filter ->
                        Banner.Filters(
                            filter.price,
                            filter.props
                        )
                    }
                )
            )
        }

    if(mappedBanner.isNotEmpty()) {
        secondLevelCatalogItems += BannersHolder(mappedBanner)
    }


    // let runs even when allProductSale is null, giving an ActionLink with an empty id, which the
    // check below then drops.
    val allSale = data.allProductSale.let {
        ActionLink(
            it?.section_id.orEmpty(),
        )
    }

    if(allSale.id.isNotEmpty()) {
        secondLevelCatalogItems += allSale
    }

    val section = data.section

    // Added every time. A null section still yields an entry with empty strings and a null
    // subSection.
    secondLevelCatalogItems += SecondLevelCatalog(
        id = section?.id.orEmpty(),
        name = section?.name.orEmpty(),
        code = section?.code.orEmpty(),
        src = section?.src.orEmpty(),
        subSection = section?.subSections?.let { getSubsectionList(it) },
        link = section?.link.orEmpty()
    )


    val alterNodes = getAlterNodes(data)

    if (alterNodes.isNotEmpty()) {
        secondLevelCatalogItems += NodesHolder(alterNodes)
    }

    return secondLevelCatalogItems
}

/**
 * Keeps node and item order. Null items give an empty nodeItem list, and a missing this_brand
 * counts as not a brand.
 */
private fun getAlterNodes(data: SecondLevelCatalogResponse.Data): List<AlterNode> =
    data.alternative_nodes.orEmpty().map { node ->
        AlterNode(
            nodeName = node.section_name.orEmpty(),
            nodeItem = node.items.orEmpty().map { item ->
                AlterNode.NodeItem(
                    nodeId = item.id.orEmpty(),
                    isBrand = item.this_brand ?: false,
                    nodeName = item.name.orEmpty(),
                    nodeSrc = item.picture.orEmpty(),
                )
            }
        )
    }

// The link code is the first present of section, brand, product, article, action and section id
private fun getLink(link: SecondLevelCatalogResponse.Data.Banners.Link?) =
    Link(
        action = link?.action.orEmpty(),
        link = "",
        sectionCode = link?.sectionCode ?: link?.brandCode ?: link?.productCode ?: link?.articleCode ?: link?.actionId ?: link?.sectionId
    )

/**
 * Copies each subsection in order, replacing null strings with empty ones.
 */
private fun getSubsectionList(list: List<SecondLevelCatalogResponse.Data.Section.SubSection>) =
    list.map {
        SecondLevelCatalog.SubSection(
            id = it.id.orEmpty(),
            name = it.name.orEmpty(),
            code = it.code.orEmpty(),
            src = it.src.orEmpty(),
            link = it.link.orEmpty()
        )
    }

/**
 * Every field is nullable, so absent keys parse as null and the mappers above choose the defaults.
 */
data class SecondLevelCatalogResponse(
    val status: String?,
    val data: Data?,
    val errors: List<Errors>?
) {
    data class Data(
        val section: Section?,
        val banners: List<Banners>?,
        val allProductSale: AllProductSale?,
        val linkFilters: List<LinkFilters>?,
        val alternative_nodes: List<Node>?
    ) {
        data class Section(
            val id: String?,
            val code: String?,
            val name: String?,
            val src: String?,
            val link: String?,
            val subSections: List<SubSection>?
        ) {
            data class SubSection(
                val id: String?,
                val name: String?,
                val code: String?,
                val src: String?,
                val link: String?
            )
        }

        data class Banners(
            val id: String?,
            val name: String?,
            val src: String?,
            val link: Link?
        ) {
            /**
             * The JSON key section fills sectionId, separate from section_code. These codes are
             * read only by getLink, and filter only by the banner mapping.
             */
            data class Link(
                val action: String?,
                val link: String?,
                @Json(name = "section_code") val sectionCode: String?,
                @Json(name = "product_code") val productCode: String?,
                @Json(name = "brand_code") val brandCode: String?,
                @Json(name = "articles_code") val articleCode: String?,
                @Json(name = "action_id") val actionId: String?,
                @Json(name = "section") val sectionId: String?,
                val filter: Filters?
            ) {
                /**
                 * price reuses the request-side price filter type. props maps each key to a list
                 * of strings and is passed to Banner.Filters unchanged.
                 */
                data class Filters(
                    val price: FiltersBodyParams.PriceFilter?,
                    val props: Map<String, List<String>>?
                )
            }
        }

        /**
         * An absent or empty section_id means no ActionLink is added.
         */
        data class AllProductSale(
            val section_id: String?
        )

        data class LinkFilters(
            val name: String?,
            val link: String?
        )

        data class Node(
            val section_name: String?,
            val items: List<Item>?
        ) {
            /**
             * picture becomes nodeSrc and this_brand becomes isBrand in getAlterNodes.
             */
            data class Item(
                val id: String?,
                val name: String?,
                val picture: String?,
                val this_brand: Boolean?
            )
        }
    }

    data class Errors(
        val code: Int?,
        val message: String?,
        val customData: String?
    )
}
