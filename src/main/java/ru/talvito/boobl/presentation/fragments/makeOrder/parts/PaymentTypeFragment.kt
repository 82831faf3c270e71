/*
 * Shows which payment method is chosen for the order being built and lets the user change it. The
 * selected id and the list of payment systems come from a view model shared across the activity,
 * so any code there that changes the id also updates this view. Each new id either hides the
 * selected block or fills in its name and icon. The button opens a picker dialog, or shows a toast
 * when no payment systems are loaded.
 */
package ru.talvito.boobl.presentation.fragments.makeOrder.parts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.bumptech.glide.Glide
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.FragmentMakeOrderPaymentTypeBinding
import ru.talvito.boobl.presentation.dialogs.PaymentTypesDialog
import ru.talvito.boobl.presentation.fragments.makeOrder.MakeOrderViewModel
import ru.talvito.boobl.utils.makeLink
import android.widget.Toast

//Создание заказа
class PaymentTypeFragment : Fragment() {

    //Приватные свойства
    private val makeOrderVM by activityViewModels<MakeOrderViewModel>()
    /**
     * Assigned in onCreateView, so observers and listeners that touch it are set up only in
     * onViewCreated.
     */
    private lateinit var binding: FragmentMakeOrderPaymentTypeBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMakeOrderPaymentTypeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setObservers()
        setListeners()
    }

    //Установка обзерверов
    private fun setObservers() {
        // Observing with the view's lifecycle owner stops callbacks once the view and its binding
        // are gone.
        makeOrderVM.paySystemId.observe(viewLifecycleOwner) {
            onPaySystemChanged(it)
        }
    }

    //Ивент: выбран новый метод оплаты
    private fun onPaySystemChanged(paySystemId: Long?) {
        val paySystem = makeOrderVM.paymentSystems.firstOrNull {
            // A null id matches nothing, so a null id and an id missing from the list both show
            // the "nothing selected" state.
            paySystemId != null && it.id == paySystemId
        }

        if (paySystem == null) {
            binding.selectedTypeContainer.visibility = View.GONE
            binding.changeType.text = getString(R.string.buttonSelectPaymentType)
        } else {
            binding.changeType.text = getString(R.string.buttonChangePaymentType)
            binding.paymentTitle.text = paySystem.name
            binding.selectedTypeContainer.visibility = View.VISIBLE
            Glide.with(requireActivity()).load(makeLink(paySystem.imageUrl)).into(binding.paymentIcon)
        }
    }

    //Установка обработчиков
    private fun setListeners() {
        binding.changeType.setOnClickListener {
            onChangePaymentTypeButtonClicked()
        }
    }

    //Ивент: нажата кнопка изменения способа оплаты
    private fun onChangePaymentTypeButtonClicked() {
        // The list is read on each click, so this reflects whatever is loaded at that moment.
        if (makeOrderVM.paymentSystems.isEmpty()) {
            Toast.makeText(
                requireActivity(),
                getString(R.string.toastNoPaymentTypesInMakingOrder),
                Toast.LENGTH_SHORT
            ).show()
        } else {
            val dialog = PaymentTypesDialog()
            // The child fragment manager ties the dialog to this fragment rather than to the
            // activity.
            dialog.show(childFragmentManager, "payment_type_dialog")
        }
    }

}
