/*
 * Shows one product image in a fragment and reacts to taps on it according to where the fragment
 * was created. The arguments bundle supplies the image URL, product URL, origin code and image
 * position. The view binding exists between onCreateView and onDestroyView. Taps from the fashion
 * or showcase screens send the product link to the activity-scoped main view model, while taps in
 * the fill window send the image position to the shared detail page view model.
 */
package ru.talvito.boobl.presentation.fragments.detailPage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.bumptech.glide.Glide
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.FragmentDetailImageProductBinding
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.utils.makeLink
import ru.talvito.boobl.utils.orZero

class FragmentDetailImage : Fragment() {

    private val mainActivityVM: MainActivityViewModel by activityViewModels()
    private val detailPageVM: DetailPageViewModel by activityViewModels()

    private var bindingProp: FragmentDetailImageProductBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, when bindingProp is null.
     */
    private val binding get() = bindingProp!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        bindingProp = FragmentDetailImageProductBinding.inflate(inflater)

        val image = arguments?.getString(EXTRA_IMAGE_URL)
        // getInt gives 0 for a missing key, which matches no origin code, so the image gets the
        // showcase width and taps do nothing.
        val whereFrom = arguments?.getInt(EXTRA_WHERE_FROM)
        var imageWidth = resources.displayMetrics.widthPixels
        //to load convenient width of image in showcase
        if (whereFrom == CREATED_IN_FASHION || whereFrom  == OPEN_ON_FILL_WINDOW) {} else {
            // For example, a screen 1080 pixels wide loads the image at 324 pixels.
            imageWidth = (imageWidth * SHOWCASE_IMAGE_TO_SCREEN_RATIO).toInt()
        }
        Glide
            .with(requireActivity())
            .load(makeLink(image))
            .override(imageWidth)
            .error(R.drawable.placeholder)
            .into(binding.productImage)

        binding.root.setOnClickListener {
            // A missing product URL is sent as an empty string.
            val link = arguments?.getString(EXTRA_PRODUCT_URL) ?: ""
            when (whereFrom) {
                CREATED_IN_FASHION -> {
                    mainActivityVM.sendDetailPageUrlEvent(link)
                }
                CREATED_IN_SHOWCASE -> {
                    mainActivityVM.sendDetailPageUrlEvent(link)
                }
                OPEN_ON_FILL_WINDOW -> {
                    detailPageVM.sendDetailImageUrlEvent(arguments?.getInt(EXTRA_IMAGE_POSITION).orZero())
                }
            }
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is released here.
        bindingProp = null
    }

    companion object {
        const val EXTRA_IMAGE_POSITION = "extra_image_position"
        const val EXTRA_PRODUCT_URL = "extra_product_url"
        const val EXTRA_IMAGE_URL = "extra_image_url"
        const val EXTRA_WHERE_FROM = "extra_where_from"
        const val SHOWCASE_IMAGE_TO_SCREEN_RATIO = 0.3
        const val CREATED_IN_SHOWCASE = 1
        const val OPEN_ON_FILL_WINDOW = 2
        const val CREATED_IN_FASHION = 3
    }
}
