/*
 * Shows the pickup point chosen for an order and lets the user choose another. The fragment
 * observes the pickup value of a MakeOrderViewModel shared at activity scope. On each change it
 * either clears the card container or builds a shop card in it, and switches the button label
 * between select and change. The button stores PICKUPS as the map mode in that view model, then
 * navigates to the pickup point screen.
 */
package ru.talvito.boobl.presentation.fragments.makeOrder.parts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.FragmentMakeOrderPickupBinding
import ru.talvito.boobl.databinding.LayoutShopBinding
import ru.talvito.boobl.models.PickupPoint
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.fragments.makeOrder.MakeOrderViewModel
import ru.talvito.boobl.presentation.fragments.makeOrder.adapters.PickupPointAdapter

class PickupFragment : Fragment() {

    private lateinit var binding: FragmentMakeOrderPickupBinding

    private val mainActivityVM: MainActivityViewModel by activityViewModels()
    /**
     * Built through a Factory that takes the activity-scoped MainActivityViewModel, so every
     * fragment of this activity shares one instance.
     */
    private val makeOrderVM: MakeOrderViewModel by activityViewModels {
        MakeOrderViewModel.Factory(mainActivityVM)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMakeOrderPickupBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setObservers()
        setListeners()
    }

    private fun setObservers() {
        // Bound to viewLifecycleOwner so updates stop with the view; the current value arrives on
        // subscribe, so the card is drawn on every view recreation.
        makeOrderVM.pickup.observe(viewLifecycleOwner) { onPickupPointChanged(it) }
    }

    private fun onPickupPointChanged(pickupPoint: PickupPoint?) {
        if (pickupPoint == null) {
            hidePickupPoint()
            binding.changePickupButton.text = getString(R.string.buttonSelectPickup)
        } else {
            showPickupPoint(pickupPoint)
            binding.changePickupButton.text = getString(R.string.buttonChangePickup)
        }
    }

    private fun hidePickupPoint() {
        binding.pickupContainer.removeAllViews()
    }

    private fun showPickupPoint(pickupPoint: PickupPoint) {
        val layoutInflater = layoutInflater
        val bind = LayoutShopBinding.inflate(layoutInflater, binding.pickupContainer, false)
        // Reuses the list adapter's view holder to render one card outside a list; bind is given
        // an empty lambda.
        val pickupPointVH = PickupPointAdapter.PickupPointVH(bind, null, makeOrderVM)
        pickupPointVH.bind(pickupPoint) {}
        pickupPointVH.hideButtonAndDivider()
        pickupPointVH.showSchedule(pickupPoint.schedule)
        binding.pickupContainer.addView(pickupPointVH.itemView)
    }

    private fun setListeners() {
        binding.changePickupButton.setOnClickListener {
            // Set before navigating so the value is already in the shared view model when the next
            // screen starts.
            makeOrderVM.mapMode = MakeOrderViewModel.MapMode.PICKUPS
            findNavController().navigate(R.id.action_makeOrderFragment_to_pickupPointFragment)
        }
    }
}
