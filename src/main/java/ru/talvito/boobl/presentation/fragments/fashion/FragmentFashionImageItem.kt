/*
 * Shows one image of a fashion item with tappable marker points laid over it. The item id and
 * image index come from the fragment arguments; the item itself is looked up in the
 * activity-scoped FashionViewModel list. Tapping the image either closes an open product popup or
 * navigates to the detail screen. Tapping a marker stores its point in the view model and sends a
 * popup event carrying the marker's on-screen Y, while the shared isOpenDialog flag tracks whether
 * a popup is open.
 */
package ru.talvito.boobl.presentation.fragments.fashion

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.FragmentFashionImageBinding
import ru.talvito.boobl.models.Fashion
import ru.talvito.boobl.models.FashionImage
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.utils.EventObserver
import ru.talvito.boobl.utils.makeLink
import ru.talvito.boobl.utils.orZero

class FragmentFashionImageItem : Fragment() {

    private lateinit var binding: FragmentFashionImageBinding
    private val mainActivityVM: MainActivityViewModel by activityViewModels()
    /**
     * Activity-scoped, so every image page of the same activity shares one FashionViewModel and
     * its isOpenDialog flag.
     */
    private val fashionVM: FashionViewModel by activityViewModels {
        FashionViewModel.FashionViewModelFactory(mainActivityVM)
    }
    private var id: String? = null
    private var position: Int? = null
    /**
     * Copies each Boolean from the view model's dialog event into the shared flag, so closes
     * triggered elsewhere reach every page.
     */
    private val isOpenProductDialogEventObserver = EventObserver<Boolean> {
        fashionVM.isOpenDialog = it
    }

    companion object {
        const val EXTRA_POSITION = "extra_position"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFashionImageBinding.inflate(inflater)
        // Read here and later used both to find the item and to build the detail-screen bundle.
        id = arguments?.getString("extra_fashion_id")
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Uses the list as it is now; it may still be null, which leaves item null and Glide
        // falling back to the error placeholder.
        val item: Fashion? = fashionVM.fashionList.value?.filterIsInstance<Fashion>()?.firstOrNull {
            it.fashionId == id
        }
        // Bundle.getInt returns 0 when the key is missing, so position is null only when there are
        // no arguments, and then no image is loaded.
        position = arguments?.getInt(EXTRA_POSITION)
        position?.let {
            Glide.with(this)
                .load(item?.fashionImage?.get(it)?.image.orEmpty().makeLink())
                .error(R.drawable.fashion_list_placeholder)
                .into(binding.productImage)
        }


        setObservers()
        setListeners()
    }

    private fun setListeners() {
        binding.productImage.setOnClickListener {
            // A tap on the image while a popup is open only closes the popup and does not
            // navigate.
            if (fashionVM.isOpenDialog) {
                fashionVM.sendDismissEvent()
                fashionVM.isOpenDialog = false
            } else {
                val bundle = Bundle()
                bundle.putString("extra_fashion_id", id)
                findNavController().navigate(
                    R.id.action_fragmentFashionList_to_fragmentFashionDetail,
                    bundle
                )
            }
        }
    }

    private fun setObservers() {
        fashionVM.isOpenProductDialogEvent.observe(
            viewLifecycleOwner,
            isOpenProductDialogEventObserver
        )
        // Markers are built from each list emission rather than in onViewCreated, since the list
        // may arrive later.
        fashionVM.fashionList.observe(viewLifecycleOwner) {
            val i = arguments?.getString("extra_fashion_id")
            val item: Fashion? = fashionVM.fashionList.value?.filterIsInstance<Fashion>()?.firstOrNull {
                it.fashionId == i
            }
            if (item == null) return@observe
            val points = item.fashionImage[position.orZero()].point
            val imageSize =
                resources.getDimension(R.dimen.fashionPointSize).toInt()
            // setPoint needs the measured size of productImage, so markers are added right away
            // only if layout is finished and clean.
            if (binding.root.isLaidOut && !binding.root.isLayoutRequested) {
                points.forEach {
                    val childView = setPoint(imageSize, it)
                    // Shared by both paths: the first tap opens the popup for this point; a tap
                    // while open closes it and schedules a reopen for this point.
                    childView.first.setOnClickListener { _ ->
                        if (!fashionVM.isOpenDialog) {
                            fashionVM.pointForProductFragment = it
                            val location = intArrayOf(0, 0)
                            childView.first.getLocationOnScreen(location)
                            // The screen Y of the marker's top-left corner tells the popup where
                            // to appear.
                            fashionVM.sendPopupEvent(location[1])
                            fashionVM.isOpenDialog = true
                        } else {
                            fashionVM.sendDismissEvent()
                            fashionVM.isOpenDialog = false
                            startCounter(it, childView)
                        }
                    }
                    binding.root.addView(childView.first)
                }
            } else {
                binding.root.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // Removed first so the markers are added on the first layout pass only.
                        v.removeOnLayoutChangeListener(this)
                        points.forEach {
                            val childView = setPoint(imageSize, it)
                            childView.first.setOnClickListener { _ ->
                                if (!fashionVM.isOpenDialog) {
                                    fashionVM.pointForProductFragment = it
                                    val location = intArrayOf(0, 0)
                                    childView.first.getLocationOnScreen(location)
                                    fashionVM.sendPopupEvent(location[1])
                                    fashionVM.isOpenDialog = true
                                } else {
                                    fashionVM.sendDismissEvent()
                                    fashionVM.isOpenDialog = false
                                    startCounter(it, childView)
                                }
                            }
                            binding.root.addView(childView.first)
                        }
                    }
                })
            }
        }
    }

    /**
     * Builds one marker, placed with top and start margins against the parent's top-left corner.
     * For example, an image 400×300 px with size 24 and percentTop 25 gives a top margin of
     * 400·25/100 − 12 = 88.
     */
    private fun setPoint(size: Int, it: FashionImage.ImagePoint): Pair<ImageView, Float> {
        val childView = ImageView(requireActivity())
        val layoutParams = ConstraintLayout.LayoutParams(size, size)
        val bottom = (binding.productImage.height)
        val right = (binding.productImage.width)
        // Percent offsets are converted to pixels and centered on the point
        val bottomConstraint: Float =
            ((bottom * it.percentTop.toFloat()) / 100) - (size / 2).toFloat()
        // With percentLeft 50, the start margin is 300·50/100 − 12 = 138, so the marker's centre
        // falls on the point.
        val endConstraint = ((right * it.percentLeft.toFloat()) / 100) - (size / 2).toFloat()
        layoutParams.startToStart = ConstraintSet.PARENT_ID
        layoutParams.topToTop = ConstraintSet.PARENT_ID
        layoutParams.setMargins(endConstraint.toInt(), bottomConstraint.toInt(), 0, 0)
        childView.layoutParams = layoutParams
        childView.setImageDrawable(
            ContextCompat.getDrawable(
                requireActivity(),
                R.drawable.ic_fashion_point
            )
        )
        // The second value is the top margin in pixels, before it is cut to Int.
        return Pair(childView, bottomConstraint)
    }

    private fun startCounter(
        it: FashionImage.ImagePoint,
        childView: Pair<ImageView, Float>
    ) {
        // A background thread posts 301 runnables to the UI thread, and only the last one acts.
        // The reopen therefore runs after the runnables queued ahead of it, including the dismiss
        // sent just before.
        val thread = Thread {
            for (i in 0..300) {
                requireActivity().runOnUiThread {
                    // Does the same as a first tap: it stores the point, sends the popup event
                    // with the marker's screen Y and sets the flag again.
                    if (i == 300) {
                        fashionVM.pointForProductFragment = it
                        val location = intArrayOf(0, 0)
                        childView.first.getLocationOnScreen(location)
                        fashionVM.sendPopupEvent(location[1])
                        fashionVM.isOpenDialog = true
                    }
                }
            }
        }
        thread.start()
    }
}
