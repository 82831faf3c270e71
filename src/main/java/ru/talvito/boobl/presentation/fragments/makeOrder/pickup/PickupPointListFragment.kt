/*
 * Shows a list of shops or pickup points taken from MakeOrderViewModel, which is scoped to the
 * activity and built from MainActivityViewModel. When the view is created, the list is chosen by
 * the view model's map mode and handed to a PickupPointAdapter. If that fails, a toast shows the
 * error message and the screen pops back. Later, each submitPickupListEvent resubmits the filtered
 * or full pickup list to the same adapter.
 */
package ru.talvito.boobl.presentation.fragments.makeOrder.pickup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import ru.talvito.boobl.databinding.FragmentPickupPointListBinding
import ru.talvito.boobl.models.PickupPoint
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.fragments.makeOrder.MakeOrderViewModel
import ru.talvito.boobl.presentation.fragments.makeOrder.adapters.PickupPointAdapter
import ru.talvito.boobl.utils.EmptyEvent

class PickupPointListFragment : Fragment() {

    private lateinit var binding: FragmentPickupPointListBinding

    private val mainActivityVM: MainActivityViewModel by activityViewModels()
    /**
     * The factory needs the activity's MainActivityViewModel, so both view models outlive this
     * fragment and are shared with other screens of the activity.
     */
    private val makeOrderVM: MakeOrderViewModel by activityViewModels {
        MakeOrderViewModel.Factory(mainActivityVM)
    }

    /**
     * Uses selectedPickups when it is non-null and falls back to all pickups otherwise. This
     * happens whatever the current map mode is.
     */
    private val submitPickupListEventObserver = EmptyEvent.EventObserver {
        submitList(makeOrderVM.selectedPickups ?: makeOrderVM.pickups)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPickupPointListBinding.inflate(inflater, container, false)
        // The title is hidden and the list container's margins are zeroed. The cast assumes the
        // container sits inside a FrameLayout.
        binding.title.visibility = View.GONE
        (binding.linearLayout.layoutParams as FrameLayout.LayoutParams).setMargins(0, 0, 0, 0)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any exception while building the list is caught here, including the error thrown for an
        // unsupported map mode.
        try {
            setupRecyclerView()
        } catch (e: Exception) {
            Toast.makeText(requireActivity(), e.message.toString(), Toast.LENGTH_SHORT)
                .show()
            findNavController().popBackStack()
        }
        // Observing with viewLifecycleOwner stops updates once the view is destroyed.
        makeOrderVM
            .submitPickupListEvent
            .observe(viewLifecycleOwner, submitPickupListEventObserver)
    }

    private fun setupRecyclerView() {
        val adapter = PickupPointAdapter(makeOrderVM)
        binding.recyclerView.adapter = adapter
        val pickups: List<PickupPoint> = when (makeOrderVM.mapMode) {
            MakeOrderViewModel.MapMode.SHOPS -> makeOrderVM.shops
            MakeOrderViewModel.MapMode.PICKUPS -> {
                val pickups = mutableListOf<PickupPoint>()
                val selectedPickups = makeOrderVM.selectedPickups ?: makeOrderVM.pickups
                pickups.addAll(selectedPickups)
                // For example, pickups with ids 1, 2 and 3 and a current pickup with id 2 end up
                // ordered 2, 1, 3. With no match, or no current pickup, the order stays unchanged.
                val selectedPickup = pickups
                    .find { pickupPoint ->
                        pickupPoint.id == makeOrderVM.pickup.value?.id
                    }
                // The currently chosen pickup point goes first, the rest follow
                if (selectedPickup != null) {
                    pickups.clear()
                    pickups.add(selectedPickup)
                    pickups.addAll(
                        selectedPickups.filter { pickup ->
                            pickup.id != selectedPickup.id
                        }
                    )
                }
                pickups
            }
            else -> error("Wrong map mode.")
        }
        adapter.submitList(pickups)
    }

    /**
     * The cast expects the PickupPointAdapter installed by setupRecyclerView.
     */
    private fun submitList(pickupPoint: List<PickupPoint>) {
        (binding.recyclerView.adapter as PickupPointAdapter)
            .submitList(pickupPoint)
    }
}
