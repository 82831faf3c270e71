/*
 * Shows one shop or pickup point in a bottom sheet, found by the ID argument in the list that
 * matches the shared order view model's map mode. Both view models are activity-scoped, so the
 * sheet reads and changes the same state as the screen that opened it. A post office with no
 * schedule is shown only after its schedule event arrives; any other point is shown at once. The
 * card reuses the list adapter's view holder, and choosing it selects the point for the current
 * mode and closes the sheet.
 */
package ru.talvito.boobl.presentation.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.DialogPickupPointBinding
import ru.talvito.boobl.databinding.LayoutShopBinding
import ru.talvito.boobl.models.PickupPoint
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.fragments.makeOrder.MakeOrderViewModel
import ru.talvito.boobl.presentation.fragments.makeOrder.adapters.PickupPointAdapter

class PickupPointDialog : BottomSheetDialogFragment() {

    companion object {
        const val EXTRA_PICKUP_POINT_ID = "extra_pickup_point_id"
    }

    private lateinit var binding: DialogPickupPointBinding

    private val mainActivityVM: MainActivityViewModel by activityViewModels()
    /**
     * The factory receives the activity view model; an instance that already exists in the
     * activity scope is returned as is.
     */
    private val makeOrderVM: MakeOrderViewModel by activityViewModels {
        MakeOrderViewModel.Factory(mainActivityVM)
    }

    private var pickupPoint: PickupPoint? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogPickupPointBinding.inflate(inflater, container, false)

        // The label depends on whether the sheet was opened from the shop map or from the pickup
        // list.
        binding.returnButton.text = if (makeOrderVM.mapMode == MakeOrderViewModel.MapMode.SHOPS)
            getString(R.string.returnToShopsButton) else getString(R.string.returnToListButton)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each schedule event renders the point the view model returns for the current one.
        makeOrderVM.getNewScheduleEvent.observe(viewLifecycleOwner) {
            setNewPickupPoint()
        }

        try {
            val available = when (makeOrderVM.mapMode) {
                MakeOrderViewModel.MapMode.SHOPS -> {
                    makeOrderVM.shops
                }

                MakeOrderViewModel.MapMode.PICKUPS -> {
                    // A narrowed pickup selection wins over the full pickup list when it is
                    // non-null.
                    makeOrderVM.selectedPickups ?: makeOrderVM.pickups
                }

                else -> {
                    throw IllegalStateException("Wrong map mode.")
                }
            }

            // No match throws here, so the catch below handles it like an unknown mode.
            pickupPoint = available.find {
                it.id == arguments?.getString(EXTRA_PICKUP_POINT_ID)
            } ?: throw IllegalArgumentException("Can not find pickup point.")
        } catch (e: Exception) {
            // Failures are recorded as a Crashlytics key, not rethrown. Execution goes on with
            // pickupPoint null, so the check below falls to showPickupPoint, which returns at
            // once.
            Firebase.crashlytics.setCustomKey("onViewCreated PickupPointDialog", e.message.toString())
            dismiss()
        }

        // Post offices without a schedule load it first; the point is shown when the schedule event arrives
        if (pickupPoint?.typeDeliveryCompany == "POSTOFFICE" && pickupPoint?.schedule.isNullOrEmpty())
            makeOrderVM.getScheduleList(pickupPoint?.id ?: "") else showPickupPoint(pickupPoint)

        binding.returnButton.setOnClickListener {
            dismiss()
        }
    }

    private fun setNewPickupPoint() {
        showPickupPoint(makeOrderVM.setNewSchedulePickupPoint(pickupPoint))
    }

    private fun showPickupPoint(pickupPoint: PickupPoint?) {
        if (pickupPoint == null) return

        val pickupPointHolder = LayoutShopBinding.inflate(layoutInflater, binding.shopContainer, false)

        PickupPointAdapter.PickupPointVH(pickupPointHolder, null, makeOrderVM).apply {
            // The click argument is ignored; the captured point is selected.
            bind(pickupPoint) { _ ->
                when (makeOrderVM.mapMode) {
                    MakeOrderViewModel.MapMode.SHOPS -> makeOrderVM.selectShop(pickupPoint)
                    MakeOrderViewModel.MapMode.PICKUPS -> makeOrderVM.selectPickup(pickupPoint)
                    else -> {
                        throw IllegalStateException("Wrong map mode.")
                    }
                }
                dismiss()
            }
            hideDivider()
            showSchedule(pickupPoint.schedule)
        }
            .run {
                binding.shopContainer.addView(itemView)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before the dialog is built, or the theme has no
        // effect.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
    }
}
