/*
 * Stateless subclass marking the add-address entry among address items.
 */
package ru.talvito.boobl.models

class AddAddressButton() : AddressItem()
