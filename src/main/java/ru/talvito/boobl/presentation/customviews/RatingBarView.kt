/*
 * Shows a horizontal row of five star images that reflect an integer rating. When the styled
 * attribute at index 0 is true, the user can also pick a rating by tapping a star. The constructor
 * builds the stars, sizes and spaces them from styled attributes, then reads the clickable flag,
 * which decides whether click listeners are attached. Each tap or setRating call repaints the
 * stars by child order and forwards the value to a DetailPageViewModel once one has been attached
 * through setDetailPageViewModel.
 */
package ru.talvito.boobl.presentation.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import ru.talvito.boobl.R
import ru.talvito.boobl.presentation.fragments.detailPage.DetailPageViewModel

class RatingBarView(context: Context, attributeSet: AttributeSet) :
    LinearLayout(context, attributeSet) {

    private lateinit var star1: ImageView
    private lateinit var star2: ImageView
    private lateinit var star3: ImageView
    private lateinit var star4: ImageView
    private lateinit var star5: ImageView

    companion object {
        const val TAG_STAR_1 = "tag_star_1"
        const val TAG_STAR_2 = "tag_star_2"
        const val TAG_STAR_3 = "tag_star_3"
        const val TAG_STAR_4 = "tag_star_4"
        const val TAG_STAR_5 = "tag_star_5"
    }

    /**
     * Last value passed to setRating, stored as given even when it is outside 1 to 5; it stays 0
     * until the first call.
     */
    private var currentRating = 0
    /**
     * Read once in the constructor; when false no star gets a click listener, so the bar only
     * displays a rating.
     */
    private var isClicked = false

    private var viewModel: DetailPageViewModel? = null

    init {
        orientation = HORIZONTAL
        // Children are added in order, so child index 0 to 4 matches star 1 to 5, and setRating
        // relies on that order.
        for (position in 0..4) {
            val imageView = ImageView(context)
            val starSize = getStarSize(attributeSet)
            val starMargin = getStarMargin(attributeSet)
            imageView.layoutParams = LayoutParams(
                starSize,
                starSize
            ).apply { rightMargin = starMargin }
            imageView.setImageResource(R.drawable.ic_star_empty)
            addView(imageView)
            assignReference(position, imageView)
        }
        initializeType(attributeSet)
    }

    private fun assignReference(position: Int, imageView: ImageView) {
        when (position) {
            0 -> {
                imageView.tag = TAG_STAR_1
                star1 = imageView
            }
            1 -> {
                imageView.tag = TAG_STAR_2
                star2 = imageView
            }
            2 -> {
                imageView.tag = TAG_STAR_3
                star3 = imageView
            }
            3 -> {
                imageView.tag = TAG_STAR_4
                star4 = imageView
            }
            4 -> {
                imageView.tag = TAG_STAR_5
                star5 = imageView
            }
        }
    }

    private fun setListeners() {
        if (isClicked) {
            star1.setOnClickListener { onStarClicked(it) }
            star2.setOnClickListener { onStarClicked(it) }
            star3.setOnClickListener { onStarClicked(it) }
            star4.setOnClickListener { onStarClicked(it) }
            star5.setOnClickListener { onStarClicked(it) }
        }
    }

    private fun onStarClicked(view: View) {
        // The tag set in assignReference identifies which star was tapped; tapping star N sets the
        // rating to N.
        when (view.tag) {
            TAG_STAR_1 -> setRating(1)
            TAG_STAR_2 -> setRating(2)
            TAG_STAR_3 -> setRating(3)
            TAG_STAR_4 -> setRating(4)
            TAG_STAR_5 -> setRating(5)
        }
    }

    fun setRating(rating: Int) {
        currentRating = rating
        for (position in 0..4) {
            // Stars at positions below the rating are filled and the rest are empty: rating 3
            // fills positions 0, 1 and 2 and empties 3 and 4; 0 or less empties all of them, and
            // above 5 fills all of them.
            if (position <= rating - 1) {
                (getChildAt(position) as ImageView).setImageResource(R.drawable.ic_star_filled)
            } else {
                (getChildAt(position) as ImageView).setImageResource(R.drawable.ic_star_empty)
            }
        }
        // The value is forwarded only once a view model is attached; before that the rating stays
        // inside the view.
        viewModel?.setRating(currentRating)
    }

    fun getRating() = currentRating

    private fun initializeType(attributeSet: AttributeSet) {
        val array = context.theme.obtainStyledAttributes(attributeSet, R.styleable.RatingBarView, 0, 0)
        // The finally block returns the TypedArray even if reading fails; a missing or unreadable
        // flag means not clickable.
        isClicked = try {
            array.getBoolean(0, false)
        } catch (ex: Exception) {
            false
        } finally {
            array.recycle()
        }
        setListeners()
    }

    private fun getStarSize(attributeSet: AttributeSet): Int {
        val array = context.theme.obtainStyledAttributes(attributeSet, R.styleable.RatingBarView, 0, 0)
        return try {
            // Attribute index 2 gives both the width and the height of each star in pixels,
            // truncated to Int, and falls back to the normalIconSize dimension.
            array.getDimension(2, resources.getDimension(R.dimen.normalIconSize)).toInt()
        } catch (ex: Exception) {
            resources.getDimension(R.dimen.normalIconSize).toInt()
        } finally {
            array.recycle()
        }
    }

    private fun getStarMargin(attributeSet: AttributeSet): Int {
        val array = context.theme.obtainStyledAttributes(attributeSet, R.styleable.RatingBarView, 0, 0)
        return try {
            // Attribute index 1 gives the right margin after each star and falls back to
            // normalMargin.
            array.getDimension(1, resources.getDimension(R.dimen.normalMargin)).toInt()
        } catch (ex: Exception) {
            resources.getDimension(R.dimen.normalMargin).toInt()
        } finally {
            array.recycle()
        }
    }

    fun setDetailPageViewModel(model: DetailPageViewModel) {
        // Accepts the first model, ignores a repeat of the same one, and throws if a different
        // model is passed later.
        when (viewModel) {
            null -> viewModel = model
            model -> return
            else -> throw UnsupportedOperationException("View is already initialized with another DetailPageModel.")
        }
    }
}
