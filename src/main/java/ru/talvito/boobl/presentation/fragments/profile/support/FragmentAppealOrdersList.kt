/*
 * Lets the user pick one of their orders for a support appeal from a list fed by the
 * activity-scoped SupportViewModel. The adapter is installed in onCreateView, before onViewCreated
 * attaches the observers whose list updates go to that adapter. Tapping a row makes the adapter
 * callback store the order id and date text in fragment fields and toggle the confirm button.
 * Confirming hands those values to the shared view model, asks it for that order's products and
 * pops back. A view-model exit event also pops back, and the top bar is resized to sit below a
 * status bar the layout draws behind.
 */
package ru.talvito.boobl.presentation.fragments.profile.support

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.FragmentSupportAppealListBinding
import ru.talvito.boobl.models.OrdersItem
import ru.talvito.boobl.presentation.adapters.AppealOrdersListAdapter
import ru.talvito.boobl.presentation.fragments.articles.ArticlesFragment
import ru.talvito.boobl.utils.EmptyEvent
import ru.talvito.boobl.utils.getMainActivity
import ru.talvito.boobl.utils.gone

class FragmentAppealOrdersList : Fragment() {

    private lateinit var binding : FragmentSupportAppealListBinding
    /**
     * Scoped to the activity, so this instance is shared with any other fragment of the same
     * activity that uses SupportViewModel.
     */
    private val supportVM : SupportViewModel by activityViewModels()

    /**
     * Both stay null until the adapter callback reports a selection, and they survive view
     * recreation for as long as the fragment instance lives.
     */
    private var orderId: String? = null
    private var orderDateText: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSupportAppealListBinding.inflate(layoutInflater, container, false)
        binding.apply {
            toolbar.title = getString(R.string.chooseOrder)
            createAppealBtn.text = getString(R.string.confirmSelection)
            image.gone()
            noAppealText.gone()
        }
        createAdapter()
        setupSystemUi()
        return binding.root
    }

    private fun createAdapter() {
        val adapter = AppealOrdersListAdapter(findNavController(), supportVM){ ord, date ->
            orderId = ord
            orderDateText = date
            // Enabled only for a non-null, non-empty id, so a callback that passes null or an
            // empty string disables confirmation.
            binding.createAppealBtn.isEnabled = !orderId.isNullOrEmpty()
        }
        binding.ticketListRv.adapter = adapter
        val decorator = ArticlesFragment.MyListDecorations(resources)
        binding.ticketListRv.addItemDecoration(decorator)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setListeners()
        setObservers()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding.stars.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Here only a null id disables the button, whereas the callback also treats an empty id as
        // no selection.
        binding.createAppealBtn.isEnabled = orderId != null
    }


    private fun setObservers() {
        supportVM.exitEvent.observe(viewLifecycleOwner, exitEventObserver)
        supportVM.orderList.observe(viewLifecycleOwner){addList(it)}

    }

    private fun addList(list: List<OrdersItem>) {
        // The cast depends on createAdapter having run in onCreateView before these observers were
        // attached.
        val adapter = binding.ticketListRv.adapter as AppealOrdersListAdapter
        adapter.submitList(list)
    }

    private fun setListeners() {
        binding.apply {
            toolbar.setNavigationOnClickListener {
                findNavController().popBackStack()
            }
            createAppealBtn.setOnClickListener {
                // A missing selection is sent as an empty string, and all three calls happen
                // before popBackStack, so the values are set before this screen leaves.
                supportVM.setOrderString(orderDateText ?: "")
                supportVM.setOrderId(orderId ?: "")
                supportVM.getProductList(orderId ?: "")
                findNavController().popBackStack()
            }


        }
    }

    private fun setupSystemUi() {
        requireActivity().window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        requireActivity().window.statusBarColor = Color.parseColor("#00000000")
        val topInset = getMainActivity(this).statusBarHeightPx
        // Example: a 168px toolbar under a 72px status bar gives a 240px app bar, and the 72px top
        // margin pushes the toolbar into the lower part of it.
        val tbHeight = resources.getDimension(R.dimen.toolbarHeight)
        binding.appBar.layoutParams =
            ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                (tbHeight + topInset).toInt()
            )



        binding.toolbar.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            tbHeight.toInt()
        ).apply {
            setMargins(0, topInset, 0, 0)
        }

    }

    /**
     * Kept as a field, so every call to setObservers registers this same observer instance against
     * the current view lifecycle.
     */
    private val exitEventObserver = EmptyEvent.EventObserver {
        findNavController().popBackStack()
    }


}
