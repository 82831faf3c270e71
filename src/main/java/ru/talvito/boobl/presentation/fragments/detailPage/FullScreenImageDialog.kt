/*
 * Dialog that pages through the image URLs of the product held by DetailPageViewModel, starting at
 * that model's stored pager position. All three view models are activity-scoped, so the dialog
 * reads the same instances as the screen that opens it. The factory for DetailPageViewModel needs
 * the other two view models. The view is inflated in onCreateView and the close button is wired in
 * onViewCreated. The pager is filled in onStart, and any exception there dismisses the dialog.
 */
package ru.talvito.boobl.presentation.fragments.detailPage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.FragmentFullScreenImageBinding
import ru.talvito.boobl.databinding.LayoutDetailImageBinding
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.fragments.cart.CartViewModel
import ru.talvito.boobl.utils.makeLink
import ru.talvito.boobl.utils.orZero

class FullScreenImageDialog : DialogFragment() {
    companion object {
        const val FULL_SCREEN_IMAGE_DIALOG = "full_screen_image_dialog"
    }

    private var _binding: LayoutDetailImageBinding? = null
    /**
     * Throws if read before onCreateView has set _binding.
     */
    private val binding: LayoutDetailImageBinding get() = _binding!!
    private var imageList: List<String>? = null

    private val mainActivityVM: MainActivityViewModel by activityViewModels()
    private val cartVM: CartViewModel by activityViewModels { CartViewModel.Factory(mainActivityVM) }
    private val viewModel: DetailPageViewModel by activityViewModels {
        DetailPageViewModel.DetailPageVMFactory(
            mainActivityVM,
            cartVM
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate so the style is in place before the dialog window is created.
        setStyle(STYLE_NORMAL, R.style.SizeDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = LayoutDetailImageBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The detail-image layout is reused here, so its chip group is hidden and its close button
        // is shown; the close button dismisses the dialog.
        binding.chipGroup.visibility = View.GONE
        binding.closeBtn.visibility = View.VISIBLE
        binding.closeBtn.setOnClickListener {
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Recomputed on every start. It is null when the view model has no product or the product
        // has no images, and in that case the pager gets an empty adapter.
        imageList = viewModel.product?.images?.map { image -> image.url }
        // Any exception thrown while filling the pager closes the dialog instead of propagating.
        try {
            setupViewPager()
        } catch (exception: Exception) {
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The list is dropped together with the view, and the next onStart rebuilds it.
        imageList = null
    }

    private fun setupViewPager() {
        binding.productVP.adapter = ViewPagerAdapter(imageList ?: listOf())

        val position = viewModel.viewPagerPosition
        // Passing false jumps to the page without animation. ViewPager2 clamps the position to the
        // adapter's range and ignores the call when the adapter is empty.
        binding.productVP.setCurrentItem(position, false)

        // Indicators are set up only for two or more images; for example, 3 URLs gives
        // initialize(3, position). With 0 or 1 image they are left uninitialized.
        if (imageList?.size.orZero() > 1) {
            binding.indicators.initialize(
                imageList?.size.orZero(),
                position
            )
        }

        binding.productVP.registerOnPageChangeCallback(OnPageChangeCallback())
    }

    private inner class OnPageChangeCallback : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            // Adding the offset gives a fractional position, so the indicator follows the swipe;
            // for example, halfway from page 1 to page 2 gives 1.5.
            binding.indicators.setPosition(position + positionOffset)
        }
    }

    /**
     * One page per URL string. Each page inflates the single-image layout and loads its URL with
     * Glide, falling back to the placeholder drawable on error.
     */
    class ViewPagerAdapter(private val list: List<String>) :
        RecyclerView.Adapter<ViewPagerAdapter.PagerVH>() {

        class PagerVH(private val binding: FragmentFullScreenImageBinding) :
            RecyclerView.ViewHolder(binding.root) {

            fun bind(image: String) {
                Glide.with(itemView.context)
                    .load(makeLink(image))
                    .error(R.drawable.placeholder)
                    .into(binding.image)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PagerVH {
            return PagerVH(
                FragmentFullScreenImageBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
        }

        override fun onBindViewHolder(holder: PagerVH, position: Int) {
            // Positions run from 0 to list.size - 1, matching getItemCount.
            holder.bind(list[position])
        }

        override fun getItemCount(): Int {
            return list.size
        }
    }
}
