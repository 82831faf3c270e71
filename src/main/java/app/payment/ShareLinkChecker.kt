/*
 * Takes a possibly null url; true means it is the share link.
 */
package app.payment

/** Tells whether a url the web view is about to open is the order's share link. */
interface ShareLinkChecker {
    fun matchesShareLink(url: String?): Boolean
}
