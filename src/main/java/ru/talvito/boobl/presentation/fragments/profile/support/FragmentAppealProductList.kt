/*
 * Lets the user pick one order item from a list and hands the choice back to the activity-scoped
 * SupportViewModel before leaving the screen. The adapter callback stores the chosen id and text
 * in fields and toggles the confirm button. The view model's productList feeds the adapter, and
 * its exitEvent closes the screen. The screen is drawn edge to edge, so the app bar is grown by
 * the status bar height and the toolbar is pushed below it.
 */
package ru.talvito.boobl.presentation.fragments.profile.support

import android.content.res.Resources
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.FragmentSupportAppealListBinding
import ru.talvito.boobl.models.Order
import ru.talvito.boobl.presentation.adapters.AppealProductListAdapter
import ru.talvito.boobl.utils.EmptyEvent
import ru.talvito.boobl.utils.getMainActivity
import ru.talvito.boobl.utils.gone

class FragmentAppealProductList : Fragment() {

    private lateinit var binding: FragmentSupportAppealListBinding

    /**
     * Set only by the adapter callback and kept on the fragment rather than the view, which
     * onStart relies on when the view is rebuilt.
     */
    private var productId: String? = null
    private var productText: String? = null

    /**
     * Scoped to the activity, so the values set on confirm stay readable by the screen this
     * fragment pops back to.
     */
    private val supportVM: SupportViewModel by activityViewModels()

    /**
     * Pops this screen when the view model's exit event fires.
     */
    private val exitEventObserver = EmptyEvent.EventObserver { findNavController().popBackStack() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSupportAppealListBinding.inflate(layoutInflater, container, false)
        binding.run {
            toolbar.title = getString(R.string.chooseProduct)
            createAppealBtn.text = getString(R.string.confirmSelection)
            image.gone()
            noAppealText.gone()
        }
        createAdapter()
        setupSystemUi()
        return binding.root
    }

    private fun createAdapter() {
        val adapter = AppealProductListAdapter(supportVM) { id, product ->
            productId = id
            productText = product
            // An empty id counts as no selection here, so the button stays disabled.
            binding.createAppealBtn.isEnabled = !productId.isNullOrEmpty()
        }
        binding.ticketListRv.adapter = adapter
        binding.ticketListRv.addItemDecoration(MyListDecorations((resources)))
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
        // Unlike the adapter callback, only null disables the button here, so an empty id would
        // leave it enabled.
        binding.createAppealBtn.isEnabled = productId != null
    }

    private fun setObservers() {
        // Both observers are tied to the view lifecycle, so they stop with onDestroyView and are
        // registered afresh when the view is recreated.
        supportVM.exitEvent.observe(viewLifecycleOwner, exitEventObserver)
        supportVM.productList.observe(viewLifecycleOwner) {
            addList(it)
        }
    }

    /**
     * The cast relies on createAdapter having set this adapter in onCreateView, before any
     * observer can fire.
     */
    private fun addList(products: List<Order.OrderItems>) {
        (binding.ticketListRv.adapter as AppealProductListAdapter).submitList(products)
    }

    private fun setListeners() {
        binding.run {
            toolbar.setNavigationOnClickListener {
                findNavController().popBackStack()
            }

            createAppealBtn.setOnClickListener {
                // A missing choice is passed on as an empty string rather than null.
                supportVM.setProductString(productText ?: "")
                supportVM.setProductId(productId ?: "")
                findNavController().popBackStack()
            }
        }
    }

    private fun setupSystemUi() {
        // Lets content draw under the status bar, which is why the app bar height below adds
        // statusHeight.
        requireActivity().window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        requireActivity().window.statusBarColor = Color.parseColor("#00000000")

        val statusHeight = getMainActivity(this).statusBarHeightPx
        val toolbarHeight = resources.getDimension(R.dimen.toolbarHeight)

        // For example, a 72px status bar and a 168px toolbar give a 240px app bar; the toolbar
        // keeps 168px and gets a 72px top margin so it sits just below the status bar.
        binding.appBar.layoutParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            (statusHeight + toolbarHeight).toInt()
        )

        binding.toolbar.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            toolbarHeight.toInt()
        ).apply {
            setMargins(0, statusHeight, 0, 0)
        }
    }

    class MyListDecorations(private val resources: Resources) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // With padding 16, the first item gets 16 on top, later items get 8 on top, so
            // neighbours sit 8 apart, and the last item gets 16 at the bottom.
            val padding = resources.getDimension(R.dimen.tinyLargeMargin).toInt()
            val size = parent.adapter?.itemCount ?: 0
            // When the list has one item, position 0 takes the first branch, so that item gets no
            // bottom padding.
            when (parent.getChildAdapterPosition(view)) {
                0 -> outRect.set(padding, padding, padding, 0) //first item
                size - 1 -> outRect.set(
                    padding,
                    padding / 2,
                    padding,
                    padding
                ) //last item, -1 because of a 0 index
                else -> outRect.set(padding, padding / 2, padding, 0) //middle items
            }
        }
    }
}
