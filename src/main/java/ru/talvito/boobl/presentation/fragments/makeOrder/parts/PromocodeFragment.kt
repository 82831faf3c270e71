/*
 * Lets the user enter, apply and clear a promo code during checkout, and shows the coupon state
 * that the shared ordering view model reports. Each edit enables or disables the apply button and
 * is forwarded to the activity view model. The apply button, the clear button and the keyboard's
 * Done action ask the ordering view model to update the order with "enterCoupon" or
 * "removeCoupon". Observers are registered before listeners.
 */
package ru.talvito.boobl.presentation.fragments.makeOrder.parts

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import ru.talvito.boobl.R
import ru.talvito.boobl.api.responses.OrderingResponse
import ru.talvito.boobl.databinding.FragmentMakeOrderPromocodeBinding
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.fragments.makeOrder.MakeOrderViewModel
import ru.talvito.boobl.utils.hideKeyboard

class PromocodeFragment : Fragment() {

    private lateinit var binding: FragmentMakeOrderPromocodeBinding

    private val mainActivityVM: MainActivityViewModel by activityViewModels()
    /**
     * Both view models are activity-scoped, so other checkout screens share this order state; the
     * factory is handed mainActivityVM.
     */
    private val makeOrderVM: MakeOrderViewModel by activityViewModels { MakeOrderViewModel.Factory(mainActivityVM) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentMakeOrderPromocodeBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setObservers()
        setListeners()
    }

    private fun setListeners() {
        binding.editPromocode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Apply is enabled only while the field holds at least one character, so deleting
                // the last character disables it.
                binding.applyPromocode.isEnabled = s?.isNotEmpty() == true
                // Null text is sent as an empty string, so clearing the field also reaches the
                // activity view model.
                mainActivityVM.applyPromocode(s?.toString() ?: "")
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        binding.applyPromocode.setOnClickListener {
            makeOrderVM.updateOrdering("enterCoupon")
            binding.editPromocode.windowToken.hideKeyboard(requireActivity())
        }

        binding.clearPromocode.setOnClickListener {
            makeOrderVM.updateOrdering("removeCoupon")
            binding.editPromocode.windowToken.hideKeyboard(requireActivity())
        }

        // Done with an empty field sends nothing; returning true consumes every editor action, not
        // only Done.
        binding.editPromocode.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (v.text.isNotEmpty()) {
                    makeOrderVM.updateOrdering("enterCoupon")
                    v.windowToken.hideKeyboard(requireActivity())
                }
            }
            true
        }
    }

    private fun setObservers() {
        makeOrderVM.coupon.observe(viewLifecycleOwner, ::onPromoCodeChanged)
    }

    private fun onPromoCodeChanged(coupon: OrderingResponse.Coupon?) {
        val colorGreen = requireActivity().let { ContextCompat.getColor(it, R.color.text_green) }
        val colorRed = requireActivity().let { ContextCompat.getColor(it, R.color.text_red) }

        // A null coupon empties the field, and since setText fires onTextChanged, each update also
        // re-sends the code and resets the apply button.
        binding.editPromocode.setText(coupon?.coupon)
        binding.promocodeHint.text = coupon?.status_text
        // Green only when active equals exactly "Y"; anything else gives red.
        binding.promocodeHint.setTextColor(if (coupon?.active == "Y") colorGreen else colorRed)
        binding.promocodeHint.visibility = if (coupon != null) View.VISIBLE else View.GONE
        binding.clearPromocode.visibility = if (coupon == null) View.GONE else View.VISIBLE
    }

}
