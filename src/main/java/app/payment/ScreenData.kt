package app.payment

/**
 *
 * @param header - tittle of modal
 * @param text - description to displayed
 * @param buttonConfirm - caption for confirm btn
 * @param buttonDecline - caption fo decline btn
 * @param buttonInform - caption for inform btn
 */
data class ScreenData(
    val header: String? = null,
    val text: String? = null,
    val declineText: String? = null,
    val buttonConfirm: String? = null,
    val buttonDecline: String? = null,
    val buttonInform: String? = null,
    val cybercabinetUrlAndroid: String? = null,
    val cybercabinetUrlIOS: String? = null
)
