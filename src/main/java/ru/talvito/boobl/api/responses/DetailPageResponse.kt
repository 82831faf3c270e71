/*
 * Declares the Moshi-mapped shape of a product detail page response and turns its data section
 * into the app's ProductDetails model. toModelProduct is the entry point: it reads each section of
 * Data and passes it to a private helper, which swaps nulls for empty strings, zeros, false or
 * empty lists. The results are then fed to the ProductDetails constructor by position, so argument
 * order must follow that constructor. The helpers share no state and each builds a fresh list.
 * getLabelList is the only one that reads App resources.
 */
package ru.talvito.boobl.api.responses

import com.squareup.moshi.Json
import ru.talvito.boobl.App
import ru.talvito.boobl.R
import ru.talvito.boobl.models.ActionLabel
import ru.talvito.boobl.models.ProductDetails
import ru.talvito.boobl.models.Review
import ru.talvito.boobl.models.ShowCaseProduct
import ru.talvito.boobl.utils.orZero

/**
 * Top-level envelope of the response; the mapping functions in this file read only the data part,
 * and status and errors are left to callers.
 */
data class DetailPageResponse(
        val status: String?,
        val data: Data?,
        val errors: List<Errors>?
) {
    data class Data(
            val slider: Slider?,
            val staticText: StaticText?,
            val productInfo: ProductInfo?,
            val actions: List<Actions>?,
            val colors: List<Colors>?,
            val accessories: List<Accessories>?,
            val deliverys: Deliverys?,
            val payments: Payments?,
            val description: String?,
            val reviews: List<Reviews>?,
            val linkSizes: LinkSizes?,
            val brand: Brand?
    ) {
        /**
         * IMG becomes the main image list through getSliderList, SURROUND_IMG becomes galleryUrls
         * and VIDEO becomes the DetailPageVideo in toModelProduct.
         */
        data class Slider(
                val IMG: List<String>?,
                val SURROUND_IMG: List<String>?,
                val VIDEO: VideoDetailPage?
        ) {
            data class VideoDetailPage(
                    val VIDEO_MP4: String?,
                    val VIDEO_REVIEW_CODE: String?
            )
        }

        data class StaticText(
                val asortiment: String?,
                val price: String?,
                val batteries: String?
        )

        data class ProductInfo(
                @Json(name = "logo_actions") val logoActions: List<ActionLabel>?,
                val id: Long?,
                val available: Boolean?,
                val code: String?,
                val rating: Float?,
                @Json(name = "count_reviews") val countReviews: Int?,
                val name: String?,
                val quantity: Int?,
                val price: Float?,
                @Json(name = "base_price") val basePrice: Float?,
                @Json(name = "discount") val discount: Float?,
                val properties: List<Properties>?,
                val offers: List<Offers>?,
                val iblock_section_id: Long?,
                val discount_percent: Int?,
                val in_favorites: Boolean?
        ) {
            //Ярлыки на товаре
            data class ActionLabel(
                    @Json(name = "ID") val id: String?,
                    @Json(name = "TEXT") val text: String?,
                    @Json(name = "TYPE") val type: String?,
                    @Json(name = "HEX") val hex: String?,
            )

            /**
             * value holds several strings per property, which getPropertiesList joins into one
             * line of text.
             */
            data class Properties(
                    val name: String?,
                    val value: List<String>?
            )

            /**
             * size is read from the size_number key, and available is an Int here, not a Boolean
             * as on ProductInfo.
             */
            data class Offers(
                    val id: Long?,
                    val code: String?,
                    @Json(name = "size_number") val size: String?,
                    val checked: Boolean?,
                    val price: Float?,
                    @Json(name = "base_price") val basePrice: Float?,
                    val discount: Float?,
                    val available: Int?,
                    val tooltip:  String?
            )
        }

        /**
         * Each entry becomes a ProductDetails.Promotion in toModelProduct, with name and id passed
         * on unchanged, nulls included.
         */
        data class Actions(
                val name: String?,
                val id: String?
        )

        //Цвета товаров
        data class Colors(
                val src: String?,
                val code: String?,
                val name: String?,
                val color: String?,
                val id: Long?
        )

        //Аксессуары к товару
        data class Accessories(
                val id: Long?,
                val name: String?,
                val price: Float?,
                val base_price: Float?,
                val discount: Float?,
                @Json(name = "availible ")
                val available: Int?,
                val src: String?,
                val code: String?,
                val xml_id: String?
        )

        /**
         * geocity is kept as the city string, and each of the four lists in delivery goes through
         * getDeliveryType on its own.
         */
        data class Deliverys(
                val geocity: String?,
                val delivery: Delivery?
        ) {
            data class Delivery(
                    val self: List<DeliveryType>?,
                    val courier: List<DeliveryType>?,
                    val post: List<DeliveryType>?,
                    val notDeivery: List<DeliveryType>?
            ) {
                data class DeliveryType(
                        val name: String?,
                        val size_id: Long?,
                        val description: String?,
                        val img: String?,
                        val stores: List<Store>?
                ) {
                    data class Store(
                            val name: String?,
                            val address: String?,
                    )
                }
            }
        }

        /**
         * Both payment kinds are mapped by getPaymentType, so a missing kind still yields a
         * PaymentsType holding two empty strings.
         */
        data class Payments(
                val cach: PaymentsType?,
                val onlinePay: PaymentsType?
        ) {
            data class PaymentsType(
                    val img: String?,
                    val name: String?
            )
        }

        /**
         * rating arrives as text and is parsed to a float in getReviewsList, while date stays a
         * Long.
         */
        data class Reviews(
                val name: String?,
                val rating: String?,
                val text: String?,
                val date: Long?,
                val id: String?,
                val img: List<Image>?
        ) {
            data class Image(
                    val SRC: String
            )
        }

        /**
         * head is a single header row and body is a list of rows of cells, handed to SizeTable as
         * given, or as empty lists when missing.
         */
        data class LinkSizes(
                @Json(name = "HEAD")
                val head: List<String>?,
                @Json(name = "BODY")
                val body: List<List<String>>?
        )

        data class Brand(
                val namebrand: String?,
                val link: String?,
                val src: String?,
                val code: String?
        )

        data class Color(
                val src: String?,
                val code: String?
        )
    }

    data class Errors(
            val code: Int?,
            val message: String?,
            val customData: String?
    )
}

/**
 * Each value is computed into a local first, and then all of them are passed by position to
 * ProductDetails. Inserting or reordering a constructor parameter means updating the argument list
 * in the same order.
 */
fun DetailPageResponse.Data.toModelProduct(): ProductDetails {
    val productId = this.productInfo?.id ?: 0
    val labelList = getLabelList(this.productInfo)
    val productName = this.productInfo?.name?.trim() ?: ""
    val productAvailable = this.productInfo?.available ?: false
    // Price and base price are turned into text with Float.toString, so a price of 1290 becomes
    // "1290.0".
    val productPrice = this.productInfo?.price.toString()
    val productBasePrice = this.productInfo?.basePrice.toString()
    // Unlike price and base price, the discount goes through orZero before it is turned into text.
    val productDiscount = this.productInfo?.discount.orZero().toString()
    val productRating = this.productInfo?.rating ?: 0F
    val productReviewCount = this.productInfo?.countReviews ?: 0
    val productImageList = getSliderList(this.slider?.IMG)
    val productDescription = this.description.toString()
    val productPropertiesList = this.productInfo?.properties?.let { getPropertiesList(it) }
    // The product's own name and code are passed in so that each offer carries them as its name
    // and link.
    val offersList = getOffersList(this.productInfo?.name, this.productInfo?.code, this.productInfo?.offers)
    val productRanges = getBrand(this.brand)
    val productDelivery = getDelivery(this.deliverys)
    val productReviewList = this.reviews?.let { getReviewsList(it) }
    val productMessage = getMessage(this.staticText)
    val productAccessories = getAccessories(this.accessories)
    val colorsList = getColorsList(this.colors)
    val code = this.productInfo?.code ?: ""
    // A missing size table still produces a SizeTable, with an empty header and no rows.
    val sizes = ProductDetails.SizeTable(this.linkSizes?.head ?: emptyList(), this.linkSizes?.body ?: emptyList())
    val paymentTypes = getPayment(this.payments)
    val iblockSectionId = this.productInfo?.iblock_section_id ?: 0L
    val quantity = this.productInfo?.quantity.orZero()
    val promotions = this.actions.orEmpty().map { ProductDetails.Promotion(it.name, it.id) }
    val galleryUrls = this.slider?.SURROUND_IMG.orEmpty().map { it ?: "" }
    val video = ProductDetails.DetailPageVideo(this.slider?.VIDEO?.VIDEO_MP4 ?: "", this.slider?.VIDEO?.VIDEO_REVIEW_CODE ?: "")
    val discountPercent = this.productInfo?.discount_percent.orZero()
    val inFavorites = this.productInfo?.in_favorites ?: false

    // The product starts outside the waiting list: isWaiting starts false.
    return ProductDetails(
        productId,
        code,
        productMessage,
        labelList,
        productName,
        colorsList,
        productAccessories,
        productAvailable,
        productPrice,
        productBasePrice,
        productDiscount,
        productDescription,
        productRating,
        productReviewCount,
        productDelivery,
        paymentTypes,
        productReviewList,
        productRanges,
        productImageList,
        inFavorites,
        productPropertiesList,
        offersList,
        sizes,
        iblockSectionId,
        quantity,
        false,
        promotions,
        galleryUrls,
        video,
        discountPercent
    )
}

/**
 * Null and empty input both return a new empty list; otherwise every accessory is copied with its
 * nulls replaced by defaults.
 */
private fun getAccessories(accessories: List<DetailPageResponse.Data.Accessories>?): List<ProductDetails.Accessories> {
    if (accessories.isNullOrEmpty())
        return emptyList()
    val list = mutableListOf<ProductDetails.Accessories>()
    accessories.forEach {
        val id = it.id ?: 0
        val name = it.name ?: ""
        val src = it.src ?: ""
        val code = it.code ?: ""
        val price = it.price.orZero().toString()
        val basePrice = it.base_price.orZero().toString()
        val discount = it.discount.orZero().toString()
        val available = it.available.orZero()
        val xml_id = it.xml_id
        // The arguments go in the order the model constructor expects: src and name come before
        // the prices, and id comes after code.
        list.add(ProductDetails.Accessories(src, name, price, basePrice, discount, code, id, available, xml_id))
    }
    return list
}

private fun getPayment(payments: DetailPageResponse.Data.Payments?): ProductDetails.Payment {
    return ProductDetails.Payment(
        getPaymentType(payments?.cach),
        getPaymentType(payments?.onlinePay)
    )
}

fun getPaymentType(type: DetailPageResponse.Data.Payments.PaymentsType?): ProductDetails.Payment.PaymentsType {
    return ProductDetails.Payment.PaymentsType(type?.img ?: "", type?.name ?: "")
}

/**
 * Copies the server's labels in their original order and may then add one discount label at the
 * end, so that label always comes last.
 */
private fun getLabelList(productInfo: DetailPageResponse.Data.ProductInfo?): List<ActionLabel> {

    if (productInfo == null) return emptyList()

    val labelList = mutableListOf<ActionLabel>()
    productInfo.logoActions.orEmpty().forEach {
        val id = it.id ?: ""
        val text = it.text ?: ""
        val type = it.type ?: ""
        val hex = it.hex ?: ""
        labelList.add(ActionLabel(id, text, type, hex))
    }

    // The discount label is added only when the discount is non-zero after orZero. A product with
    // discount 300 and discount_percent 15 gets a label built from the discountBanner string with
    // "15" filled in.
    if (productInfo.discount.orZero() != 0F) {
        // Any exception thrown while reading resources is caught and ignored, so the discount
        // label is left out and the other labels are still returned.
        try {
            val percent = productInfo.discount_percent
            val labelText = App.getInstance().getString(R.string.discountBanner, percent.toString())
            val color = App.getInstance().resources.getString(R.color.text_red)
            labelList.add(ActionLabel("0", labelText, "", color))
        } catch (ex: Exception) {
        }
    }
    return labelList
}

/**
 * Null and empty input give an empty list, and every color keeps its position. Its id goes through
 * orZero and the other text fields default to "".
 */
private fun getColorsList(list: List<DetailPageResponse.Data.Colors>?): List<ProductDetails.Color> {
    if (list.isNullOrEmpty())
        return emptyList()
    val colorList = mutableListOf<ProductDetails.Color>()
    list.forEach {
        val colorName = it.name ?: ""
        val colorCode = it.code ?: ""
        val colorSrc = it.src ?: ""
        val colorFullColor = it.color ?: ""
        val colorId = it.id.orZero()
        colorList.add(ProductDetails.Color(colorSrc, colorCode, colorId, colorName, colorFullColor))
    }
    return colorList
}

/**
 * There is no early return, so an empty input gives an empty list; a null reviews list never gets
 * here because toModelProduct only calls this inside let.
 */
private fun getReviewsList(list: List<DetailPageResponse.Data.Reviews>): List<Review> {
    val productsImageList = mutableListOf<Review>()

    list.forEach {
        val reviewName = it?.name ?: ""
        val reviewText = it?.text ?: ""
        // A rating of "4.5" becomes 4.5F. Text that is not a number makes toFloat throw
        // NumberFormatException, and nothing in this file catches it.
        val reviewRating = it?.rating?.toFloat().orZero()
        val reviewDate = it?.date.orZero()
        val reviewId = it?.id ?: ""
        // Images are mapped to their SRC strings in order, and a review without img gets null
        // rather than an empty list.
        val reviewImages = it?.img?.map { image -> image.SRC }

        productsImageList.add(Review(reviewName, reviewText, reviewRating, reviewDate, reviewId, reviewImages))
    }

    return productsImageList
}

private fun getBrand(brand: DetailPageResponse.Data.Brand?): ProductDetails.Brand {
    return ProductDetails.Brand(
        brand?.namebrand ?: "",
        brand?.code ?: "",
        brand?.src ?: ""
    )
}

private fun getMessage(messages: DetailPageResponse.Data.StaticText?): ProductDetails.InfoMessages {
    return ProductDetails.InfoMessages(
        messages?.asortiment ?: "",
        messages?.price ?: "",
        messages?.batteries ?: ""
    )
}

/**
 * Always returns a Deliverys object; a missing section gives an empty city and four empty delivery
 * lists.
 */
private fun getDelivery(delivery: DetailPageResponse.Data.Deliverys?): ProductDetails.Deliverys {

    val city = delivery?.geocity ?: ""

    val selfDeliveryTypes = getDeliveryType(delivery?.delivery?.self)
    val courierDeliveryTypes = getDeliveryType(delivery?.delivery?.courier)
    val postDeliveryTypes = getDeliveryType(delivery?.delivery?.post)
    val notDeliveryTypes = getDeliveryType(delivery?.delivery?.notDeivery)

    val deliveries = ProductDetails.Deliverys.Delivery(
        selfDeliveryTypes,
        courierDeliveryTypes,
        postDeliveryTypes,
        notDeliveryTypes
    )

    return ProductDetails.Deliverys(city, deliveries)
}

private fun getDeliveryType(list: List<DetailPageResponse.Data.Deliverys.Delivery.DeliveryType>?): List<ProductDetails.Deliverys.Delivery.DeliveryType> {

    if (list.isNullOrEmpty()) return emptyList()

    val deliveryList = mutableListOf<ProductDetails.Deliverys.Delivery.DeliveryType>()

    list.forEach {
        // Despite the local names, the model gets the response's name first and size_id second,
        // through desc and name in that order.
        val name = it.size_id ?: 0
        val desc = it.name ?: ""
        val description = it.description ?: ""
        val img = it.img ?: ""
        // A missing store list stays null, while a store with missing fields gets empty strings.
        val stores = it.stores?.map { store ->
            ProductDetails.Deliverys.Delivery.DeliveryType.Store(
                store.name ?: "",
                store.address ?: ""
            )
        }

        deliveryList.add(
            ProductDetails.Deliverys.Delivery.DeliveryType(
                desc,
                name,
                description,
                img,
                stores
            )
        )
    }

    return deliveryList
}

/**
 * The return inside let exits the whole function, so null or empty input gives a new empty list
 * and skips the loop.
 */
private fun getSliderList(list: List<String>?): List<ProductDetails.Image> {
    val productsImageList = mutableListOf<ProductDetails.Image>()

    list.let {
        if (it.isNullOrEmpty()) return emptyList()

        for (images in it) {
            productsImageList.add(ProductDetails.Image(images))
        }
    }
    return productsImageList
}

/**
 * Keeps each property's name as it is, including null, and joins its values with ", ", so
 * ["Cotton", "Elastane"] becomes "Cotton, Elastane".
 */
private fun getPropertiesList(list: List<DetailPageResponse.Data.ProductInfo.Properties>): List<ProductDetails.Properties> {
    val productsImageList = mutableListOf<ProductDetails.Properties>()
    list.forEach {
        val str = it.value?.joinToString(", ")
        productsImageList.add(ProductDetails.Properties(it.name, str))
    }
    return productsImageList
}

/**
 * Null and empty offer lists both give an empty list, and the order of the offers is kept.
 */
private fun getOffersList(name: String?, link: String?, list: List<DetailPageResponse.Data.ProductInfo.Offers>?): List<ShowCaseProduct.Offers> {

    if (list.isNullOrEmpty()) return emptyList()

    val offers = mutableListOf<ShowCaseProduct.Offers>()

    list.forEach {
        val code = it.code ?: ""
        val size = it.size ?: ""
        val checked = it.checked ?: false
        val price = it.price.toString()
        val basePrice = it.basePrice.toString()
        val available = it.available ?: 0
        // The id, price, base price and discount are turned into text with toString, so an id of
        // 42 becomes "42".
        val id = it.id.toString()
        val discount = it.discount.toString()
        val tooltip = it.tooltip ?: ""

        // Offers mapped from this page always start with isWaiting set to false.
        offers.add(
            ShowCaseProduct.Offers(
                id,
                code,
                size,
                checked,
                price,
                basePrice,
                discount,
                available,
                false,
                name ?: "",
                link ?: "",
                tooltip
            )
        )
    }

    return offers
}
