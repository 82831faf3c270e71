/*
 * Shows a searchable brand list with Latin and Cyrillic letter chips that jump the list to a
 * letter's position. onStart asks BrandViewModel to refresh the brands, and its network-state
 * events switch between the progress bar, the list and error dialogs. Each new brand list goes to
 * the adapter, and typing in the search field filters it through the view model. Dialog callbacks
 * send the view model's exit event, whose observer pops the back stack. A second observer on the
 * activity view model shows errors from adding an item to the waiting list.
 */
package ru.talvito.boobl.presentation.fragments.brands

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.FragmentBrandsBinding
import ru.talvito.boobl.models.BrandsList
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.adapters.BrandsScreenAdapter
import ru.talvito.boobl.presentation.dialogs.InfoDialog
import ru.talvito.boobl.presentation.fragments.cart.CartViewModel
import ru.talvito.boobl.presentation.fragments.showcase.ShowcaseViewModel
import ru.talvito.boobl.utils.EmptyEvent
import ru.talvito.boobl.utils.EventObserver
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.gone
import ru.talvito.boobl.utils.visible

class BrandsFragment : Fragment() {

    /**
     * Scoped to this fragment, while the three below are shared with the activity.
     */
    private val	viewModel by viewModels<BrandViewModel>()

    private var adapter: BrandsScreenAdapter? = null

    private val	mainActivityVM by activityViewModels<MainActivityViewModel>()
    /**
     * The factory lambdas chain the shared view models: cartVM is built from mainActivityVM, and
     * showcaseVM from both, so the first access to showcaseVM also creates the other two.
     */
    private val	cartVM by activityViewModels<CartViewModel>
           { CartViewModel.Factory(mainActivityVM) }
    private val	showcaseVM by activityViewModels<ShowcaseViewModel>
           { ShowcaseViewModel.ShowcaseViewModelFactory(mainActivityVM, cartVM) }

    private lateinit var	binding: FragmentBrandsBinding

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

		binding = FragmentBrandsBinding.inflate(inflater, container, false)

		setupSystemUi()

		// This adapter is a local value, so the adapter field stays null until onNetworkSuccess
		// creates and installs one.
		val adapter = BrandsScreenAdapter(findNavController(), showcaseVM)
		binding.rvBrand.adapter = adapter

		return binding.root

    }

	override fun onViewCreated(view: View, savedInstanceState: Bundle?)
	{
        super.onViewCreated(view, savedInstanceState)

        setListeners()
        setObservers()

    }

	override fun onDestroyView() {
		super.onDestroyView()
		// Detaches the adapter so the RecyclerView does not keep it after the view is destroyed.
		binding.rvBrand.adapter = null
	}

    private fun	setObservers()
	{

		viewModel.listLetterLatin.observe(viewLifecycleOwner) {
			addChips(it, requireActivity(), binding.chipGroupLatin)
		}

		viewModel.listLetterCyrillic.observe(viewLifecycleOwner) {
			addChips(it, requireActivity(), binding.chipGroupCyrillic)
		}

		viewModel.networkState.observe(viewLifecycleOwner, netWorkEventObserver)

		viewModel.listBrand.observe(viewLifecycleOwner) {
			onBrandListChanged(it)
			// Equality with the unfiltered list, for example after the search text is cleared,
			// moves the list back to the first item.
			if (it == viewModel.getOriginalBrandList())
				scrollToIndexPosition(requireActivity(), 0)
		}

		viewModel.exitEvent.observe(viewLifecycleOwner, exitEventObserver)

		mainActivityVM.networkStateAddItemWaitingList.observe(viewLifecycleOwner, networkStateAddItemWaitingListObserver)

    }

    private fun	onServerAddItemWaitingListError() {
		val title = getString(R.string.serverErrorDialogTitle)
		// Prefers the error text stored by the activity view model and uses the generic server
		// message when it is null.
		val message = mainActivityVM.networkError ?: getString(R.string.serverErrorDialogMessage)
		val txtButton = getString(R.string.buttonOk)

		InfoDialog(title, message, txtButton, null, {},
			null, {})
			.show(childFragmentManager, "info_dialog")
		gone(binding.progressBar)
    }

	/**
	 * Reacts only to ERROR and FAILURE; all other states are ignored.
	 */
	private val	networkStateAddItemWaitingListObserver = EventObserver<NetworkState>
	{
		when (it) {
			NetworkState.ERROR -> onServerAddItemWaitingListError()
			NetworkState.FAILURE -> onNetworkFailure()
			else -> {}
		}
    }

	private fun	onBrandListChanged(newList: List<BrandsList>) {
		(binding.rvBrand.adapter as BrandsScreenAdapter).submitList(newList)
    }

	private val	netWorkEventObserver = EventObserver<NetworkState>
	{
		when (it) {
			NetworkState.LOADING -> onNetworkLoading()
			NetworkState.SUCCESS -> onNetworkSuccess()
			NetworkState.ERROR -> onServerError()
			NetworkState.FAILURE -> onNetworkFailure()
			else -> {}
		}
	}

	/**
	 * Hides the list while loading so the progress bar replaces it.
	 */
	private	fun	onNetworkLoading() {
		gone(binding.rvBrand)
		visible(binding.progressBar)
		visible(binding.scroll)
	}

	private	fun	onNetworkSuccess() {
		val newList = viewModel.listBrand.value
		// Reuses one adapter across repeated successes and submits the view model's current list.
		if (adapter == null)
			adapter = BrandsScreenAdapter(findNavController(), showcaseVM)
		adapter?.submitList(newList)
		binding.rvBrand.adapter = adapter
		val myListDecorations = MyListDecorations(resources)
		// Removes the existing decoration first, so repeated successes keep a single
		// MyListDecorations instead of stacking spacing.
		if (binding.rvBrand.itemDecorationCount != 0) {
			binding.rvBrand.removeItemDecorationAt(0)
		}
		binding.rvBrand.addItemDecoration(myListDecorations)
		visible(binding.rvBrand)
		gone(binding.progressBar)
		visible(binding.scroll)
	}

	private	fun	onServerError()
	{
		val title = getString(R.string.serverErrorDialogTitle)
		val message = getString(R.string.serverErrorDialogMessage)
		val buttonTxt = getString(R.string.buttonOk)

		InfoDialog(title, message, buttonTxt, null,
			{viewModel.sendExitEvent()}, null, {
				viewModel.sendExitEvent()
			})
			.show(childFragmentManager, "info_dialog")

		visible(binding.rvBrand)
		gone(binding.progressBar)
		visible(binding.scroll)
    }

	private	fun	onNetworkFailure() {
		val title = getString(R.string.networkFailureDialogTitle)
		val message = getString(R.string.networkFailureDialogMessage)
		val buttonTxtPos = getString(R.string.buttonRepeat)
		val buttonTxtNeg = getString(R.string.buttonCancel)

		InfoDialog(title, message, buttonTxtPos, buttonTxtNeg,
			{ onStart() }, { viewModel.sendExitEvent() }, {
				viewModel.sendExitEvent()
			})
			.show(childFragmentManager, "info_dialog")

		visible(binding.rvBrand)
		gone(binding.progressBar)
		visible(binding.scroll)
	}

	private	val	exitEventObserver = EmptyEvent.EventObserver { findNavController().popBackStack() }

	private fun	setListeners() {

		binding.toolbar.setNavigationOnClickListener {
			with(viewModel) { updateBrandList() }
        }

		binding.searchEditText.addTextChangedListener(object : TextWatcher
		{
			override fun afterTextChanged(s: Editable?) {}
			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
				// The clear icon is hidden only when the text is empty.
				binding.closeIcon.visibility = if (s != null && s.isEmpty()) View.GONE else View.VISIBLE

				with(viewModel) { filterBrands(s.toString()) }
            }
        })

		binding.toolbar.setNavigationOnClickListener {

			findNavController().popBackStack()

        }

		// Clearing the text fires onTextChanged, which hides the icon and filters with an empty
		// query.
		binding.closeIcon.setOnClickListener { binding.searchEditText.text.clear() }

    }

    override fun	onStart() {
        super.onStart()
		// Runs every time the fragment starts, so the brands are refreshed on each return to the
		// screen.
		with(viewModel) { updateBrandList() }
    }

	private fun	addChips(list: List<String>?, context: Context, chipGroup: ChipGroup) {

		// Removes chips from an earlier emission so the letters are not duplicated.
		chipGroup.removeAllViews()

		// A null list throws here.
		for (each: String in list!!) {
			val chip = LayoutInflater.from(context)
				.inflate(R.layout.layout_chip_alfabet, chipGroup, false)
			as Chip
			chip.text = each
			chipGroup.addView(chip)

			chip.setOnClickListener {

				// The view model maps the chip's letter to a list index, which is then passed to
				// the smooth scroller.
				viewModel.scrollToToPosition(chip.text.toString()).also {
					scrollToIndexPosition(context, it)
                }

            }
        }
	}

	private fun	scrollToIndexPosition(context: Context, index: Int) {

		val smoothScroller: RecyclerView.SmoothScroller = object : LinearSmoothScroller(context)
		{
			// SNAP_TO_START puts the target item at the top of the list instead of scrolling only
			// until it becomes visible.
			override fun getVerticalSnapPreference(): Int = SNAP_TO_START
		}

		smoothScroller.targetPosition = index

		// Without a layout manager nothing scrolls.
		binding.rvBrand.layoutManager?.startSmoothScroll(smoothScroller)
	}

	private fun	setupSystemUi() {
		// Lets the layout extend under the status bar, which the next line makes transparent.
		requireActivity().window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
		requireActivity().window.statusBarColor = Color.parseColor("#00000000")
    }

}
