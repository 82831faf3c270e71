/*
 * ReviewItem subtype with no data; it is not a data class, so instances compare by identity.
 */
package ru.talvito.boobl.models

class ShowMoreReviews() : ReviewItem() {

}
