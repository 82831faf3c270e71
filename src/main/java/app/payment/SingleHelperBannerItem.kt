package app.payment

internal data class SingleHelperBannerItem(
    val header: String,
    val text: String,
    val deeplink: String,
    val iconUrl: String,
    val type: String,
) : TitledLabel {
    /**
     * The title exposes type and the subtitle exposes deeplink, not header or text.
     */
    override fun getTitle(): String {
        return type
    }

    override fun getSubtitle(): String {
        return deeplink
    }
}
