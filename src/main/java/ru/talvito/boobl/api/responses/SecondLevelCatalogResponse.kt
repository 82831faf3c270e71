package ru.talvito.boobl.api.responses

import ru.talvito.boobl.models.ActionLink
import ru.talvito.boobl.models.AlterNode
import ru.talvito.boobl.models.Banner
import ru.talvito.boobl.models.BannersHolder
import ru.talvito.boobl.models.Link
import ru.talvito.boobl.models.NodesHolder
import ru.talvito.boobl.models.SecondCatalogItem
import ru.talvito.boobl.models.SecondLevelCatalog

/**
 * The order of the result is banners, sale link, section, then alternative nodes. Null data throws
 * with a user-facing message.
 */
internal fun SecondLevelCatalogResponse.Data?.toSecondCatalogItemModel(): List<SecondCatalogItem> {
    val data = this ?: throw IllegalStateException("Не удалось получить данные о каталоге")

    val secondLevelCatalogItems = mutableListOf<SecondCatalogItem>()

    val mappedBanner = mutableListOf<Banner>()

    // This throws a NullPointerException when banners is null, although an empty list is accepted.
    data.banners!!
        .forEach {
            mappedBanner.add(
                Banner(
                    id = it.id.orEmpty(),
                    eventName = it.name.orEmpty(),
                    imgSrc = it.src.orEmpty(),
                    null,
                    action = getLink(it.link),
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


    // The let always runs, so a missing allProductSale yields an ActionLink with an empty id.
    val allSale = data.allProductSale.let {
        ActionLink(
            it?.section_id.orEmpty(),
        )
    }

    // An empty id means there is no sale section, and then no link is added.
    if(allSale.id.isNotEmpty()) {
        secondLevelCatalogItems += allSale
    }

    val section = data.section

    // The section item is always added, even when the section is null, in which case every field
    // is empty.
    secondLevelCatalogItems += SecondLevelCatalog(
        id = section?.id.orEmpty(),
        nameSection = section?.name.orEmpty(),
        code = section?.code.orEmpty(),
        img = section?.src.orEmpty(),
        subSections = section?.subSections?.let { getSubsectionList(it) },
        link = section?.link.orEmpty()
    )


    val alterNodes = getAlterNodes(data)

    // The holder is only added when at least one node exists.
    if (alterNodes.isNotEmpty()) {
        secondLevelCatalogItems += NodesHolder(alterNodes)
    }

    return secondLevelCatalogItems
}

/**
 * A missing this_brand counts as not selected.
 */
private fun getAlterNodes(data: SecondLevelCatalogResponse.Data): List<AlterNode> =
    data.alternative_nodes.orEmpty().map { node ->
        AlterNode(
            nameNode = node.section_name.orEmpty(),
            items = node.items.orEmpty().map { item ->
                AlterNode.NodeItem(
                    id = item.id.orEmpty(),
                    selected = item.this_brand ?: false,
                    name = item.name.orEmpty(),
                    src = item.picture.orEmpty(),
                )
            }
        )
    }

// The link code is the first present of section, brand, product, article, action and section id
private fun getLink(link: SecondLevelCatalogResponse.Data.Banners.Link?) =
    Link(
        action = link?.action.orEmpty(),
        brandCode = "",
        code = link?.sectionCode ?: link?.brandCode ?: link?.productCode ?: link?.articleCode ?: link?.actionId ?: link?.sectionId
    )

/**
 * Subsection fields default to an empty string, and the list order is kept.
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
