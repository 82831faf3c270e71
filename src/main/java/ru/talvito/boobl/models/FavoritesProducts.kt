/*
 * Carries a count, nullable ids and a mutable favorites list; equality is by identity.
 */
package ru.talvito.boobl.models

class FavoritesProducts(
    val count: Int,
    val ids: List<Long?>,
    val favorites: MutableList<ShowCaseProduct>,
)
