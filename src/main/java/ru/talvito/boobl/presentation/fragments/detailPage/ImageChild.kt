/*
 * Shows one frame at a time from a list of bitmaps and lets a horizontal drag step through them.
 * initializeImages supplies the frames. Touch events turn finger travel into a step number, and
 * changeImage maps that step to a list index and loads the frame through Glide into one reused
 * target that puts it on the view.
 */
package ru.talvito.boobl.presentation.fragments.detailPage

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import ru.talvito.boobl.R
import kotlin.math.abs

class ImageChild(context: Context, attrs: AttributeSet):
    AppCompatImageView(context, attrs) {
    private var listImage: List<Bitmap> = emptyList()
    private var oldXCoord = 0f
    /**
     * Total horizontal travel, positive for leftward drags. It is never reset, so a new drag
     * continues from the last frame shown.
     */
    private var currentXCoord = 0f
    private var currentStep = 0
    private val stepSize = resources.getDimension(R.dimen.photo360StepDistance)
    private val bitmapHolder = object: CustomTarget<Bitmap>()  {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            setImageBitmap(resource)
        }

        // Nothing is cleared here, so the last frame stays on screen.
        override fun onLoadCleared(placeholder: Drawable?) {}
    }

    fun initializeImages(images: List<Bitmap>) {
        listImage = images
    }

    // Horizontal dragging moves through the frames, one frame per stepSize of travel
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when(event?.action) {
            MotionEvent.ACTION_DOWN -> {
                oldXCoord = event.x
            }
            MotionEvent.ACTION_MOVE -> {
                currentXCoord += oldXCoord - event.x
                oldXCoord = event.x
                // toInt truncates toward zero. For example, with stepSize 20 a travel of 45 gives
                // step 2 and -45 gives step -2.
                val step = (currentXCoord / stepSize).toInt()
                if (step != currentStep) {
                    currentStep = step
                    changeImage()
                }
            }
        }
        // Returning true for every event, ACTION_DOWN included, keeps the following ACTION_MOVE
        // events coming to this view.
        return true
    }

    fun changeImage() {
        // Does nothing until initializeImages has supplied frames.
        if (listImage.isNotEmpty()) {
            // negative steps wrap around to the end of the list
            val step = if (currentStep % listImage.size >= 0) {
                currentStep % listImage.size
            } else {
                // Example: with 36 frames, step -1 gives -1 % 36 = -1, so index 35.
                listImage.size - abs(currentStep % listImage.size)
            }
            Glide.with(context)
                .asBitmap()
                .load(listImage[step])
                .into(bitmapHolder)
        }
    }
}
