/*
 * Holds the reply to a favorites change and maps reply data to the AddFavorites and ClearFavorites
 * models. Both mappers throw when the data is null and replace null fields with defaults.
 */
package ru.talvito.boobl.api.responses

import ru.talvito.boobl.models.AddFavorites
import ru.talvito.boobl.models.ClearFavorites

data class ChangeFavoritesResponse(
    val status: String?,
    val data: Data?,
    val errors: List<Errors>?
) {
    data class Errors(
        val code: Int?,
        val message: String?,
        val customData: String?
    )

    data class Data(
        val count: Int?,
        val status: Boolean?,
        val errors: String?
    )
}

/**
 * Throws IllegalStateException when the receiver is null; otherwise null count becomes 0, null
 * status false and null errors an empty string.
 */
fun ChangeFavoritesResponse.Data?.toAddFavorites(): AddFavorites {
    if (this == null) {
        error("Не удалось добавить в избранное")
    }
    return AddFavorites(
        count = this.count ?: 0,
        status = this.status ?: false,
        errors = this.errors.orEmpty()
    )
}

/**
 * Follows the same steps as toAddFavorites, but for ClearFavoritesResponse.Data and with no count
 * field.
 */
fun ClearFavoritesResponse.Data?.toClearFavorites(): ClearFavorites {
    if (this == null) {
        error("Не очистить избранное")
    }
    return ClearFavorites(
        status = this.status ?: false,
        errors = this.errors.orEmpty()
    )
}
