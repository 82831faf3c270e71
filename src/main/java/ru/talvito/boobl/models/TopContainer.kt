/*
 * One main-page item holding notice, banners, menu and reassignable orders.
 */
package ru.talvito.boobl.models

data class TopContainer(
        val notice: String,
        val banners: List<Banner>,
        val menu: List<Menu>,
        var orders: List<OrdersItem>
) : MainPageItem()
