/*
 * Moshi reads the JSON product response into these classes. Every field is nullable, so an absent
 * key becomes null. Data's snake_case property names are the JSON keys themselves.
 */
package ru.talvito.boobl.api.responses

import com.squareup.moshi.Json

data class FashionProductResponse(
	val status: String?,
	val data: Data?,
	val errors: List<Errors>?,
) {
	data class Data(
		val id: String?,
		val parent_id: String?,
		val xml_id: String?,
		val name: String?,
		val code: String?,
		val this_offers: Boolean?,
		val discount_price: Float?,
		val base_price: Float?,
		val not_available: Boolean?,
		val src: String?,
		val available: Int?,
		val offers: List<Offers>?,
	) {
		/**
		 * Only size and basePrice are renamed from their JSON keys, so every other offer property
		 * must match its key as written.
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
		)
	}
}
