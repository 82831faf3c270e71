package ru.talvito.boobl.api.responses

import ru.talvito.boobl.models.ActionBannerHolder
import ru.talvito.boobl.models.Article
import ru.talvito.boobl.models.ArticleHolder
import ru.talvito.boobl.models.Banner
import ru.talvito.boobl.models.Block
import ru.talvito.boobl.models.BlockHolder
import ru.talvito.boobl.models.Brand
import ru.talvito.boobl.models.BrandHolder
import ru.talvito.boobl.models.Category
import ru.talvito.boobl.models.CategoryHolder
import ru.talvito.boobl.models.Link
import ru.talvito.boobl.models.MainPageItem
import ru.talvito.boobl.models.Menu
import ru.talvito.boobl.models.TopContainer
import ru.talvito.boobl.models.Video
import ru.talvito.boobl.models.VideoBannersHolder
import ru.talvito.boobl.utils.makeLink
import ru.talvito.boobl.utils.orZero

/**
 * Converts the main page payload into the ordered list of sections the screen shows. The top
 * container and the three goods blocks are always added, even when their lists are empty. The
 * video, category, action banner, brand and article sections are added only when they have at
 * least one entry.
 */
fun MainPageResponse.Data?.toMainPageItemModel(): List<MainPageItem> {
    // A null payload is a hard failure rather than an empty page, so the caller has to catch this
    // exception.
    if (this == null) throw IllegalStateException("Не удалось получить данные о главной странице")

    val result = mutableListOf<MainPageItem>()

    val banners = mutableListOf<Banner>()
    val menus = mutableListOf<Menu>()
    val actionBanners = mutableListOf<Banner>()
    val videos = mutableListOf<Video>()
    val categories = mutableListOf<Category>()
    val brandModels = mutableListOf<Brand>()
    val articleModels = mutableListOf<Article>()

    // Null slider entries are skipped. The link id takes the first non-null of section code, brand
    // code, product code, article code, action id and section id, so a link carrying both a brand
    // code and a product code gets the brand code.
    mainSlider.orEmpty().forEach { item ->
        item?.let {
            banners.add(
                Banner(
                    id = it.id ?: "",
                    name = it.name ?: "",
                    previewPicture = it.src ?: "",
                    null,
                    link = Link(
                        action = it.link?.action ?: "",
                        link = it.link?.link ?: "",
                        id = it.link?.sectionCode ?: 
                        it.link?.brandCode ?:
                        it.link?.productCode ?:
                        it.link?.articleCode ?:
                        it.link?.actionId ?:
                        it.link?.sectionId
                    ),
                    filters = it.link?.filter?.let { filter -> Banner.Filters(filter.price, filter.props) }
                )
            )
        }
    }

    menu.orEmpty().forEach {
        menus.add(
            Menu(
                name = it.name ?: "",
                icon = it.icon ?: "",
                link = it.link ?: ""
            )
        )
    }

    // This goes first so it always heads the list. Its first argument is an empty string and its
    // last is an empty list.
    result.add(
        TopContainer(
            "",
            banners,
            menus,
            emptyList()
        )
    )

    // Each video is matched to its product by comparing the info id with the product id as a
    // string. A null product_id becomes the string "null", which matches only an info whose id is
    // literally "null". When no info matches, every product field falls back to an empty string,
    // false or zero.
    videoMainPage?.video.orEmpty().forEach {
        // This is a linear search for every video, so the cost grows with videos times products.
        val info = videoMainPage?.products_info?.find { info -> info.id == it.product_id.toString() }
        videos.add(
            Video(
                youtubeVideoLink = it.youtube_video_link ?: "",
                name = it.name ?: "",
                youtubeCode = it.youtube_code ?: "",
                productId = it.product_id.orZero(),
                previewPicture = it.preview_picture ?: "",
                id = info?.id ?: "",
                productName = info?.name ?: "",
                code = info?.code ?: "",
                previewVideo = makeLink(info?.src ?: ""),
                count = info?.available.orZero(),
                existMoscow = info?.this_offers ?: false,
                oldPrice = info?.discount_price ?: "",
                price = info?.base_price ?: "",
                notAvailable = info?.not_available ?: false,
                offers = info?.offers.orEmpty()
            )
        )
    }

    if (videos.isNotEmpty())
        result.add(
            VideoBannersHolder(
                videos
            )
        )

    catalog.orEmpty().forEach {
        categories.add(
            Category(
                id = it.id ?: "",
                name = it.name ?: "",
                code = it.code ?: "",
                previewPicture = it.src ?: ""
            )
        )
    }

    if (categories.isNotEmpty())
        result.add(
            CategoryHolder(
                categories
            )
        )

    // This uses the same mapping and link-id priority as the main slider. The result is kept in a
    // separate list so these banners form their own section.
    actionSlider.orEmpty().forEach {
        it?.let {
            actionBanners.add(
                Banner(
                    id = it.id ?: "",
                    name = it.name ?: "",
                    previewPicture = it.src ?: "",
                    null,
                    link = Link(
                        action = it.link?.action ?: "",
                        link = it.link?.link ?: "",
                        id = it.link?.sectionCode ?:
                        it.link?.brandCode ?:
                        it.link?.productCode ?:
                        it.link?.articleCode ?:
                        it.link?.actionId ?:
                        it.link?.sectionId
                    ),
                    filters = it.link?.filter?.let { filter -> Banner.Filters(filter.price, filter.props) }
                )
            )
        }
    }

    if (actionBanners.isNotEmpty())
        result.add(
            ActionBannerHolder(
                actionBanners
            )
        )

    // The three goods blocks always appear in the order goods1, goods2, goods3. A missing group
    // still produces a holder with an empty title and no blocks.
    result.add(
        BlockHolder(
            title = goods1?.title ?: "",
            blocks = getBlockItem(goods1?.items)
        )
    )

    result.add(
        BlockHolder(
            title = goods2?.title ?: "",
            blocks = getBlockItem(goods2?.items)
        )
    )

    result.add(
        BlockHolder(
            title = goods3?.title ?: "",
            blocks = getBlockItem(goods3?.items)
        )
    )

    brands.orEmpty().forEach {
        brandModels.add(
            Brand(
                id = it.id ?: 0L,
                name = it.name ?: "",
                code = it.code ?: "",
                previewPicture = it.src ?: "",
                title = null,
                descriptionText = null
            )
        )
    }

    if (brandModels.isNotEmpty())
        result.add(
            BrandHolder(
                brands = brandModels
            )
        )

    articles.orEmpty().forEach {
        articleModels.add(
            Article(
                id = it.id ?: 0,
                name = it.name ?: "",
                code = it.code ?: "",
                date = it.date ?: 0L,
                previewPicture = it.src ?: ""
            )
        )
    }

    if (articleModels.isNotEmpty())
        result.add(
            ArticleHolder(
                articles = articleModels
            )
        )

    return result
}

/**
 * Null items are dropped, and the order of the rest is preserved. The link id follows the same
 * priority as the banners.
 */
private fun getBlockItem(items: List<MainPageResponse.Data.Goods.Item?>?): List<Block> {
    val list = mutableListOf<Block>()
    items.orEmpty().forEach { item ->
        item?.let {
            list.add(
                Block(
                    id = it.id ?: "",
                    name = it.name ?: "",
                    link = Link(
                        action = it.link?.action ?: "",
                        link = it.link?.link ?: "",
                        id = it.link?.sectionCode ?: 
                        it.link?.brandCode ?: 
                        it.link?.productCode ?:
                        it.link?.articleCode ?:
                        it.link?.actionId ?: it.link?.sectionId
                    ),
                    previewPicture = it.src ?: "",
                    previewBigPicture = it.src_big ?: "",
                    filters = it.link?.filter?.let { filter -> Block.Filters(filter.price, filter.props) }
                )
            )
        }
    }

    return list
}
