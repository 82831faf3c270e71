/*
 * Marker subtype of OrdersItem, adding no fields or behaviour.
 */
package ru.talvito.boobl.models

class Progressbar : OrdersItem()
