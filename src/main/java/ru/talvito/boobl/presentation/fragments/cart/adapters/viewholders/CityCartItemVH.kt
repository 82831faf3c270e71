/*
 * Draws the cart row that shows the user's city. getViewHolder inflates the row binding. bind
 * builds the title from a string resource with the city name and colors the name with the orange
 * color resource. A tap anywhere on the row asks CartViewModel to start a city change.
 */
package ru.talvito.boobl.presentation.fragments.cart.adapters.viewholders

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.RvCartItemCityBinding
import ru.talvito.boobl.models.CartItem
import ru.talvito.boobl.models.CityCartItem
import ru.talvito.boobl.presentation.fragments.cart.CartViewModel

class CityCartItemVH(private val binding: RvCartItemCityBinding) : CartItemVH(binding.root) {
    companion object {
        fun getViewHolder(parent: ViewGroup): CityCartItemVH {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = RvCartItemCityBinding.inflate(layoutInflater, parent, false)
            return CityCartItemVH(binding)
        }
    }

    override fun bind(
        cartItem: CartItem,
        cartVM: CartViewModel
    ) {
        // Throws ClassCastException unless this holder is bound to a CityCartItem.
        cartItem as CityCartItem

        val context = itemView.context
        val text = context.getString(R.string.yourCity, cartItem.cityName)
        val ss = SpannableStringBuilder(text)
        val spanColor = ContextCompat.getColor(context, R.color.orange)
        // Highlight the city name at the end of the title
        ss.setSpan(
            ForegroundColorSpan(spanColor),
            ss.length - cartItem.cityName.length,
            ss.length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )

        binding.title.text = ss

        binding.root.setOnClickListener {
            cartVM.sendChangeCityEvent()
        }
    }
}
