/*
 * Cart row that holds only a city name, as a CartItem.
 */
package ru.talvito.boobl.models

data class CityCartItem(val cityName: String) : CartItem()
