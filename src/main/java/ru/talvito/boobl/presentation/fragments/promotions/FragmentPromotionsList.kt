/*
 * Shows promotions in a two-column grid driven by the activity-scoped PromotionsViewModel, and
 * reloads the list each time the view is created. onCreateView builds the adapter, grid manager
 * and spacing decoration, clears any list left in the shared view model, then asks it to load.
 * onViewCreated then observes the network state, exit events and the list, which reaches the
 * adapter through submitList. Network state switches between the progress bar and the list, or
 * opens a dialog whose buttons retry or send an exit event that pops the back stack.
 */
package ru.talvito.boobl.presentation.fragments.promotions

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.FragmentListPromotionBinding
import ru.talvito.boobl.models.LargeSrcPromotions
import ru.talvito.boobl.models.NormalPromotion
import ru.talvito.boobl.models.ProgressBarPromo
import ru.talvito.boobl.models.PromotionItems
import ru.talvito.boobl.models.ShowMoreBtn
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.adapters.PromotionAdapter
import ru.talvito.boobl.presentation.dialogs.InfoDialog
import ru.talvito.boobl.presentation.fragments.cart.CartViewModel
import ru.talvito.boobl.presentation.fragments.showcase.ShowcaseViewModel
import ru.talvito.boobl.utils.EmptyEvent
import ru.talvito.boobl.utils.EventObserver
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.gone
import ru.talvito.boobl.utils.visible

class FragmentPromotionsList : Fragment() {

    private lateinit var binding: FragmentListPromotionBinding
    private val mainActivityVM: MainActivityViewModel by activityViewModels()
    /**
     * The cart and showcase factories read mainActivityVM, and showCaseVM also reads cartVM, so
     * the first access to showCaseVM creates all three activity-scoped view models.
     */
    private val cartVM: CartViewModel by activityViewModels {
        CartViewModel.Factory(
            mainActivityVM
        )
    }
    private val showCaseVM: ShowcaseViewModel by activityViewModels {
        ShowcaseViewModel.ShowcaseViewModelFactory(
            mainActivityVM, cartVM
        )
    }
    private val promoVM: PromotionsViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentListPromotionBinding.inflate(layoutInflater, container, false)
        setupAdapter()
        // The view model is scoped to the activity and outlives this fragment, so a list from an
        // earlier visit is cleared before the new load starts.
        val promoList = promoVM.promotionsList.value
        if (!promoList.isNullOrEmpty()) promoVM.clearPromotionList()
        promoVM.updatePromotionsList()
        return binding.root
    }

    private fun setupAdapter() {
        val navController = findNavController()
        val promoAdapter = PromotionAdapter(navController, promoVM, showCaseVM)
        binding.promotionsRV.apply {
            adapter = promoAdapter
            // Two spans per row; the span lookup lets non-promotion rows take the full width.
            layoutManager = PromotionGridlayoutManager(requireActivity(), 2, promoAdapter)
        }
        val promotionItemDecorations = PromoItemDecorations(
            resources, R.dimen.largeMargin, R.dimen.tinyLargeMargin
        )
        binding.promotionsRV.addItemDecoration(promotionItemDecorations)
    }

    class PromoItemDecorations(
        res: Resources, sideMargins: Int, horizontalMargins: Int
    ) : RecyclerView.ItemDecoration() {

        private val sideMargin = res.getDimension(sideMargins).toInt()
        private val horizontalMargin = res.getDimension(horizontalMargins).toInt()

        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view)
            // A view that is being removed can have no adapter position, and indexing currentList
            // with it would fail.
            if (position == RecyclerView.NO_POSITION) return
            val adapter = parent.adapter as PromotionAdapter
            val itemListType = adapter.currentList[position]
            // Full-width rows get the same margin on both sides and sideMargin on top.
            if (itemListType !is NormalPromotion) {
                outRect.set(horizontalMargin, sideMargin, horizontalMargin, 0)
                return
            }
            // blocFlag is the position rounded up to a multiple of 5. For position 1 it is 5, the
            // sum is 6 and isEven is true, so the wide margin goes on the left. For position 2 the
            // sum is 7, so the wide margin goes on the right. For position 6 blocFlag is 10, the
            // sum is 16 and isEven is true, so the parity flips for each block.
            var blocFlag = position
            while (blocFlag % 5 != 0) {
                blocFlag++
            }
            val isEven = (position + blocFlag) % 2 == 0
            val leftMargin = if (isEven) horizontalMargin else sideMargin / 2
            val rightMargin = if (isEven) sideMargin / 2 else horizontalMargin
            // Every item gets sideMargin on top and no bottom offset.
            outRect.set(leftMargin, sideMargin, rightMargin, 0)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setObservers()
    }

    /**
     * The list is cleared here as well, so the shared view model does not keep items after the
     * fragment is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        promoVM.clearPromotionList()
    }

    private fun setObservers() {
        // The observers are bound to viewLifecycleOwner, so they stop when the view is destroyed
        // even though the view models live on.
        promoVM.networkStatePromotion.observe(
            viewLifecycleOwner, networkStateObserver
        )
        promoVM.exitEvent.observe(
            viewLifecycleOwner, exitEventObserver
        )
        promoVM.promotionsList.observe(
            viewLifecycleOwner
        ) { list -> addList(list) }
    }

    private fun addList(list: List<PromotionItems>) {
        (binding.promotionsRV.adapter as PromotionAdapter).submitList(list)
    }

    /**
     * Exit events come from the error dialogs' cancel, OK and dismiss actions.
     */
    private val exitEventObserver = EmptyEvent.EventObserver {
        findNavController().popBackStack()
    }

    private val networkStateObserver = EventObserver<NetworkState> {
        when (it) {
            NetworkState.LOADING -> onNetworkLoading()
            NetworkState.SUCCESS -> onNetworkSuccess()
            NetworkState.ERROR -> onServerError()
            NetworkState.FAILURE -> onNetworkFailure()
            else -> Unit
        }
    }

    private fun onNetworkFailure() {
        // Repeat reloads the list. Cancel, or dismissing the dialog any other way, sends an exit
        // event.
        InfoDialog(getString(R.string.networkFailureDialogTitle),
            getString(R.string.networkFailureDialogMessage),
            getString(R.string.buttonRepeat),
            getString(R.string.buttonCancel),
            { promoVM.updatePromotionsList() },
            { promoVM.sendExitEvent() },
            { promoVM.sendExitEvent() }).show(childFragmentManager, "info_dialog")
    }

    private fun onServerError() {
        InfoDialog(getString(R.string.serverErrorDialogTitle),
            getString(R.string.serverErrorDialogMessage),
            getString(R.string.buttonOk),
            onPrimaryButtonClicked = { promoVM.sendExitEvent() },
            onDismissNotByButton = { promoVM.sendExitEvent() }).show(
            childFragmentManager, "info_dialog"
        )
    }

    private fun onNetworkSuccess() {
        binding.promotionsRV.visible()
        binding.progressBar.gone()
    }

    private fun onNetworkLoading() {
        // Only the first page hides the list behind the progress bar, so loading later pages keeps
        // the items already shown on screen.
        if (promoVM.getPromotionsPage() == 1) {
            binding.promotionsRV.gone()
            binding.progressBar.visible()
        }
    }

    class PromotionGridlayoutManager(
        context: Context, spanCount: Int, adapter: PromotionAdapter
    ) : GridLayoutManager(context, spanCount) {

        class PromotionItemSpanSizeLookup(
            private val adapter: PromotionAdapter
        ) : SpanSizeLookup() {

            /**
             * Only NormalPromotion takes one column. The other three item types fill both columns
             * of the two-span grid.
             */
            override fun getSpanSize(position: Int): Int {
                return when (adapter.currentList[position]) {
                    is NormalPromotion -> 1
                    is LargeSrcPromotions -> 2
                    is ShowMoreBtn -> 2
                    is ProgressBarPromo -> 2
                }
            }
        }

        init {
            spanSizeLookup = PromotionItemSpanSizeLookup(adapter)
        }
    }
}
