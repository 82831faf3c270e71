/*
 * Shows the order step where the user chooses an out-of-stock option, reusing the payment-type
 * layout under its own title. The chosen id comes from the activity-scoped MakeOrderViewModel
 * through its productIsOutId LiveData. Each new id is looked up in productIsOutItemList, and the
 * screen then shows either that item's name or an empty "choose" state. Tapping the change button
 * opens ProductIsOutDialog, or shows a toast when the list is known to be empty.
 */
package ru.talvito.boobl.presentation.fragments.makeOrder.parts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.FragmentMakeOrderPaymentTypeBinding
import ru.talvito.boobl.models.ProductIsOutItem
import ru.talvito.boobl.presentation.dialogs.ProductIsOutDialog
import ru.talvito.boobl.presentation.fragments.makeOrder.MakeOrderViewModel

class ProductIsOutFragment : Fragment() {

    private var _binding: FragmentMakeOrderPaymentTypeBinding? = null
    /**
     * Throws if read before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the activity, so this instance is shared with any other fragment or dialog of the
     * same activity that requests it the same way.
     */
    private val makeOrderVM: MakeOrderViewModel by activityViewModels()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentMakeOrderPaymentTypeBinding.inflate(inflater, container, false)

        binding.title.text = getString(R.string.product_is_out_of_stock)

        // Passing null puts the view into the "choose" state before the observer delivers its
        // first value.
        onProductIsOutChanged(null)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setObservers()
        setListeners()
    }


    private fun setObservers() {
        makeOrderVM.productIsOutId.observe(viewLifecycleOwner) { newOrderId_2 ->
            onProductIsOutChanged(newOrderId_2)
        }
    }

    private fun onProductIsOutChanged(productIsOutId: Long?) {
        // Yields null when the id is null, the list is null, or no item matches. For example, id 5
        // against items 3 and 7 gives null, which hides the container.
        val toDisplay: ProductIsOutItem? = makeOrderVM.productIsOutItemList?.find { (productIsOutId != null) && (it.id == productIsOutId) }

        if (toDisplay == null) {
            binding.selectedTypeContainer.isGone = true
            binding.changeType.text = getString(R.string.choose)
        }
        else {
            binding.changeType.text = getString(R.string.change)

            binding.paymentTitle.text = toDisplay.name
            binding.selectedTypeContainer.isVisible = true
            // Only the item's name is shown, so the layout's icon stays hidden.
            binding.paymentIcon.isGone = true
        }
    }

    private fun setListeners() {
        binding.changeType.setOnClickListener { onChangeProductIsOutButtonClicked() }
    }

    private fun onChangeProductIsOutButtonClicked() {
        val productIsOutItemList = makeOrderVM.productIsOutItemList
        // A null list falls through to the dialog, so only a non-null empty list gets the toast.
        if ((productIsOutItemList != null) && productIsOutItemList.isEmpty()) {
            Toast.makeText(requireActivity(), getString(R.string.toastNoProductIsOutItemInMakingOrder), Toast.LENGTH_SHORT).show()
        }
        else {
            ProductIsOutDialog().show(childFragmentManager, "product_is_out_dialog")
        }
    }

}
