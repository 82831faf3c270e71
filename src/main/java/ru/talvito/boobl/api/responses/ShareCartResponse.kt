/*
 * Models a cart-sharing reply with a success flag and the shared cart's id.
 */
package ru.talvito.boobl.api.responses

class ShareCartResponse(
    val status: String?,
    val data: ShareCartData?
){
    class ShareCartData(
        val success: Boolean?,
        val idShareCart: String?
    )
}
