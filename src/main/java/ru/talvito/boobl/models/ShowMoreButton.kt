/*
 * Show-more entry in the order item list, with a mutable active flag that defaults to true.
 */
package ru.talvito.boobl.models

class ShowMoreButton(var isActive: Boolean = true) : OrdersItem() {

}
