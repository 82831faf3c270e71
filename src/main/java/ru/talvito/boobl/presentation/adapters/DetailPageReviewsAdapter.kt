/*
 * Shows a detail page's reviews in a RecyclerView as two kinds of row: a Review row and a
 * ShowMoreReviews button row. getItemViewType maps each item's class to TYPE_REVIEW or
 * TYPE_BUTTON, and onCreateViewHolder turns that type into ReviewsVH or ButtonVH. onBindViewHolder
 * passes every holder the navController, code and size given to the constructor. Review rows fill
 * in text, rating, date and up to three image slots, and a click opens the reviews screen with
 * that row's position. The button row shows the count from size and opens the reviews screen for
 * code.
 */
package ru.talvito.boobl.presentation.adapters

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.LayoutImageFrameBinding
import ru.talvito.boobl.databinding.RvBtnSeeAllBinding
import ru.talvito.boobl.databinding.RvDetailReviewsBinding
import ru.talvito.boobl.models.Review
import ru.talvito.boobl.models.ReviewItem
import ru.talvito.boobl.models.ShowMoreReviews
import ru.talvito.boobl.presentation.adapters.DetailPageReviewsAdapter.DiffCallback
import ru.talvito.boobl.presentation.adapters.DetailPageReviewsAdapter.ReviewsItemVH
import ru.talvito.boobl.utils.getDate
import ru.talvito.boobl.utils.gone
import ru.talvito.boobl.utils.invisible
import ru.talvito.boobl.utils.makeLink
import ru.talvito.boobl.utils.visible

/**
 * code goes into the navigation bundle of both row kinds, while size is read only by ButtonVH as
 * the review count text.
 */
class DetailPageReviewsAdapter(
    private val navController: NavController,
    private val code: String,
    private val size: String
) : ListAdapter<ReviewItem, ReviewsItemVH>(DiffCallback()) {

    companion object {
        /**
         * These values must match between getItemViewType and onCreateViewHolder; any other type
         * reaching onCreateViewHolder throws.
         */
        const val TYPE_REVIEW = 1
        const val TYPE_BUTTON = 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        when (viewType) {
            TYPE_REVIEW -> ReviewsVH.getViewHolder(parent)
            TYPE_BUTTON -> ButtonVH.getViewHolder(parent)
            else -> throw IllegalArgumentException("Wrong view type.")
        }

    override fun onBindViewHolder(holder: ReviewsItemVH, position: Int) {
        holder.bind(getItem(position), position, navController, code, size)
    }

    /**
     * Any ReviewItem other than Review or ShowMoreReviews throws here, so submitted lists must
     * hold only those two kinds.
     */
    override fun getItemViewType(position: Int) =
        when (getItem(position)) {
            is Review -> TYPE_REVIEW
            is ShowMoreReviews -> TYPE_BUTTON
            else -> throw IllegalArgumentException("Wrong item position.")
        }

    /**
     * Items are matched by equality, and their contents are never reported equal, so every item
     * kept across a submitList is bound again.
     */
    class DiffCallback : DiffUtil.ItemCallback<ReviewItem>() {
        override fun areItemsTheSame(oldItem: ReviewItem, newItem: ReviewItem) =
            oldItem == newItem

        override fun areContentsTheSame(oldItem: ReviewItem, newItem: ReviewItem) = false
    }

    /**
     * Sealed so both holders share one bind signature; each holder ignores the arguments it does
     * not use.
     */
    sealed class ReviewsItemVH(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(
            item: ReviewItem,
            position: Int,
            navController: NavController,
            code: String,
            size: String
        )
    }

    class ReviewsVH(private var binding: RvDetailReviewsBinding) : ReviewsItemVH(binding.root) {
        override fun bind(
            item: ReviewItem,
            position: Int,
            navController: NavController,
            code: String,
            size: String
        ) {
            // The cast holds because getItemViewType gives only Review items the type that creates
            // this holder.
            val review = item as Review

            binding.apply {
                name.text = review.userName

                reviewField.text = review.textReviews
                ratingBar.setRating(review.rating.toInt())
                // The stored date is multiplied by 1000 before getDate formats it.
                reviewData.text = getDate(review.date * 1000)

                /*      Images     */

                val imagesLink = review.image
                // A null or empty image list makes the block gone, so it takes no space; otherwise
                // the block is rebuilt on every bind.
                if (!imagesLink.isNullOrEmpty()) {
                    imageBlock.visible()
                    showProductImage(imagesLink)
                } else {
                    imageBlock.gone()
                }
            }

            /*      Listeners       */

            binding.root.setOnClickListener {
                val bundle = Bundle().apply {
                    // This is the adapter position captured at bind time, not a field of the
                    // review.
                    putInt("extra_review_id", position)
                    putString("extra_detail_page_code", code)
                }
                navController.navigate(
                    R.id.action_fragmentDetailPage_to_fragmentReviews,
                    bundle
                )
            }
        }

        /*      SHOW IMAGES */

        private fun showProductImage(list: List<String>) {
            /*      Count show item     */
            val counter = "${list.size - 2}"

            /*      Set params to container      */
            itemView.context.apply {
                // The params are recreated on each bind and place the block full width under
                // reviewField, with a smallPlusMargin top margin; startToStart 0 is
                // ConstraintLayout's parent id.
                val params = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    setMargins(0, resources.getDimension(R.dimen.smallPlusMargin).toInt(), 0, 0)
                    startToStart = 0
                    topToBottom = R.id.reviewField
                }
                binding.imageBlock.layoutParams = params
            }

            /*      Inflate layout      */
            binding.imageBlock.removeAllViews()
            // index counts the frames added so far; the old frames are removed first because
            // holders are recycled.
            var index = 0
            for (data in list) {
                val bindingImage = LayoutImageFrameBinding.inflate(
                    LayoutInflater.from(itemView.context),
                    binding.imageBlock,
                    false
                )
                binding.imageBlock.addView(bindingImage.root)

                // The third slot shows how many images remain instead of an image
                if (index == 2) {
                    // With five images, counter is 5 - 2 = "3": slots 0 and 1 load images, slot 2
                    // shows the orderRemainder text and the loop stops. One or two images never
                    // reach this slot, so counter is unused for them; with exactly three images,
                    // slot 2 shows "1".
                    bindingImage.counter.visible()
                    bindingImage.image.invisible()
                    bindingImage.itemCount.invisible()

                    bindingImage.counter.text =
                        itemView.context.getString(R.string.orderRemainder, counter)
                    break
                }
                // Each link is built by makeLink, and the load is tied to the frame's view.
                Glide.with(bindingImage.root)
                    .load(makeLink(data))
                    .into(bindingImage.image)

                index++
            }
        }

        companion object {
            /**
             * Inflates with attachToRoot false because RecyclerView attaches the row itself.
             */
            fun getViewHolder(parent: ViewGroup): ReviewsVH {
                return ReviewsVH(
                    RvDetailReviewsBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                )
            }
        }
    }

    /**
     * Reads only size and code; item and position are not used.
     */
    class ButtonVH(private val binding: RvBtnSeeAllBinding) : ReviewsItemVH(binding.root) {
        override fun bind(
            item: ReviewItem,
            position: Int,
            navController: NavController,
            code: String,
            size: String
        ) {
            /*        Text color on button    */
            binding.text.setTextColor(
                ContextCompat.getColor(itemView.context, R.color.grayMiddle)
            )

            /*      Text color of number      */
            val countReview = size
            // size is formatted into the reviews string as the shown count.
            val text = itemView.context.getString(R.string.reviews, countReview)
            val spannableString = SpannableString(text)
            // The span runs from 0 to 6, end exclusive, so the first six characters take textColor
            // and the rest keep grayMiddle; setSpan throws if the text is shorter than six
            // characters.
            val digit = 0..6

            val color = ContextCompat.getColor(itemView.context, R.color.textColor)
            spannableString.setSpan(
                ForegroundColorSpan(color),
                digit.first,
                digit.last,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            binding.text.text = spannableString

            /*      Listeners       */
            binding.root.setOnClickListener {
                val bundle = Bundle().apply {
                    putString("extra_detail_page_code", code)
                }
                // Navigates straight to the destination id, and the bundle carries only code, with
                // no review position.
                navController.navigate(R.id.fragmentReviews, bundle)
            }
        }

        companion object {
            fun getViewHolder(parent: ViewGroup): ButtonVH {
                return ButtonVH(
                    RvBtnSeeAllBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                )
            }
        }
    }
}
