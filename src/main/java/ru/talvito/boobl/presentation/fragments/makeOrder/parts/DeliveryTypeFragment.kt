/*
 * Shows the delivery-type step of making an order as two cards, pickup and address, and reports a
 * tapped card's type to the order view model. That view model is activity-scoped, so its state
 * outlives this fragment's view and is shared with fragments of the same activity that request it.
 * Listeners are attached once per view; each receiving-state event then rebinds both cards, and
 * the clicks read back the tags written by that rebind.
 */
package ru.talvito.boobl.presentation.fragments.makeOrder.parts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.parseAsHtml
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.FragmentMakeOrderDeliveryTypeBinding
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.fragments.makeOrder.MakeOrderViewModel
import ru.talvito.boobl.presentation.fragments.makeOrder.utils.ReceivingState

class DeliveryTypeFragment : Fragment() {
    private val mainActivityVM: MainActivityViewModel by activityViewModels()
    /**
     * The factory runs only if the activity holds no MakeOrderViewModel yet, and then hands it the
     * activity's MainActivityViewModel.
     */
    private val makeOrderVM: MakeOrderViewModel by activityViewModels {
        MakeOrderViewModel.Factory(mainActivityVM)
    }
    private lateinit var binding: FragmentMakeOrderDeliveryTypeBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Set here on every view creation; reading binding before the first call throws.
        binding = FragmentMakeOrderDeliveryTypeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setListeners()
        setObservers()
    }

    private fun setListeners() {
        // Each card carries its receiving type in the view tag (set in onReceivingStateChanged)
        binding.typeAddress.root.setOnClickListener {
            makeOrderVM.selectInnerReceivingType(it.tag as ReceivingState.InnerType)
        }
        binding.typePickup.root.setOnClickListener {
            makeOrderVM.selectInnerReceivingType(it.tag as ReceivingState.InnerType)
        }
    }

    private fun setObservers() {
        // The event payload is ignored; each emission rereads receivingState from the view model,
        // and observing with viewLifecycleOwner ties the observer to the current view.
        makeOrderVM.receivingStateUpdatedEvent.observe(viewLifecycleOwner) {
            onReceivingStateChanged()
        }
    }

    private fun onReceivingStateChanged() {
        // With no receiving state yet, the cards keep their current visibility and tags.
        val receivingState = makeOrderVM.receivingState ?: return

        // Only available types are bound. A card whose type is absent is hidden here, so it
        // cannot be clicked with the tag it had before.
        binding.typePickup.root.isVisible = false
        binding.typeAddress.root.isVisible = false
        // Example: if availableInnerTypes holds only PICKUP, the address card stays hidden and
        // only the pickup card is shown and tagged.
        for (type in receivingState.availableInnerTypes) {
            when (type) {

                is ReceivingState.PICKUP -> binding.typePickup.apply {
                    image.setImageResource(R.drawable.ic_delivery_type_pickup)

                    // A null title or description leaves the text empty; otherwise HTML markup in
                    // it is rendered.
                    title.text = type.title?.parseAsHtml()
                    description.text = type.description?.parseAsHtml()

                    root.isVisible = true
                    // Only the card whose type equals selectedInnerType gets the active
                    // background, so a changed selection repaints both cards.
                    if (receivingState.selectedInnerType == type) {
                        root.setBackgroundResource(R.drawable.bg_delivery_type_active)
                    } else {
                        root.setBackgroundResource(R.drawable.bg_delivery_type_inactive)
                    }
                    root.tag = type
                    root.requestLayout()
                }

                is ReceivingState.ADDRESS -> binding.typeAddress.apply {
                    image.setImageResource(R.drawable.ic_delivery_type_address)

                    title.text = type.title?.parseAsHtml()
                    description.text = type.description?.parseAsHtml()

                    root.isVisible = true
                    if (receivingState.selectedInnerType == type) {
                        root.setBackgroundResource(R.drawable.bg_delivery_type_active)
                    } else {
                        root.setBackgroundResource(R.drawable.bg_delivery_type_inactive)
                    }
                    // As with pickup, this ADDRESS object is what selectInnerReceivingType
                    // receives when the card is tapped.
                    root.tag = type
                    root.requestLayout()
                }
            }
        }
    }
}
