/*
 * Shows one fashion image and overlays tappable point markers, placed at positions given as
 * percentages of the image's size. Marker positions need the measured image size, so markers are
 * added only once the root view has been laid out. Tapping a marker passes its product id to the
 * shared view model and sends true to the show-dialog event, while tapping the image itself sends
 * false. Both view models are activity-scoped, so this fragment shares their state with other
 * fragments of the same activity.
 */
package ru.talvito.boobl.presentation.fragments.fashion

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.doOnLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

import com.bumptech.glide.Glide

import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.FragmentFashionImageBinding
import ru.talvito.boobl.models.FashionImage
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.utils.makeLink
import ru.talvito.boobl.utils.orZero

class FragmentFashionImageDetail : Fragment() {

    /**
     * Assigned in onCreateView, so accessing it before that throws.
     */
    lateinit var binding: FragmentFashionImageBinding

    private var id: String? = null

    private var position: Int? = null

    private val mainActivityVM: MainActivityViewModel by activityViewModels()
    /**
     * The factory receives the activity's MainActivityViewModel, so the shared FashionViewModel is
     * built on that instance.
     */
    internal val fashionVM: FashionViewModel by activityViewModels {
        FashionViewModel.FashionViewModelFactory(mainActivityVM)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFashionImageBinding.inflate(inflater)
        // Read with a literal key, unlike the companion constants below.
        id = arguments?.getString("extra_fashion_id")
        val argsUrl = arguments?.getString(EXTRA_IMAGE_URL)
        // If the load fails, the placeholder drawable is shown instead.
        Glide.with(this).load(makeLink(argsUrl)).error(R.drawable.placeholder)
            .into(binding.productImage)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setListeners()

        // Bundle.getInt gives 0 when the key is missing.
        position = arguments?.getInt(EXTRA_POSITION)

        // If either fashion or its image list is null, points stays null and no markers are added.
        val points = fashionVM.fashion?.fashionImage?.get(position.orZero())?.point
        val size = resources.getDimension(R.dimen.fashionPointSize).toInt()

        // Before layout the image reports a width and height of 0, which would place every marker
        // at a negative margin, so marker creation is deferred to doOnLayout.
        val isLayoutCalculated = binding.root.isLaidOut && !binding.root.isLayoutRequested
        if (isLayoutCalculated) {
            points?.forEach { point ->
                setPoint(size, point).apply {
                    setOnClickListener {
                        fashionVM.onClickPoint(point.productId)
                        fashionVM.sendShowDialogEvent(true)
                    }
                }.also { binding.root.addView(it) }
            }
        } else binding.root.doOnLayout {
            points?.forEach { point ->
                setPoint(size, point).apply {
                    setOnClickListener {
                        fashionVM.onClickPoint(point.productId)
                        fashionVM.sendShowDialogEvent(true)
                    }
                }.also { binding.root.addView(it) }
            }
        }
    }

    private fun setListeners() {
        binding.productImage.setOnClickListener {
            fashionVM.sendShowDialogEvent(false)
        }
    }

    /**
     * Example: with an image 800 pixels tall, percentTop 25 and size 40, the top margin is 800 ×
     * 25 / 100 − 20 = 180.
     */
    internal fun setPoint(size: Int, point: FashionImage.ImagePoint): ImageView {
        return ImageView(requireActivity()).apply {
            layoutParams =
                ConstraintLayout.LayoutParams(size, size).apply {
                    val imageHeight = binding.productImage.height
                    val imageWidth = binding.productImage.width

                    // Point position is given in percent of the image size; centre the marker on it
                    val margin1 = imageHeight * point.percentTop.toFloat()
                    // Subtracting half the marker size centres the marker on the point rather than
                    // putting its corner there.
                    val margin2 = (size / 2).toFloat()
                    val percent = 100

                    val marginTop = margin1 / percent - margin2
                    val marginStart = imageWidth * point.percentLeft.toFloat() / percent - margin2

                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    // toInt truncates fractional pixels, and a point closer to the top or start
                    // edge than half the marker size gives a negative margin.
                    setMargins(marginStart.toInt(), marginTop.toInt(), 0, 0)
                }
            setImageDrawable(
                ContextCompat.getDrawable(
                    requireActivity(),
                    R.drawable.ic_fashion_point
                )
            )
        }
    }

    companion object {

        /**
         * Keys into the fragment arguments.
         */
        const val EXTRA_POSITION = "extra_position"
        const val EXTRA_IMAGE_URL = "extra_image_url"
    }
}
