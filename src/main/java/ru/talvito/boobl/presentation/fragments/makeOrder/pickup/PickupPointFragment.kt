package ru.talvito.boobl.presentation.fragments.makeOrder.pickup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.android.material.appbar.MaterialToolbar
import ru.talvito.boobl.R

/**
 * Hosts PickupPointMapFragment and PickupPointListFragment, which fragment_pickup_point places;
 * both read the shops or pickup points from the activity's MakeOrderViewModel.
 */
class PickupPointFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_pickup_point, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<MaterialToolbar?>(R.id.toolbar)
            ?.setNavigationOnClickListener { findNavController().popBackStack() }
    }
}
