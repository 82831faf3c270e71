/*
 * Shows a two-tab screen, discounts and promotions, and swaps a matching child list fragment into
 * its container whenever a tab is selected. Arguments read in onCreate pick the starting tab and
 * may reset the showcase filters. onStart either selects the stored tab, which fires the tab
 * listener, or calls onTabSelected directly without a filter reset. The view models are
 * activity-scoped, so their state outlives this fragment. Showcase requests are cancelled on stop,
 * and the promotion list is cleared on destroy.
 */
package ru.talvito.boobl.presentation.fragments.promotions

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.google.android.material.tabs.TabLayout
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.FragmentSalesMainBinding
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.fragments.cart.CartViewModel
import ru.talvito.boobl.presentation.fragments.showcase.ShowcaseViewModel
import ru.talvito.boobl.utils.getMainActivity

class FragmentSalesMain : Fragment() {

    private lateinit var binding: FragmentSalesMainBinding
    private val promoVM: PromotionsViewModel by activityViewModels()


    private val mainActivityVM: MainActivityViewModel by activityViewModels()
    /**
     * The factory needs mainActivityVM and only runs when the activity has no CartViewModel yet;
     * otherwise the existing instance is reused.
     */
    private val cartVM: CartViewModel by activityViewModels {
        CartViewModel.Factory(mainActivityVM)
    }

    /**
     * Resolving this first resolves mainActivityVM and cartVM, because its factory takes both.
     */
    internal val showCaseVM: ShowcaseViewModel by activityViewModels {
        ShowcaseViewModel.ShowcaseViewModelFactory(mainActivityVM, cartVM)
    }

    /**
     * Updated by the tab listener, so a later onStart restores the tab that was last chosen.
     */
    private var selectPage = DISCOUNTS_TAB_POSITION

    /**
     * Returns true for every item, so all clicks count as handled; only the search icon navigates.
     */
    private val onMenuItemClickedListener: (item: MenuItem) -> Boolean = { item ->
        if (item.itemId == R.id.toolbarSearchIcon) {
            findNavController().navigate(R.id.action_fragmentSalesMain_to_searchFragment)
        }
        true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTabPosition()
        setResetFilters()
    }

    private fun setResetFilters() {
        if (arguments?.getBoolean(RESET_FILTERS, false) == true) {
            showCaseVM.resetFilters()
        }
    }

    /**
     * The discount flag is checked first, so it wins when both flags are set. With neither flag,
     * selectPage keeps its current value.
     */
    private fun setTabPosition() {
        if (arguments?.getBoolean(IS_OPEN_DISCOUNT, false) == true) {
            selectPage = DISCOUNTS_TAB_POSITION
        } else if (arguments?.getBoolean(IS_OPEN_PROMOTION, false) == true) {
            selectPage = PROMOTIONS_TAB_POSITION
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSalesMainBinding.inflate(layoutInflater, container, false)
        setupSystemUi()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding.stars.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // The listener is registered in onViewCreated, before onStart, so selectTab reaches
        // onTabSelected with the default reset of true. The else branch passes false, so simply
        // returning to an already-selected tab keeps the filters.
        if (binding.tabLayout.selectedTabPosition != selectPage)
            binding.tabLayout.selectTab(binding.tabLayout.getTabAt(selectPage))
        else
        onTabSelected(selectPage, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The promotion list lives in an activity-scoped model and would otherwise persist after
        // this fragment is gone.
        promoVM.clearPromotionList()
    }

    override fun onStop() {
        super.onStop()
        showCaseVM.cancelRequest()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setListeners()
    }

    private fun onTabSelected(position: Int, isResetFilter: Boolean = true) {
        // Positions other than 0 and 1 change nothing.
        when (position) {
            DISCOUNTS_TAB_POSITION -> setupForDiscounts(isResetFilter)
            PROMOTIONS_TAB_POSITION -> setupForPromotions()
        }

    }

    private fun setupForDiscounts(isResetFilter: Boolean) {
        // The section id is forwarded to the child under the same key. It is null if this fragment
        // got none.
        val sectionId = arguments?.getString("extra_section_id")

        val fragment = FragmentSalesList()
        val bundle = Bundle()
        bundle.putString("extra_section_id", sectionId)
        fragment.arguments = bundle

        binding.toolbar.title = getString(R.string.discounts)

        if (isResetFilter)
            showCaseVM.resetFilters()

        setupFragment(fragment, true)
    }

    private fun setupForPromotions() {

        binding.toolbar.title = getString(R.string.promotions)

        setupFragment(FragmentPromotionsList(), false)
    }

    private fun setListeners() {
        binding.toolbar.setNavigationOnClickListener {
            findNavController().popBackStack()
        }
        binding.toolbar.setOnMenuItemClickListener(onMenuItemClickedListener)

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.position?.let { position ->
                    onTabSelected(position)
                    selectPage = position
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
        })
    }

    /**
     * A fresh fragment is always built by the caller, but it is dropped when a child of the same
     * kind already exists. Re-showing the same tab therefore keeps the current list and its state.
     */
    private fun setupFragment(fragment: Fragment, isDiscount: Boolean) {

        // Skip replacing when a fragment of the requested kind is already shown
        if (isDiscount && childFragmentManager.fragments.any { it is FragmentSalesList }) return

        if (!isDiscount && childFragmentManager.fragments.any { it is FragmentPromotionsList }) return

        childFragmentManager
            .beginTransaction()
            .replace(binding.fragmentContainer.id, fragment)
            .commit()
    }


    private fun setupSystemUi() {
        // Fullscreen layout lets content draw under the status bar. That is why the toolbar below
        // gets a top margin equal to the status bar height.
        requireActivity().window.decorView.systemUiVisibility =
            SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        requireActivity().window.statusBarColor =
            Color.parseColor("#00000000")

        val statusBarHeight = getMainActivity().statusBarHeightPx

        // The toolbar height comes from a dimension resource, truncated to whole pixels by toInt.
        binding.toolbar.layoutParams = FrameLayout.LayoutParams(
            MATCH_PARENT,
            resources.getDimension(R.dimen.toolbarHeight).toInt()
        ).apply {
            setMargins(0, statusBarHeight, 0, 0)
        }
    }

    companion object {
        /**
         * These indices are compared with TabLayout positions in onTabSelected and onStart.
         */
        const val DISCOUNTS_TAB_POSITION = 0
        const val PROMOTIONS_TAB_POSITION = 1

        const val IS_OPEN_DISCOUNT = "is_open_discount"
        const val IS_OPEN_PROMOTION = "is_open_promotion"
        const val RESET_FILTERS = "reset_filters"
    }

}
