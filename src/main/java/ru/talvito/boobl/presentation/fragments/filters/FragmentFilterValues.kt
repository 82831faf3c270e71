/*
 * Shows and edits the values of the filter that FiltersViewModel.selectedFilter points to, in a
 * list whose mode depends on the filter's code. The adapter holds the working copy: the clear menu
 * item resets it, and only the apply button writes the adapter's list back through setFilters
 * before returning.
 */
package ru.talvito.boobl.presentation.fragments.filters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import ru.talvito.boobl.R
import ru.talvito.boobl.presentation.adapters.FilterValuesListAdapter

/**
 * All values of the filter chosen on the filters screen. The choice goes back to the shared
 * FiltersViewModel only through the apply button; leaving by the toolbar discards it.
 */
class FragmentFilterValues : Fragment() {

    private val filtersVM: FiltersViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_filter_values, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val filter = filtersVM.selectedFilter

        // Sizes are shown as toggle chips, every other filter as a checkbox list.
        val adapter = FilterValuesListAdapter(
            if (filter?.code1 == FiltersViewModel.FILTER_SIZE_CODE) FilterValuesListAdapter.MODE.SIZE
            else FilterValuesListAdapter.MODE.COMMON
        )
        view.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = adapter
        // A null filter or null values give an empty list, and toMutableList gives the adapter its
        // own list rather than the filter's.
        adapter.submitList(filter?.values.orEmpty().toMutableList())

        view.findViewById<Toolbar>(R.id.toolbar)!!.apply {
            title = filter?.title
            setNavigationOnClickListener { findNavController().popBackStack() }
            setOnMenuItemClickListener { item ->
                if (item.itemId == R.id.clearAllFilters) adapter.resetList()
                // Every menu item counts as handled, whether it is clearAllFilters or not.
                true
            }
        }

        view.findViewById<Button>(R.id.apply)!!.setOnClickListener {
            // setFilters runs before popBackStack, so the choice is stored before the screen is
            // left.
            filtersVM.setFilters(adapter.currentList)
            findNavController().popBackStack()
        }
    }
}
