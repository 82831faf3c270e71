/*
 * Address item whose core location fields are fixed once the object is built.
 */
package ru.talvito.boobl.models

data class Address(
        val id: String,
        val region: String,
        val city: String,
        val settlement: String?,
        val street: String,
        val house: String,
        val room: String?,
        val comment:String,
        val fiass: String,
        val block:String?,

        var index:String? = null,
        var intercom:String? = null,
        var floor:String? = null,
        var entrance:String? = null,
        var btnIndicator : Boolean = false
) : AddressItem()
