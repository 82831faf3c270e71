/*
 * Shows a list of reviews, each with the author name, a whole-star rating, a formatted date, an
 * optional photo strip and text that collapses past a fixed length. The adapter inflates one
 * ReviewsVH per row and passes the shared NavController and photo callback into bind for every
 * position. bind fills the fields and hands photos to showProductImage. For long text it builds
 * two SpannableStrings whose clickable labels call two holder-level listeners that swap the text
 * back and forth. Tapping a photo gives the review's whole photo list to the callback and then
 * navigates to the full-image screen.
 */
package ru.talvito.boobl.presentation.adapters

import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.NavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.LayoutImageForReviewBinding
import ru.talvito.boobl.databinding.RvRewiewsBinding
import ru.talvito.boobl.models.Review
import ru.talvito.boobl.utils.getDate
import ru.talvito.boobl.utils.gone
import ru.talvito.boobl.utils.makeLink
import ru.talvito.boobl.utils.visible
import ru.talvito.boobl.utils.withClickableSpan

/**
 * onClick receives a copy of a review's photo URLs just before navigation starts, so any state it
 * sets is already in place when the full-image screen is opened.
 */
class AllReviewsAdapter (
    private val navController: NavController,
    private val onClick: (photo: List<String>) -> Unit
) : ListAdapter<Review, AllReviewsAdapter.ReviewsVH>(DiffCallback){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReviewsVH {
        // The row is inflated without attaching it to parent, because RecyclerView adds the view
        // itself.
        return ReviewsVH(
            RvRewiewsBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ReviewsVH, position: Int) {
        val item = getItem(position)
        holder.bind(item, navController, onClick)
    }

    class ReviewsVH(private val binding: RvRewiewsBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * These are stored on the holder rather than in locals, so each lambda reads the other's
         * current value when it is clicked; a rebind replaces both.
         */
        private var onClickListenerHide: (() -> Unit)? = null
        private var onClickListenerMore: (() -> Unit)? = null

        fun bind(reviews: Review, navController: NavController, onClick: (photo: List<String>) -> Unit) {
            with(binding) {
                name.text = reviews.userName
                // The rating goes through Int before Float, so any fraction is dropped and the bar
                // shows only whole stars.
                ratingBar.rating = reviews.rating.toInt().toFloat()
                reviewData.text = getDate(reviews.date * 1000)

                // A null list and an empty list both hide the block. Recycled holders need this,
                // or a previous review's photos would stay visible.
                if (!reviews.image.isNullOrEmpty()) {
                    imageBlock.visible()
                    showProductImage(reviews.image, navController, onClick)
                } else {
                    imageBlock.gone()
                }

                // A 650-character review shows characters 0 to 499, then the ellipsis and the
                // "more" label. A review of exactly 500 characters takes the else branch and is
                // shown whole, with no toggle.
                if (reviews.textReviews.length > SHORT_TEXT_REVIEW) {
                    val res = itemView.resources
                    val textWithCutReview = reviews.textReviews.substring(0, SHORT_TEXT_REVIEW) +
                        res.getString(R.string.ellipsis) + " " + res.getString(R.string.more)
                    val textWithFullReview = reviews.textReviews + " " + res.getString(R.string.hideLowercase)
                    val spannableShort = SpannableString(textWithCutReview)
                    val spannableFull = SpannableString(textWithFullReview)

                    // The two listeners switch the review between its shortened and full form
                    onClickListenerHide = {
                        val textWithFunc = spannableShort.withClickableSpan(
                            itemView.context,
                            res.getString(R.string.more),
                            onClickListenerMore
                        )
                        binding.review.movementMethod = LinkMovementMethod.getInstance()
                        binding.review.setText(textWithFunc, TextView.BufferType.SPANNABLE)
                        binding.review.isClickable = true
                    }
                    // The hide listener above is assigned first but reads this field only when
                    // clicked, so it finds this lambda. This one shows the full text, and its
                    // "hide" label calls back into the hide listener.
                    onClickListenerMore = {
                        val textWithFunc = spannableFull.withClickableSpan(
                            itemView.context,
                            res.getString(R.string.hideLowercase),
                            onClickListenerHide
                        )
                        binding.review.movementMethod = LinkMovementMethod.getInstance()
                        binding.review.setText(textWithFunc, TextView.BufferType.SPANNABLE)
                        binding.review.isClickable = true
                    }
                    // The review starts in its short form, with the "more" label wired to the
                    // expand listener.
                    val textWithFunc = spannableShort.withClickableSpan(
                        itemView.context,
                        res.getString(R.string.more),
                        onClickListenerMore
                    )

                    // LinkMovementMethod is what lets the clickable span receive taps; without it
                    // the label would not react.
                    with(binding.review) {
                        movementMethod = LinkMovementMethod.getInstance()
                        setText(textWithFunc, TextView.BufferType.SPANNABLE)
                        isClickable = true
                    }
                } else {
                    // Short text is set as plain text, with no toggle.
                    binding.review.text = reviews.textReviews
                }
            }
        }

        private fun showProductImage(arrImg: List<String>, navController: NavController, onClick: (photo: List<String>) -> Unit) {
            // Views left from this holder's previous bind are cleared first; otherwise thumbnails
            // would pile up on each rebind.
            binding.imageBlock.removeAllViews()

            arrImg.forEach {

                val bind = LayoutImageForReviewBinding.inflate(LayoutInflater.from(itemView.context), binding.imageBlock, false)
                binding.imageBlock.addView(bind.root)

                Glide.with(bind.root).load(it.makeLink()).into(bind.image)

                // Every thumbnail opens the same full list, not only the tapped photo. The list is
                // copied and passed to onClick before navigate runs, and the bundle carries
                // extra_where_from as 3.
                bind.root.setOnClickListener {
                    val imagesList: MutableList<String> = mutableListOf()
                    val bundle = Bundle().apply { putInt("extra_where_from", 3) }
                    for (x in arrImg) {
                        imagesList.add(x)
                    }
                    onClick.invoke(imagesList)
                    navController.navigate(R.id.fragmentFullImageVp, bundle)
                }
            }
        }
    }

    /**
     * Items match only when they are equal. Because areContentsTheSame always returns false, every
     * matched review is still rebound after each submitList.
     */
    companion object DiffCallback : DiffUtil.ItemCallback<Review>() {
        /**
         * Number of characters above which a review is collapsed. ReviewsVH reads it through the
         * outer companion.
         */
        const val SHORT_TEXT_REVIEW = 500

        override fun areItemsTheSame(oldItem: Review, newItem: Review): Boolean {
            return oldItem == newItem
        }
        override fun areContentsTheSame(oldItem: Review, newItem: Review): Boolean {
            return false
        }
    }
}
