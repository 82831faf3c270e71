/*
 * Shows City rows with a location name, an optional letter header or a divider, and a font and
 * colour chosen from the sort rank and the checked state. The header and divider are driven by the
 * letter field: a non-digit letter shows the header, a digit shows the divider, and null hides
 * both. A tap passes the name and locationId to the optional callback. DiffCallback matches rows
 * by locationId and rebinds them only when isChecked changes.
 */
package ru.talvito.boobl.presentation.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.RvLocationNameBinding
import ru.talvito.boobl.models.City

class CityAdapter(
    private val onClick: ((String, Int) -> Unit)?
) : ListAdapter<City, CityAdapter.CityVH>(DiffCallback) {

    class CityVH(
        private var binding: RvLocationNameBinding,
        private val onClick: ((String, Int) -> Unit)?
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(city: City) {
            binding.location.text = city.name

            // For example, 'A' shows the letter and hides the divider, '1' hides the letter and
            // shows the divider, and null hides both.
            binding.letter.visibility =
                if (city.letter?.isDigit() == false) View.VISIBLE
                else View.GONE
            binding.divider.visibility =
                if (city.letter?.isDigit() == true) View.VISIBLE
                else View.GONE

            // This reads the visibility assigned just above, so the letter text is only written
            // when the letter is a non-digit.
            if (binding.letter.isVisible) {
                binding.letter.text = city.letter.toString()
            }

            // The boundary is inclusive: sort 100 gets roboto_medium, while 101 gets
            // roboto_regular.
            val cityFont =
                if (city.sort <= 100) R.font.roboto_medium
                else R.font.roboto_regular

            binding.location.typeface = ResourcesCompat.getFont(
                itemView.context,
                cityFont
            )

            // Checked takes precedence over the sort rank, so a checked row is orange whatever its
            // sort value.
            val locationColor =
                if (city.isChecked) R.color.orange
                else if (city.sort <= 100) R.color.cityNameColor
                else R.color.regionNameColor

            binding.location.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    locationColor
                )
            )
            binding.root.setOnClickListener {
                // A null name is passed to the callback as an empty string, and locationId is
                // passed unchanged.
                onClick?.invoke(city.name ?: "", city.locationId)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CityVH {
        val binding = RvLocationNameBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return CityVH(binding, onClick)
    }

    override fun onBindViewHolder(holder: CityVH, position: Int) {
        holder.bind(getItem(position))
    }

    companion object DiffCallback : DiffUtil.ItemCallback<City>() {
        override fun areItemsTheSame(oldItem: City, newItem: City): Boolean {
            // Identity is locationId, so rows keep their positions across lists as long as the ids
            // stay the same.
            return oldItem.locationId == newItem.locationId
        }

        override fun areContentsTheSame(oldItem: City, newItem: City): Boolean {
            // Only isChecked is compared, so a change to the name, letter or sort with the same
            // isChecked value does not rebind the row.
            return oldItem.isChecked == newItem.isChecked
        }
    }
}
