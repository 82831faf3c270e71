/*
 * Shows a shops screen whose bottom sheet list is driven by events from a ShopsViewModel. That
 * view model is shared at activity scope and built from the main activity's view model.
 * onCreateView inflates the binding, lays the toolbar under the status bar and grabs the sheet's
 * BottomSheetBehavior. onViewCreated then wires clicks, collapses the sheet and subscribes to
 * events tied to the view lifecycle. The toolbar's navigation button and the system back button
 * both go to the main screen.
 */
package ru.talvito.boobl.presentation.fragments.shops

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.google.android.material.bottomsheet.BottomSheetBehavior
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.FragmentShopsBinding
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.utils.EmptyEvent
import ru.talvito.boobl.utils.EventObserver
import ru.talvito.boobl.utils.getMainActivity

class FragmentShops : Fragment() {
    private lateinit var binding: FragmentShopsBinding
    private lateinit var behavior: BottomSheetBehavior<View>
    private var onBackPressedCallback: OnBackPressedCallback? = null
    private val mainActivityVM: MainActivityViewModel by activityViewModels()
    /**
     * Activity scope lets this instance outlive the fragment's view. The factory reads
     * mainActivityVM, so the first access of shopVM also resolves that view model.
     */
    private val shopVM: ShopsViewModel by activityViewModels {
        ShopsViewModel.ShopsViewModelFactory(mainActivityVM)
    }

    /**
     * These observers touch the lateinit behavior. They are registered only in onViewCreated,
     * after onCreateView has assigned it.
     */
    private val heightDialogEventObserver = EventObserver<Int> {
        behavior.peekHeight = it
    }

    private val setDraggableDialogObserver = EventObserver<Boolean> {
        behavior.isDraggable = it
        // Turning dragging off also collapses the sheet, so it cannot stay expanded while locked.
        // Turning dragging on leaves the current state alone.
        if (!it) behavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    private val exitEventObserver = EmptyEvent.EventObserver {
        findNavController().popBackStack()
    }

    private val setToolbarEvent = EventObserver<String> {
        setCity(it)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentShopsBinding.inflate(layoutInflater, container, false)

        setupSystemUi()
        setToolbarTitle()

        // This needs the inflated binding. It casts the list's CoordinatorLayout params and their
        // behavior, so the list must sit directly in a CoordinatorLayout with a
        // BottomSheetBehavior, or the cast throws.
        behavior = getBehavior()

        return binding.root
    }

    private fun getBehavior(): BottomSheetBehavior<View> {
        val coordinatorParams = binding.list.layoutParams as CoordinatorLayout.LayoutParams
        return coordinatorParams.behavior as BottomSheetBehavior<View>
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setListeners()
        // The sheet is collapsed before the observers attach, so any later event starts from the
        // collapsed state.
        behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        serObservers()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding.stars.onDestroyView()
    }

    private fun serObservers() {
        shopVM.selectedCityEvent.observe(viewLifecycleOwner, setToolbarEvent)
        shopVM.exitEvent.observe(viewLifecycleOwner, exitEventObserver)
        shopVM.heightDialogEvent.observe(viewLifecycleOwner, heightDialogEventObserver)
        shopVM.draggableBottomSheetDialogEvent.observe(viewLifecycleOwner, setDraggableDialogObserver)
    }

    private fun setListeners() {
        binding.toolbar.setNavigationOnClickListener {
            findNavController().navigate(R.id.action_global_mainFragment)
        }

        binding.cityTitle.setOnClickListener {
            CityListDialog().show(childFragmentManager, "shop_city_dialog")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This runs on fragment destruction, not view destruction. A view rebuilt from the back
        // stack keeps the view model's state.
        shopVM.clearVM()
    }

    private fun setToolbarTitle() {
        binding.toolbar.title = getString(R.string.shops)
    }

    /**
     * A null or empty city leaves the previous title unchanged. Hyphens are spaced out, so "A-B"
     * is shown as "A - B".
     */
    private fun setCity(city: String?) {
        if (!city.isNullOrEmpty()) {
            var str = city
            if (str.contains('-')) {
                str = str.replace("-", " - ")
            }
            binding.cityTitle.text = str
        }
    }

    private fun setupSystemUi() {
        // Draw behind the transparent status bar and pad the toolbar by its height
        requireActivity().window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        requireActivity().window.statusBarColor = Color.parseColor("#00000000")

        val statusBarHeight = getMainActivity().statusBarHeightPx

        // The app bar's height is the toolbar dimension plus the status bar height. For example,
        // 168 px plus 72 px gives 240 px.
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            (resources.getDimension(R.dimen.toolbarHeight) + statusBarHeight).toInt()
        )

        binding.appBarLayout.layoutParams = layoutParams

        val toolBarParams = binding.toolbar.layoutParams as ConstraintLayout.LayoutParams
        // The top margin pushes the toolbar below the transparent status bar that the content now
        // draws behind.
        toolBarParams.setMargins(0, statusBarHeight, 0, 0)
    }

    override fun onStart() {
        super.onStart()
        // The callback is created once and reused on every start, and onStop removes it. Back is
        // therefore intercepted only while the fragment is started.
        if (onBackPressedCallback == null)
            onBackPressedCallback = OnBackPressedCallback()

        requireActivity().onBackPressedDispatcher.addCallback(onBackPressedCallback!!)
    }

    override fun onStop() {
        super.onStop()
        onBackPressedCallback?.remove()
    }

    private inner class OnBackPressedCallback : androidx.activity.OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            findNavController().navigate(R.id.action_global_mainFragment)
        }
    }
}
