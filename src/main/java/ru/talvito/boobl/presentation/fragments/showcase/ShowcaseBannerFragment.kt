/*
 * Builds a showcase banner entirely in code: a flat card with rounded corners taken from a
 * dimension resource, wrapping a plain image view, with no layout file or arguments involved.
 */
package ru.talvito.boobl.presentation.fragments.showcase

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import ru.talvito.boobl.R

class ShowcaseBannerFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val cardView = CardView(requireActivity())
        cardView.elevation = 0f
        cardView.radius =
            resources.getDimension(R.dimen.mediumBigCorners)

        val image = ImageView(requireActivity())
        // The image has no drawable set here, so its white background is all the card shows.
        image.setBackgroundColor(Color.parseColor("#ffffff"))
        cardView.addView(image)

        return cardView
    }
}
