/*
 * Shows the shops from an activity-scoped view model in a RecyclerView, spaced by the nested item
 * decoration. The shops view model is built by its factory from the activity's view model, so
 * fragments on the same activity share both instances. Each new shops list goes to the adapter,
 * and the view model is told whether the bottom sheet may be dragged.
 */
package ru.talvito.boobl.presentation.fragments.shops

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import ru.talvito.boobl.App
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.FragmentPickupPointListBinding
import ru.talvito.boobl.models.Shop
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.adapters.ShopListAdapter

class ShopListFragment : Fragment() {
	private lateinit var binding: FragmentPickupPointListBinding
	private val mainActivityVM: MainActivityViewModel by activityViewModels()
	private val shopVM: ShopsViewModel by activityViewModels {
		ShopsViewModel.ShopsViewModelFactory(
			mainActivityVM
		)
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		binding = FragmentPickupPointListBinding.inflate(inflater, container, false)
		binding.title.visibility = View.GONE
		(binding.linearLayout.layoutParams as FrameLayout.LayoutParams).setMargins(0, 0, 0, 0)
		return binding.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		setupRecyclerView()
		shopVM.shops.observe(viewLifecycleOwner) { points ->
			addList(points)
			// Draggable only with two or more shops; zero or one shop sends false.
			shopVM.sendDraggableBottomSheetDialogEvent(points.size > 1)
		}
	}


	/**
	 * Relies on setupRecyclerView having installed a ShopListAdapter, which onViewCreated does
	 * before observing.
	 */
	private fun addList(list: List<Shop>) {
		(binding.recyclerView.adapter as ShopListAdapter).submitList(list)
	}

	private fun setupRecyclerView() {
		val rvAdapter = ShopListAdapter(shopVM)
		binding.recyclerView.adapter = rvAdapter
		val itemDecoration =
			ItemDecoration(marginBetweenElementsDimension = R.dimen.normalMargin)
		// Removing the first existing decoration keeps a repeated setup from stacking spacing.
		if (binding.recyclerView.itemDecorationCount != 0) {
			binding.recyclerView.removeItemDecorationAt(0)
		}
		binding.recyclerView.addItemDecoration(itemDecoration)
	}

	class ItemDecoration(
		sideMarginsDimension: Int? = null,
		marginBetweenElementsDimension: Int? = null,
		private val drawTopMarginForFirstElement: Boolean = true
	) : RecyclerView.ItemDecoration() {

		private val res = App.instance.resources
		/**
		 * Dimension resource ids become pixel sizes truncated to Int; a missing id gives 0.
		 */
		private val sideMargins = sideMarginsDimension?.let {
			res.getDimension(it).toInt()
		} ?: 0
		private val verticalMargin =
			marginBetweenElementsDimension?.let { res.getDimension(it).toInt() } ?: 0

		override fun getItemOffsets(
			outRect: Rect,
			view: View,
			parent: RecyclerView,
			state: RecyclerView.State
		) {
			val itemPosition = parent.getChildAdapterPosition(view)
			// With three items and margin m, item 0 gets top m and bottom m, item 1 gets bottom m,
			// and item 2 gets nothing, so neighbours sit m apart.
			val shouldDrawEndMargin = itemPosition != state.itemCount - 1

			outRect.set(
				sideMargins,
				if (drawTopMarginForFirstElement && itemPosition == 0) verticalMargin else 0,
				sideMargins,
				if (shouldDrawEndMargin) verticalMargin else 0
			)
		}
	}
}
