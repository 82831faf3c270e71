/*
 * Adapter delegate that renders CardItemCompact entries into CardItemBinding rows and rejects
 * every other item type through isForViewType. bind casts both arguments and hands off to the
 * static bindCard, which can also be called directly with a binding. bindCard always draws the
 * card as inactive: inactive text colour on both texts, a logo at 0.3 alpha, and a shake animation
 * instead of a selection when the content is tapped.
 */
package app.payment

import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.viewbinding.ViewBinding
import spay.sdk.R

internal class CardListAdapter(
    cardPositionListener: CardsAdapter.CardPositionListener,
) : ViewBindingItemDelegate(CardItemBindingInflater.INSTANCE) {

    override fun bind(binding: ViewBinding, item: Any) {
        bindCard(binding as CardItemBinding, item as CardItemCompact)
    }

    override fun getItemId(item: Any): Int? {
        // Ids come from the item's hashCode, so items that are equal get the same id.
        return (item as CardItemCompact).hashCode()
    }

    override fun isForViewType(item: Any): Boolean {
        return item is CardItemCompact
    }

    companion object {
        @JvmStatic
        fun bindCard(cardBinding: CardItemBinding, item: CardItemCompact) {
            val cardContext = cardBinding.logoView.context
            val cardInactiveTextColor = ContextCompat.getColor(cardContext, R.color.spay_listcards_inactive_text_color)
            // Loaded once per bind and captured by the click listener below, so every tap replays
            // the same animation instance.
            val startAnimation = AnimationUtils.loadAnimation(cardContext, R.anim.spay_shake)

            cardBinding.cardView.setCardBackgroundColor(
                ResourcesCompat.getColor(cardBinding.cardView.resources, item.backgroundColorRes, null)
            )
            cardBinding.statusIcon.setImageResource(item.statusIconRes)
            cardBinding.titleText.text = HintTextFormatter.format(item.title, cardContext)
            cardBinding.titleText.setTextColor(cardInactiveTextColor)

            with(cardBinding.descriptionText) {
                // Four format shapes are chosen here: short formats receive the last four digits,
                // long formats receive the prefix and then the digits, and when quantityValue is
                // present a quantity string is appended as the last argument.
                text = if (item.quantityValue != null) {
                    val quantityDescriptionFormat = if (item.shortDescription) {
                        cardContext.getString(
                            item.descriptionRes,
                            item.lastFourDigits,
                            item.quantityRes?.let { resourceId ->
                                cardContext.resources.getQuantityString(
                                    resourceId.toInt(),
                                    item.quantity.orZero(),
                                    item.quantity.orZero()
                                )
                            }
                        )
                    } else {
                        cardContext.getString(
                            item.descriptionRes,
                            item.descriptionPrefix,
                            item.lastFourDigits,
                            item.quantityRes?.let { resourceId ->
                                cardContext.resources.getQuantityString(
                                    resourceId.toInt(),
                                    item.quantity.orZero(),
                                    item.quantity.orZero()
                                )
                            }
                        )
                    }
                    quantityDescriptionFormat
                } else {
                    val prefixForDescription = item.descriptionPrefix
                    val digitsForDescription = item.lastFourDigits
                    if (item.shortDescription) {
                        cardContext.getString(
                            item.descriptionRes,
                            digitsForDescription
                        )
                    } else {
                        cardContext.getString(
                            item.descriptionRes,
                            prefixForDescription,
                            digitsForDescription
                        )
                    }
                }

                setTextColor(cardInactiveTextColor)
            }

            cardBinding.logoView.setLogo(item.logo)
            // Dims the logo to match the inactive text colour set above.
            cardBinding.logoView.alpha = 0.3F
            cardBinding.bonusView.setBonusCount(item.bonusCount.orZero())

            // setOnClickListener replaces any listener left from an earlier bind, so a recycled
            // row never keeps a stale handler.
            cardBinding.contentLayout.setOnClickListener {
                playAnimationOnClick(
                    contentLayout = cardBinding.contentLayout,
                    shakeAnimation = startAnimation,
                )
            }
        }

        private fun playAnimationOnClick(contentLayout: ConstraintLayout, shakeAnimation: Animation?) {
            contentLayout.startAnimation(shakeAnimation)
        }
    }
}
