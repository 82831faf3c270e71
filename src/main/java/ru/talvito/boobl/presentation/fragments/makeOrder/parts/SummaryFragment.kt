/*
 * Shows the order summary block when the make-order request succeeds and hides it otherwise. The
 * view models are shared with the activity, so this fragment reads the ordering response that
 * another part of the flow stored in MakeOrderViewModel. On each network-state event with SUCCESS,
 * the response totals are reshaped into a CartResponse.Order, turned into summary components and
 * bound to a single view holder.
 */
package ru.talvito.boobl.presentation.fragments.makeOrder.parts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

import ru.talvito.boobl.api.responses.CartResponse
import ru.talvito.boobl.databinding.FragmentMakeOrderSummaryBinding
import ru.talvito.boobl.databinding.RvCartItemSummaryBinding
import ru.talvito.boobl.models.SummaryCartItem
import ru.talvito.boobl.models.createSummaryComponents
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.fragments.cart.CartViewModel
import ru.talvito.boobl.presentation.fragments.cart.adapters.viewholders.SummaryCartItemVH
import ru.talvito.boobl.presentation.fragments.makeOrder.MakeOrderViewModel
import ru.talvito.boobl.utils.Event
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.orZero

class SummaryFragment : Fragment() {

	private lateinit var binding: FragmentMakeOrderSummaryBinding
	private lateinit var summaryVH: SummaryCartItemVH

	private val mainActivityVM: MainActivityViewModel by activityViewModels()
	/**
	 * Both factories receive the activity view model, so it is resolved before either of these is
	 * first used.
	 */
	private val makeOrderVM: MakeOrderViewModel by activityViewModels { MakeOrderViewModel.Factory(mainActivityVM) }
	private val cartVM: CartViewModel by activityViewModels { CartViewModel.Factory(mainActivityVM) }

	override fun onCreateView(
			inflater: LayoutInflater,
			container: ViewGroup?,
			savedInstanceState: Bundle?
	): View {
		binding = FragmentMakeOrderSummaryBinding.inflate(
				inflater,
				container,
				false,
		)

		// The summary item layout is attached directly into the fragment's root
		val itemBinding = RvCartItemSummaryBinding.inflate(inflater, binding.root, true)
		// The holder is created once per view and rebound on every SUCCESS event, not recycled by
		// a list.
		summaryVH = SummaryCartItemVH(itemBinding)

		return binding.root
	}

	override fun onViewCreated(
			view: View,
			savedInstanceState: Bundle?,
	) {
		super.onViewCreated(view, savedInstanceState)

		setObservers()
	}

	private fun setObservers() {
		makeOrderVM.networkStateEvent.observe(viewLifecycleOwner) { onNetworkStateEvent(it) }
	}

	private fun onNetworkStateEvent(stateEvent: Event<NetworkState>) {
		// Only SUCCESS shows the block; every other state hides the whole root, including states
		// reached after an earlier success.
		when (stateEvent.peekContent()) {
			NetworkState.SUCCESS -> {
				val components = createSummaryComponents(getOrderSummaryInfo())
				// Any missing link in the chain falls back to zero through orZero, so a total is
				// always shown.
				val summText = makeOrderVM.orderingResponse?.data?.total?.summ_price.orZero().toString()

				summaryVH.bind(SummaryCartItem(components, summText), cartVM)
				binding.root.visibility = View.VISIBLE
			}
			else -> binding.root.visibility = View.GONE
		}
	}

	private fun getOrderSummaryInfo(): CartResponse.Order {
		// When the response or its total is null, every field becomes zero or false and the promo
		// list is empty, so a complete Order is still built.
		with(makeOrderVM.orderingResponse?.data) {
			val total = this?.total
			val actions = this?.list_actions_discount ?: listOf()

			return total.let {
				CartResponse.Order(

						count = it?.quantity.orZero(),
						total = it?.summ_price.orZero(),
						profit = it?.discount_price.orZero(),
						full_sum = it?.base_price.orZero(),
						list_actions_discount = actions.map { CartResponse.OrderPromo(it.name, it.price) },
						delivery_price = it?.dellivery_price.orZero(),
						minimal_order_sum = it?.minimal_order_sum.orZero(),
						is_not_minimal_sum = it?.is_not_minimal_sum ?: false,
						need_order_sum = it?.need_order_sum.orZero(),
				)
			}
		}
	}
}
