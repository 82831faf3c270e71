/*
 * Keys are dropped and values keep the map's order: {a=Shop, b=Tea} with link L gives
 * "Shop\nTea\nL".
 */
package app.payment

/** The text to share: the merchant's info, one value a line, then the share link; null without a link. */
class ShareLinkTextTransform : suspend (Map<String, String>, String?) -> String? {
    override suspend fun invoke(merchantInfo: Map<String, String>, shareLink: String?): String? =
        shareLink?.let { (merchantInfo.values + it).joinToString("\n") }
}
