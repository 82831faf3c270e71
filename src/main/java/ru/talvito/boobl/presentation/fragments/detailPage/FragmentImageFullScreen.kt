/*
 * Shows one image full screen. onCreateView inflates the layout and sets the activity status bar
 * color. It then has Glide load the image whose address is read from the fragment's arguments
 * under EXTRA_IMAGE_URL.
 */
package ru.talvito.boobl.presentation.fragments.detailPage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.FragmentFullScreenImageBinding
import ru.talvito.boobl.utils.getMainActivity
import ru.talvito.boobl.utils.makeLink

class FragmentImageFullScreen : Fragment() {

    companion object {
        const val EXTRA_IMAGE_URL = "extra_image_url"
        const val EXTRA_POSITION = "extra_position"
    }

    private lateinit var binding: FragmentFullScreenImageBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentFullScreenImageBinding.inflate(layoutInflater, container, false)
        setupSystemUi()

        // A missing arguments bundle or a missing key gives null here, and that null is still
        // passed through makeLink. If Glide fails to load the image, the placeholder drawable is
        // shown instead.
        val imageUrl = arguments?.getString(EXTRA_IMAGE_URL)
        Glide.with(binding.root)
            .load(makeLink(imageUrl))
            .error(R.drawable.placeholder)
            .into(binding.image)
        return binding.root
    }

    private fun setupSystemUi() {
        // The color is resolved through requireActivity, so this call must run while the fragment
        // is attached, as it is during onCreateView.
        val white = ContextCompat.getColor(requireActivity(), R.color.white)
        getMainActivity().window.statusBarColor = white
    }
}
