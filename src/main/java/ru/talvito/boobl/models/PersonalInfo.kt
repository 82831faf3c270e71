/*
 * Bundles a user's profile, orders, social links, city, club card and subscriptions into one
 * object; supportPhone is its only nullable field.
 */
package ru.talvito.boobl.models

class PersonalInfo(
        val personalData: PersonalData,
        val myOrders: List<Order>,
        val socialLinks: List<SocialLinks>,
        val supportPhone: String?,
        val city: CityInfo,
        val clubCard: String,
        val subscriptions: Subscriptions
) {

    /**
     * One social link with its name, icon and target.
     */
    data class SocialLinks(
            val id: String,
            val name: String,
            val icon: String,
            val link: String
    )

    data class CityInfo(
            val id: String,
            val name: String,
            val areaId: String
    )

    /**
     * One opt-in flag per channel: email, SMS and push.
     */
    data class Subscriptions(
            val email: Boolean,
            val sms: Boolean,
            val push: Boolean
    )
}
