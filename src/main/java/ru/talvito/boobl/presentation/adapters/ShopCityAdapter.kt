/*
 * Shows a fixed list of CityWithShops, one row per city with its name. The list is given once to
 * the constructor and read by position and size. Tapping a row passes that city to the optional
 * callback.
 */
package ru.talvito.boobl.presentation.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.talvito.boobl.databinding.RvCityNameBinding
import ru.talvito.boobl.models.CityWithShops

/**
 * When onClick is null, rows still bind but a tap does nothing.
 */
class ShopCityAdapter(
    private val onClick: ((CityWithShops) -> Unit)?,
    val list: List<CityWithShops>
) : RecyclerView.Adapter<ShopCityAdapter.CityVH>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CityVH {
        return CityVH(
            RvCityNameBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            onClick
        )
    }

    override fun onBindViewHolder(holder: CityVH, position: Int) {
        holder.bind(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class CityVH(
        private var binding: RvCityNameBinding,
        private val onClick: ((CityWithShops) -> Unit)?
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(city: CityWithShops) {

            binding.name.text = city.cityName
            // The listener is set again on each bind, so a recycled row reports the city it shows
            // now.
            binding.root.setOnClickListener {
                onClick?.invoke(city)
            }
        }

    }
}
