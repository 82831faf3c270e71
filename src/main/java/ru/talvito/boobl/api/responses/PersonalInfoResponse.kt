/*
 * Holds a personal-account response as nested value types: a status string, an optional list of
 * errors, and a data payload with profile, orders, social links, phone, current city, club card
 * and subscription flags.
 */
package ru.talvito.boobl.api.responses

/**
 * Unlike its nested types this is a plain class, so equality is by reference and it has no
 * generated copy or toString.
 */
class PersonalInfoResponse(
    val status: String?,
    val data: Data?,
    val errors: List<Errors>?
) {
    data class Data(
        val personalInfo: PersonalInfo?,
        val myOrders: List<MyOrders>?,
        val socialLinks: List<SocialLinks>?,
        val phone: String?,
        val currentCity: CityInfo?,
        val club_card: ClubCard?,
        val subscriptions: Subscriptions?
    ) {
        data class PersonalInfo(
            val id: String?,
            val name: String?,
            val last_name: String?,
            val phone: String?,
            val email: String?,
            val is_email_confirmed: Boolean?,
            val gender: String?,
            val birth: String?,
            val personal_city: String?
        )

        /**
         * The basket is the only property in the file declared non-null; the order date is a Long
         * while the delivery date is a String.
         */
        data class MyOrders(
            val order_id: Long?,
            val date_order: Long?,
            val delivery_date: String?,
            val delivery_name: String?,
            val deliveryPoint: String?,
            val status: String?,
            val count: Int?,
            val basket: List<Items>
        ){
            data class Items(
                val name: String?,
                val src: String?
            )
        }

        data class SocialLinks(
            val id: String?,
            val name: String?,
            val icon: String?,
            val link: String?
        )

        data class CityInfo(
            val id: String?,
            val name: String?,
            val area_id: String?
        )

        data class ClubCard(
            val cards_number: String?
        )

        /**
         * Each flag is a nullable Boolean, so null must be handled apart from false.
         */
        data class Subscriptions(
            val email: Boolean?,
            val sms: Boolean?,
            val push: Boolean?
        )
    }
}
