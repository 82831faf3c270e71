package app.payment

internal data class SingleHelperBannerItem(
    val header: String,
    val text: String,
    val deeplink: String,
    val iconUrl: String,
    val type: String,
) : TitledLabel {
    /**
     * The title exposes header and the subtitle exposes text.
     */
    override fun getTitle(): String {
        return header
    }

    override fun getSubtitle(): String {
        return text
    }
}
