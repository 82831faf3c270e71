/*
 * Shows a product's size table in a dialog, with a header row in one grid and body values in a
 * second grid whose columns reuse the header cell widths. Header cells are added first. Once the
 * root has been laid out, the width of each header column is recorded in cellWidth, and only then
 * is the body built from those widths. The table comes from the shared detail page view model. The
 * binding, table and widths are cleared when the view is destroyed.
 */
package ru.talvito.boobl.presentation.fragments.detailPage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.doOnLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.gridlayout.widget.GridLayout
import androidx.navigation.fragment.findNavController
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.FragmentSizeTableBinding
import ru.talvito.boobl.databinding.LayoutTableSizeHeaderCellBinding
import ru.talvito.boobl.models.ProductDetails
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.fragments.cart.CartViewModel
import ru.talvito.boobl.utils.getMainActivity

class SizeTableDialog : DialogFragment() {
    private var _binding: FragmentSizeTableBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, since _binding is null outside
     * that span.
     */
    internal val binding get() = _binding!!
    private var table: ProductDetails.SizeTable? = null
    /**
     * Holds one pixel width per header column, filled inside doOnLayout. setTableBody reads it
     * with !! and indexes it by body list.
     */
    internal var cellWidth: MutableList<Int>? = null
    private val mainActivityVM: MainActivityViewModel by activityViewModels()
    private val cartVM: CartViewModel by activityViewModels { CartViewModel.Factory(mainActivityVM) }
    /**
     * The factories chain, so DetailPageViewModel is built from the main activity and cart view
     * models shared at activity scope.
     */
    private val viewModel: DetailPageViewModel by activityViewModels {
        DetailPageViewModel.DetailPageVMFactory(mainActivityVM, cartVM)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.SizeDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        setupSystemUi()
        _binding = FragmentSizeTableBinding.inflate(layoutInflater, container, false)
        binding.closeBtn.setOnClickListener { dismiss() }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cellWidth = mutableListOf()
        table = viewModel.product?.sizeTable
        // When head is null or empty, the dialog is popped from the back stack.
        if (table?.head.isNullOrEmpty()) { findNavController().popBackStack() }
        setTableHeader()
        val cellCount = table?.head?.size ?: 0
        // Header children have no measured width until layout, so widths are read only after it.
        binding.root.doOnLayout {
            for (i in 0 until cellCount) {
                val view = binding.titleTable.getChildAt(i)
                val padding = resources.getDimension(R.dimen.tinyLargeMargin)
                // Example: on a 1080 px screen with 32 px padding and 3 columns, each width is
                // (1080 − 64) / 3 = 338. With four or more columns, the measured child width is
                // used.
                val width = if (cellCount < 4) (resources.displayMetrics.widthPixels - 2 * padding).toInt() / cellCount else view.width
                cellWidth?.add(width)
            }
            setTableBody()
        }
    }

    internal fun setTableBody() {
        // Despite its name, this is the total width in pixels, for example 338 + 338 + 338 = 1014.
        val cellCount = cellWidth!!.sum()
        val frameParam = FrameLayout.LayoutParams(cellCount, FrameLayout.LayoutParams.WRAP_CONTENT)
        binding.contentTable.layoutParams = frameParam
        binding.contentTable.columnCount = cellWidth!!.size
        // each body list is laid out as one grid column
        for (row in table?.body.orEmpty().withIndex()) {
            // The weight is the column's share of the total width, for example 338 / 1014 ≈ 0.33.
            val columnWeight = cellWidth!![row.index].toFloat() / cellCount
            for (cell in row.value.withIndex()) {
                val cellBinding = LayoutTableSizeHeaderCellBinding.inflate(layoutInflater, binding.contentTable, false)
                cellBinding.text.layoutParams =
                    FrameLayout.LayoutParams(cellWidth!![row.index], FrameLayout.LayoutParams.WRAP_CONTENT)
                // The cell's index inside its list becomes the row and the list's index becomes
                // the column, so every body list index must be below cellWidth.size.
                val param = GridLayout.LayoutParams(
                    GridLayout.spec(cell.index, 1), GridLayout.spec(row.index, 1, columnWeight)
                )
                cellBinding.root.layoutParams = param

                // Cells from the first body list, which is grid column 0, get the middle title
                // style. All other cells get the regular style.
                val style = if (row.index == 0) R.style.TextTitleMiddle
                else R.style.TextTitleRegular
                cellBinding.text.setTextAppearance(style)
                binding.contentTable.addView(cellBinding.root)
                cellBinding.text.text = cell.value
            }
        }
    }

    private fun setTableHeader() {
        val head = table?.head ?: emptyList()
        binding.titleTable.columnCount = head.size
        val padding = resources.getDimension(R.dimen.smallMargin).toInt()
        head.forEachIndexed { index, item ->
            val cellBinding = LayoutTableSizeHeaderCellBinding.inflate(layoutInflater, binding.titleTable, false)
            val spec = GridLayout.spec(index)
            val param = GridLayout.LayoutParams()
            // With fewer than four headers, the columns split the screen width minus
            // tinyLargeMargin on both sides. This matches the formula in onViewCreated. Otherwise
            // the params keep their default width.
            if (head.size < 4) {
                val s = resources.getDimension(R.dimen.tinyLargeMargin)
                param.width = (resources.displayMetrics.widthPixels - 2 * s).toInt() / head.size
            }
            param.columnSpec = spec
            cellBinding.root.layoutParams = param
            cellBinding.root.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.grayLight))
            cellBinding.text.setPadding(padding, padding, padding, padding)
            binding.titleTable.addView(cellBinding.root)
            cellBinding.text.text = item
        }
    }

    private fun setupSystemUi() {
        val color = ContextCompat.getColor(requireActivity(), R.color.white)
        // Sets a white status bar with dark icons on the host activity's window. It runs before
        // the view is inflated.
        getMainActivity(this).window.statusBarColor = color
        getMainActivity(this).window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view and per-view state so that nothing from the destroyed view is held.
        _binding = null
        table = null
        cellWidth = null
    }

    companion object {
        const val SIZE_TABLE_DIALOG = "round_image_dialog"
    }
}
