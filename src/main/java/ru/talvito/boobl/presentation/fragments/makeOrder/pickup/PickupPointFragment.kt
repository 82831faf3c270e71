/*
 * Frames the pickup-point screen. It sets up the toolbar and returns to the make-order screen once
 * makeOrderVM signals that a shop or point was picked.
 */
package ru.talvito.boobl.presentation.fragments.makeOrder.pickup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.google.android.material.appbar.MaterialToolbar
import ru.talvito.boobl.R
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.fragments.makeOrder.MakeOrderViewModel
import ru.talvito.boobl.utils.EmptyEvent

/**
 * Hosts PickupPointMapFragment and PickupPointListFragment, which fragment_pickup_point places;
 * both read the shops or pickup points from the activity's MakeOrderViewModel. A shop or point
 * chosen in either (list row or point dialog) brings the user back to the make-order screen.
 */
class PickupPointFragment : Fragment() {

    private val mainActivityVM: MainActivityViewModel by activityViewModels()
    /**
     * Uses the same Factory and activity scope as the other make-order screens, so this is the
     * MakeOrderViewModel instance the activity already holds.
     */
    private val makeOrderVM: MakeOrderViewModel by activityViewModels { MakeOrderViewModel.Factory(mainActivityVM) }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_pickup_point, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toolbar lookup is nullable, so a layout without a toolbar simply gets no back
        // handler.
        view.findViewById<MaterialToolbar?>(R.id.toolbar)
            ?.setNavigationOnClickListener { findNavController().popBackStack() }
        // EventObserver handles each selection once, so coming back to a view with an old event
        // does not pop again.
        makeOrderVM.pickupPointSelectedEvent.observe(viewLifecycleOwner, EmptyEvent.EventObserver {
            findNavController().popBackStack()
        })
    }
}
