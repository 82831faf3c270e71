/*
 * Shows a full-screen, swipeable gallery of fashion images, with a thumbnail strip that both
 * follows and drives the pager. In onStart the image list comes either from the arguments as URL
 * strings or from the activity-scoped review list in DetailPageViewModel. setViewPager then builds
 * the pager once per view. Tapping a thumbnail moves the pager, and scrolling the pager highlights
 * and smooth-scrolls the matching thumbnail. The shared review list is cleared only when the
 * fragment is actually being removed.
 */
package ru.talvito.boobl.presentation.fragments.detailPage

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.FragmentImageFullVpBinding
import ru.talvito.boobl.models.FashionImage
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.adapters.ThumbnailAdapter
import ru.talvito.boobl.presentation.fragments.cart.CartViewModel
import ru.talvito.boobl.utils.LinearRvItemDecorations
import ru.talvito.boobl.utils.getMainActivity
import ru.talvito.boobl.utils.orZero

class FragmentFullImageVp : Fragment() {
    companion object {
        const val EXTRA_WHERE_FROM = "extra_where_from"
        const val EXTRA_IMAGE_LIST = "extra_image_list"
        const val EXTRA_IMAGE_POSITION = "extra_image_position"

        /**
         * Origin codes read from EXTRA_WHERE_FROM. Null arguments or any other value match no
         * branch and leave listImage as it was.
         */
        const val CREATED_IN_APPEAL = 1
        const val CREATED_IN_REVIEW = 3
    }

    private val mainActivityVM: MainActivityViewModel
                by activityViewModels()

    private val cartVM: CartViewModel
                by activityViewModels {
                    // The factory needs mainActivityVM, so the first read of cartVM also creates
                    // the main view model.
                    CartViewModel.Factory(mainActivityVM)
                }

    private val detailPageVM: DetailPageViewModel
                by activityViewModels {
                   // Reading detailPageVM for the first time pulls in both mainActivityVM and
                   // cartVM through this factory.
                   DetailPageViewModel.DetailPageVMFactory(mainActivityVM, cartVM)
                }


    private lateinit var binding: FragmentImageFullVpBinding
    /**
     * Stays null until onStart matches an origin. Each item carries only a URL and an empty second
     * list.
     */
    private var listImage: List<FashionImage>? = null
    private var thumbnailAdapter: ThumbnailAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentImageFullVpBinding.inflate(layoutInflater, container, false)
        // The clicked index becomes the pager page directly. binding is read when the click
        // happens, not when the lambda is created.
        thumbnailAdapter = ThumbnailAdapter { binding.viewPager.currentItem = it}
        binding.previewRw.adapter = thumbnailAdapter
        binding.previewRw.addItemDecoration(LinearRvItemDecorations(spaceSizeDimenResId = R.dimen.smallMargin))

        setupSystemUi()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.closeBtn.setOnClickListener {
            findNavController().popBackStack()
        }
    }

    /**
     * This runs on every start, so the list is rebuilt each time the fragment returns to the
     * foreground; the pager is set up only once per view.
     */
    override fun onStart() {
        super.onStart()

        when (arguments?.getInt(EXTRA_WHERE_FROM)) {
            CREATED_IN_APPEAL -> {
                listImage = arguments?.getStringArrayList(EXTRA_IMAGE_LIST)?.map { FashionImage(it, emptyList()) }
            }
            // The review images come from the shared activity-scoped view model, not from the
            // arguments. onDestroyView clears that list once the fragment is removed, so a rebuilt
            // view still sees it.
            CREATED_IN_REVIEW -> {
                listImage = detailPageVM.reviewImageList.map { FashionImage(it, emptyList()) }
            }
        }

        // onStart runs on every return to the foreground, so this guard stops a second adapter and
        // a duplicate page callback being added. If the list was empty, the adapter stays null and
        // setup is tried again on the next start.
        if (binding.viewPager.adapter == null) setViewPager()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the shared review list when this fragment is removed so that it does not leak into
        // the next screen opened from a review.
        if (isRemoving) detailPageVM.deleteReviewImageList()
    }

    private fun setViewPager() {
        listImage?.let { images ->
            if (images.isNotEmpty()) {
                // Keeps two pages on each side of the current one alive, so nearby images are
                // ready before a swipe.
                binding.viewPager.offscreenPageLimit = 2
                binding.viewPager.adapter = ViewPagerAdapter(this, images)
                // Jumps to the requested image without animation. For example, 3 opens the fourth
                // image.
                binding.viewPager.setCurrentItem(arguments?.getInt(EXTRA_IMAGE_POSITION).orZero(), false)
                // The thumbnail strip is filled only when there are two or more images, so a
                // single image leaves it empty.
                if (images.size.orZero() > 1) {
                    (binding.previewRw.adapter as ThumbnailAdapter).submitList(images)
                }
                binding.viewPager.registerOnPageChangeCallback(OnPageChangeCallback())
            }
        }
    }

    private inner class OnPageChangeCallback : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // This fires repeatedly during a drag, and position is the page on the left of the
            // offset. Dragging from page 2 toward page 3 keeps reporting 2 until page 3 settles.
            thumbnailAdapter?.updateSelectedPosition(position)
            scrollToIndexPosition(requireActivity(), position)
        }
    }

    private fun scrollToIndexPosition(context: Context, position: Int) {
        // A new scroller is built on every call because each run targets a single position.
        val thumbnailScroller: LinearSmoothScroller = object : LinearSmoothScroller(context) {
            override fun getVerticalSnapPreference(): Int {
                return SNAP_TO_END
            }
        }
        thumbnailScroller.targetPosition = position
        // Nothing happens if the strip has no layout manager.
        binding.previewRw.layoutManager?.startSmoothScroll(thumbnailScroller)
    }

    private fun setupSystemUi() {
        val statusBarColor = ContextCompat.getColor(requireActivity(), R.color.white)
        getMainActivity(this).window.statusBarColor = statusBarColor
        // Assigning the flags replaces any previous ones, leaving only dark status-bar icons on
        // the white bar.
        getMainActivity(this).window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    class ViewPagerAdapter private constructor(
        fragmentManager: FragmentManager, lifecycle: Lifecycle, val list: List<FashionImage>
    ) : FragmentStateAdapter(fragmentManager, lifecycle) {

        constructor(fragmentActivity: FragmentActivity, list: List<FashionImage>) :
            this(fragmentActivity.supportFragmentManager, fragmentActivity.lifecycle, list)

        /**
         * This is the constructor setViewPager uses. The page fragments live in the child manager
         * and follow this fragment's view lifecycle.
         */
        constructor(fragment: Fragment, list: List<FashionImage>) :
            this(fragment.childFragmentManager, fragment.viewLifecycleOwner.lifecycle, list)

        override fun getItemCount(): Int {
            return list.size
        }
        override fun createFragment(position: Int): Fragment {
            return FragmentImageFullScreen().apply {
                arguments = Bundle().apply {
                    // Each page receives its URL and index under these keys.
                    putString("extra_image_url", list[position].image)
                    putInt("extra_position", position)
                }

            }
        }
    }

}
