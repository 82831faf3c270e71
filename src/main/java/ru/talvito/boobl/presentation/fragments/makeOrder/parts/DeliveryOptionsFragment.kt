/*
 * Shows the delivery step of making an order: a horizontal list of delivery options and a details
 * block for the selected option. onCreateView inflates the binding, attaches both adapters and
 * sets static titles. onViewCreated then registers observers that push the option list and the
 * selected option into the views. Both view models are activity-scoped, so this fragment shares
 * one order state with anything else in the activity that requests it.
 */
package ru.talvito.boobl.presentation.fragments.makeOrder.parts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.FragmentMakeOrderDeliveryOptionsBinding
import ru.talvito.boobl.models.PickupPoint
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.fragments.makeOrder.MakeOrderViewModel
import ru.talvito.boobl.presentation.fragments.makeOrder.adapters.DeliveryOptionsAdapter
import ru.talvito.boobl.presentation.fragments.makeOrder.adapters.OrderMiniProductAdapter
import ru.talvito.boobl.presentation.fragments.makeOrder.utils.ReceivingState

class DeliveryOptionsFragment : Fragment() {

    private lateinit var binding: FragmentMakeOrderDeliveryOptionsBinding

    private val mainActivityVM by activityViewModels<MainActivityViewModel>()
    /**
     * The factory is used only when the activity first creates this view model, and later lookups
     * return the existing instance.
     */
    private val makeOrderVM by activityViewModels<MakeOrderViewModel> {
        MakeOrderViewModel.Factory(
            mainActivityVM = mainActivityVM
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMakeOrderDeliveryOptionsBinding
            .inflate(inflater, container, false)
        setupOptionsRecyclerView()
        setupProductsRecyclerView()
        setupInfoItems()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setObservers()
    }

    /**
     * Observing with viewLifecycleOwner ties each observer to the current view, so a destroyed
     * view's binding is not updated and a recreated view gets fresh observers.
     */
    private fun setObservers() = with(makeOrderVM) {
        tarif.observe(viewLifecycleOwner) {
            onSelectedOptionChanged(it)
        }
        tarifs.observe(viewLifecycleOwner) {
            onOptionsChanged(it)
        }
    }

    private fun onOptionsChanged(options: List<PickupPoint>) = with(binding) {
        (optionsRecyclerView.adapter as DeliveryOptionsAdapter).submitList(options)
    }

    /**
     * A null selection hides the cost, date, product list and conditions hint. A non-null
     * selection fills and shows them.
     */
    private fun onSelectedOptionChanged(pickupPoint: PickupPoint?) = with(binding) {
        if (pickupPoint == null) {
            deliveryCost.root.visibility = View.GONE
            deliveryDate.root.visibility = View.GONE
            productsRecyclerView.visibility = View.GONE
            conditionsHint.visibility = View.GONE
        } else {
            try {
                // deliveryCost is parsed as a number: "0" or "0.00" shows the free-delivery text,
                // while "350" is shown unchanged. Text that cannot be parsed, such as "n/a",
                // throws and falls to the catch, which shows the raw value.
                val deliveryCost = if (pickupPoint.deliveryCost.toFloat() == 0f)
                        getString(R.string.freeDelivery)
                    else
                        pickupPoint.deliveryCost
                // The local deliveryCost shadows the binding's deliveryCost view, so this@with is
                // needed to reach the view.
                deliveryCost.apply {
                    this@with.deliveryCost.conditionValue.setPrice(this)
                    this@with.deliveryCost.conditionValue.setNormalStyle()
                }
            } catch (e: Exception) {
                this@with.deliveryCost.conditionValue.setPrice(pickupPoint.deliveryCost)
                this@with.deliveryCost.conditionValue.setNormalStyle()
            }
            // The date reuses the price setter and shows the text exactly as it arrives.
            deliveryDate.conditionValue.setPrice(pickupPoint.deliveryDate)
            deliveryDate.conditionValue.setNormalStyle()
            // Products with the largest count come first
            (productsRecyclerView.adapter as OrderMiniProductAdapter)
                .submitList(
                    pickupPoint.products.sortedBy {
                        -it.count
                    }
                )
            deliveryCost.root.visibility = View.VISIBLE
            deliveryDate.root.visibility = View.VISIBLE
            productsRecyclerView.visibility = View.VISIBLE
            // The hint appears only when at least one item is not available.
            conditionsHint.visibility =
                if (pickupPoint.allItemsAreAvailable) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            // Text is assigned only when the description is non-empty, so a hidden hint keeps
            // whatever text it last had.
            expressDeliveryHint.apply {
                visibility = if (pickupPoint.description.isNullOrEmpty()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                if (pickupPoint.description.isNullOrEmpty().not()) {
                    text = pickupPoint.description
                }
            }
        }
    }

    /**
     * Any decoration at index 0 is removed before ShopFragment's decoration is added, so calling
     * this again does not stack two copies.
     */
    private fun setupOptionsRecyclerView() = with(binding.optionsRecyclerView) {
        (layoutManager as LinearLayoutManager).orientation = LinearLayoutManager.HORIZONTAL
        if (itemDecorationCount > 0) {
            removeItemDecorationAt(0)
        }
        addItemDecoration(ShopFragment.MiniProductsItemDecoration())
        // The list itself arrives later through onOptionsChanged.
        adapter = DeliveryOptionsAdapter(makeOrderVM)
    }

    private fun setupProductsRecyclerView() = with(binding.productsRecyclerView) {
        (layoutManager as LinearLayoutManager).orientation = LinearLayoutManager.HORIZONTAL
        if (itemDecorationCount > 0) {
            removeItemDecorationAt(0)
        }
        addItemDecoration(ShopFragment.MiniProductsItemDecoration())
        adapter = OrderMiniProductAdapter()
    }

    /**
     * receivingState is read once, when the view is created, and is not observed. A null state or
     * a non-PICKUP type selects the address date title.
     */
    private fun setupInfoItems() = with(binding) {
        deliveryCost.conditionTitle.text = getString(R.string.conditionOptionPriceTitle)
        deliveryDate.conditionTitle.text = getString(
            if (makeOrderVM.receivingState?.selectedInnerType is ReceivingState.PICKUP) {
                R.string.conditionOptionDateTitlePickup
            } else {
                R.string.conditionOptionDateTitleAddress
            }
        )
    }

}
