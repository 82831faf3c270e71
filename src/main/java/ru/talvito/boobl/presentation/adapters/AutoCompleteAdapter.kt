/*
 * Feeds address suggestions to a dropdown. Callers set the candidate list through the constructor
 * or updateList, each filter pass publishes that whole list into the adapter's items, and getView
 * renders them one row at a time. The filter never narrows by the typed text, so the rows shown
 * are exactly the last list given.
 */
package ru.talvito.boobl.presentation.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import ru.talvito.boobl.databinding.AddressDropdownItemBinding
import ru.talvito.boobl.models.DaDataAddress

class AutoCompleteAdapter(
    context: Context,
    private val resource: Int,
    private val textViewResource: Int,
    private var list: List<DaDataAddress.Address>,
    private val isBitrixCityChoose: Boolean = false
) : ArrayAdapter<DaDataAddress.Address>(context, resource, textViewResource, list) {

    /**
     * Holds only the binding of the row most recently built or rebound; each getView call
     * overwrites it before it is used.
     */
    private var binding: AddressDropdownItemBinding? = null

    /**
     * Changes only what the next filter pass reports; the visible rows stay as they are until the
     * filter runs again.
     */
    fun updateList(newList: List<DaDataAddress.Address>) {
        list = newList.toMutableList()
    }


    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        if (convertView != null) {
            binding = AddressDropdownItemBinding.bind(convertView)
            view = convertView
        } else {
            binding =
                AddressDropdownItemBinding.inflate(LayoutInflater.from(context), parent, false)
            view = binding!!.root
        }
        // City choice shows the city, then the region, separated by a space; otherwise the row
        // shows the full suggestion text.
        binding!!.addressText.text = if (isBitrixCityChoose) {
            "${getItem(position)?.data?.city} ${getItem(position)?.data?.region}"
        } else {
            getItem(position)?.value
        }
        return view
    }

    override fun getFilter(): Filter {
        return CustomFilter()
    }

    inner class CustomFilter : Filter() {
        /**
         * The constraint is unused, so every pass reports the full current list and its size,
         * whatever text was typed.
         */
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            var filterResults = FilterResults()
            filterResults.values = list
            filterResults.count = list.size
            return filterResults
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // A copy: the published list may be this adapter's own backing list, which clear()
            // empties.
            @Suppress("UNCHECKED_CAST")
            val values = (results?.values as? List<DaDataAddress.Address>).orEmpty().toList()
            // The published list replaces the adapter's items whenever they differ, so new
            // suggestions show and earlier ones neither stay nor pile up.
            if ((0 until count).map { getItem(it) } != values) {
                clear()
                addAll(values)
            }
            notifyDataSetChanged()
        }
    }

}
