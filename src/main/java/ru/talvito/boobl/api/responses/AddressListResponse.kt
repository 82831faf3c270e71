/*
 * Holds a parsed address-list reply: a status, optional address entries and optional errors, with
 * every field nullable.
 */
package ru.talvito.boobl.api.responses

class AddressListResponse(val status: String?, val data: List<Address>?, val errors: List<Errors>?) {

    /**
     * toAddressModel defaults or trims these nullable fields.
     */
    data class Address(
        val id: String?,
        val region: String?,
        val city: String?,
        val street: String?,
        val house: String?,
        val room: String?,
        val comment: String?,
        val fiass: String?,
        val settlement: String?,
        val block: String?,
        val intercom: String?,
        val floor: String?,
        val entrance: String?
    )
}
