/*
 * Shows a paged, scrollable list of fashion entries from an activity-scoped FashionViewModel and
 * overlays popups at positions the view model sends. onCreate resets the view model and passes it
 * the section id. onCreateView sizes the toolbar for edge-to-edge drawing and attaches the
 * adapter. onViewCreated wires the observers and scroll listeners. Network-state events switch the
 * progress bar, show error dialogs and set isLoadNextPage again, and that flag lets at most one
 * next-page request go out at a time.
 */
package ru.talvito.boobl.presentation.fragments.fashion

import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import androidx.annotation.DimenRes
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.FragmentFashionListBinding
import ru.talvito.boobl.databinding.LayoutFashionDialogFragmentContainerBinding
import ru.talvito.boobl.models.Fashion
import ru.talvito.boobl.models.FashionGroupName
import ru.talvito.boobl.models.FashionItem
import ru.talvito.boobl.models.FashionTagsList
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.adapters.FashionListAdapter
import ru.talvito.boobl.presentation.dialogs.InfoDialog
import ru.talvito.boobl.utils.EmptyEvent
import ru.talvito.boobl.utils.EventObserver
import ru.talvito.boobl.utils.LinearRvItemDecorations
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.getMainActivity
import ru.talvito.boobl.utils.gone
import ru.talvito.boobl.utils.visible

class FragmentFashionList : Fragment() {

	companion object {
		const val EXTRA_SECTION_ID = "extra_section_id"
	}

	private lateinit var binding: FragmentFashionListBinding

	private val mainActivityVM by activityViewModels<MainActivityViewModel>()
	/**
	 * Scoped to the activity, so every fragment of that activity shares this instance, built by
	 * the factory around the shared MainActivityViewModel; this is why the fragment resets it.
	 */
	private val fashionVM: FashionViewModel by activityViewModels {
		FashionViewModel.FashionViewModelFactory(mainActivityVM)
	}

	// Closes an open popup as soon as the list is scrolled
	private val adapterScrollListener = object : RecyclerView.OnScrollListener() {
		override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
			super.onScrolled(recyclerView, dx, dy)
			// Only vertical movement of more than 2 pixels, in either direction, counts; the flag
			// is cleared so later scroll ticks send no further dismiss events.
			if (abs(dy) > 2 && fashionVM.isOpenDialog) {
				fashionVM.sendDismissEvent()
				fashionVM.isOpenDialog = false
			}
		}
	}

	/**
	 * The Float is the vertical offset that showDialog uses to place the popup container.
	 */
	private val showPopupEventObserver = EventObserver<Float> { showDialog(it) }

	private val exitEventObserver = EmptyEvent.EventObserver {
		findNavController().popBackStack()
	}

	private val networkStateObserver = EventObserver<NetworkState> { networkState ->
		when (networkState) {
			NetworkState.LOADING -> onNetworkLoading()
			NetworkState.SUCCESS -> onNetworkSuccess()
			NetworkState.ERROR -> onServerError()
			NetworkState.FAILURE -> onNetworkFailure()
			else -> {}
		}
	}

	/**
	 * Cleared right after a page request and set again only on success, server error or failure,
	 * so repeated scroll-state changes at the bottom make one request per load.
	 */
	private var isLoadNextPage = true

	// Requests the next page once the list can no longer scroll down
	private val onScrollListener = object : RecyclerView.OnScrollListener() {
		override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
			super.onScrollStateChanged(recyclerView, newState)
			// onScrollStateChanged fires on each drag, settle and idle change, so this check can
			// pass several times at the bottom; only the flag stops duplicate calls.
			if (!recyclerView.canScrollVertically(+1)) {
				if (isLoadNextPage) {
					fashionVM.getNextPage(null)
					isLoadNextPage = false
				}
			}
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// The shared view model can still hold state from an earlier screen, so it is reset before
		// the new section id is given; a missing argument becomes an empty string.
		fashionVM.resetViewModel()
		fashionVM.getSectionId(arguments?.getString(EXTRA_SECTION_ID) ?: "")
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		binding = FragmentFashionListBinding.inflate(layoutInflater, container, false)
		setupSystemUi()
		setupAdapter()
		return binding.root
	}

	private fun setupAdapter() {
		binding.fashionRv.adapter = FashionListAdapter(fashionVM, requireActivity())
		// Only the side margin is given; the between-elements dimension stays null and the
		// per-type offsets below set the spacing.
		binding.fashionRv.addItemDecoration(ItemDecoration(R.dimen.tinyLargeMargin))
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		setObservers()
		setListeners()
	}

	override fun onDestroyView() {
		super.onDestroyView()
		binding.stars.onDestroyView()
	}

	override fun onDestroy() {
		super.onDestroy()
		fashionVM.resetViewModel()
	}

	private fun setListeners() {
		binding.toolbar.setNavigationOnClickListener {
			findNavController().popBackStack()
		}
		binding.fashionRv.addOnScrollListener(onScrollListener)
		binding.fashionRv.addOnScrollListener(adapterScrollListener)
	}

	private fun setObservers() {
		// Bound to viewLifecycleOwner, so these observers detach when the view is destroyed and
		// are not registered twice when it is recreated.
		fashionVM.fashionList.observe(viewLifecycleOwner) {
			addList(it)
		}
		fashionVM.networkState.observe(viewLifecycleOwner, networkStateObserver)
		fashionVM.exitEvent.observe(viewLifecycleOwner, exitEventObserver)
		fashionVM.showPopupEvent.observe(viewLifecycleOwner, showPopupEventObserver)
	}

	private fun showDialog(marginTopDialog: Float) {
		val dialogSize = resources.getDimension(R.dimen.fashionPointSize).toInt()
		val dialogFragmentContainerBinding = LayoutFashionDialogFragmentContainerBinding.inflate(
			layoutInflater, binding.root, false
		)
		val dialogLayoutParams = LayoutParams(MATCH_PARENT, WRAP_CONTENT)
		val layoutMargin = resources.getDimension(R.dimen.normalMargin)
		// For example, an offset of 300f, a point size of 25 px and a margin of 16f give 300 + 12
		// + 16 = 328, because dialogSize / 2 is integer division.
		val marginTop = marginTopDialog + dialogSize / 2 + layoutMargin
		dialogLayoutParams.startToStart = PARENT_ID
		dialogLayoutParams.topToTop = PARENT_ID
		dialogLayoutParams.setMargins(0, marginTop.toInt(), 0, 0)
		dialogFragmentContainerBinding.root.layoutParams = dialogLayoutParams
		// Each event adds a new container view to the constraint-based root.
		binding.root.addView(dialogFragmentContainerBinding.root)
	}

	private fun onNetworkLoading() {
		// Only the first page hides the list behind the full-screen progress bar; later pages load
		// while the list stays visible.
		if (fashionVM.nextPage == 1) {
			binding.progressBar.visible()
			binding.fashionRv.gone()
		}
	}

	private fun onNetworkSuccess() {
		// An open popup is dismissed when new data arrives.
		if (fashionVM.isOpenDialog) {
			fashionVM.sendDismissEvent()
			fashionVM.isOpenDialog = false
		}
		binding.progressBar.gone()
		isLoadNextPage = true
	}

	private fun onServerError() {
		val title = getString(R.string.serverErrorDialogTitle)
		val message = getString(R.string.serverErrorDialogMessage)
		val okText = getString(R.string.buttonOk)
		// Both callbacks given here send the exit event, which exitEventObserver turns into a
		// back-stack pop.
		InfoDialog(title, message, okText, null, {
			fashionVM.sendExitEvent()
		}, null, {
			fashionVM.sendExitEvent()
		}
		).show(childFragmentManager, "info_dialog")

		binding.progressBar.gone()
		isLoadNextPage = true
	}

	private fun onNetworkFailure() {
		val title = getString(R.string.networkFailureDialogTitle)
		val message = getString(R.string.networkFailureDialogMessage)
		val repeatText = getString(R.string.buttonRepeat)
		val cancelText = getString(R.string.buttonCancel)
		// The first callback retries loading the list; the other two leave the screen through the
		// exit event.
		InfoDialog(title, message, repeatText, cancelText, {
			fashionVM.loadFashionList()
		}, {
			fashionVM.sendExitEvent()
		}, {
			fashionVM.sendExitEvent()
		}
		).show(childFragmentManager, "info_dialog")

		binding.progressBar.gone()
		isLoadNextPage = true
	}

	private fun addList(list: List<FashionItem>) {
		(binding.fashionRv.adapter as FashionListAdapter).submitList(list)
		binding.fashionRv.visible()
	}

	private fun setupSystemUi() {
		// The layout is drawn under a transparent status bar, so the app bar grows by the status
		// bar height and the toolbar is pushed down by it; a 72 px status bar with a 168 px
		// toolbar gives a 240 px app bar.
		requireActivity().window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
		requireActivity().window.statusBarColor = Color.parseColor("#00000000")

		val statusBarHeight = getMainActivity().statusBarHeightPx
		val layoutDimensions = LayoutParams(
			MATCH_PARENT, (statusBarHeight + resources.getDimension(R.dimen.toolbarHeight)).toInt()
		)
		layoutDimensions.topToTop = PARENT_ID
		binding.appBar.layoutParams = layoutDimensions

		val dimension = resources.getDimension(R.dimen.toolbarHeight).toInt()
		val toolbarLayoutParams = FrameLayout.LayoutParams(MATCH_PARENT, dimension)
		toolbarLayoutParams.setMargins(0, statusBarHeight, 0, 0)
		binding.toolbar.layoutParams = toolbarLayoutParams
	}

	class ItemDecoration(
		@DimenRes sideMarginsDimension: Int? = null,
		@DimenRes marginBetweenElementsDimension: Int? = null
	) : LinearRvItemDecorations(sideMarginsDimension, marginBetweenElementsDimension) {

		override fun getItemOffsets(
			outRect: Rect,
			view: View,
			parent: RecyclerView,
			state: RecyclerView.State
		) {
			val position = parent.getChildAdapterPosition(view)
			// Views without an adapter position, such as ones being removed, get no offsets set.
			if (position >= 0) {
				val currentList = (parent.adapter as FashionListAdapter).currentList
				// With sideMargins of 16, tag rows get 8 on top only, group names get 16 on the
				// top and sides, and fashion cards get 8 above and below, so two adjacent cards
				// end up 16 apart.
				when (currentList[position]) {
					is FashionTagsList ->
						outRect.set(0, sideMargins / 2, 0, 0)
					is FashionGroupName -> {
						outRect.set(sideMargins, sideMargins, sideMargins, 0)
					}
					is Fashion -> {
						outRect.set(sideMargins, sideMargins / 2, sideMargins, sideMargins / 2)
					}
					else -> super.getItemOffsets(outRect, view, parent, state)
				}
			}
		}
	}
}
