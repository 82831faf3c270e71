/*
 * Shows the fashion products held in a shared FashionViewModel, titled with a plural count or an
 * empty-list message. A point-click event from the same view model scrolls the list so that
 * product sits at the top. The adapter is built when the view is created, taken again from the
 * RecyclerView in onStart, and dropped in onStop, which also clears the detail list in the view
 * model. When adding or removing a favorite fails, the products are rebuilt from the activity's
 * current favorite id list so the list shows the state that really holds.
 */
package ru.talvito.boobl.presentation.fragments.fashion

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.FragmentPickupPointListBinding
import ru.talvito.boobl.models.FashionProduct
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.adapters.FashionProductListAdapter
import ru.talvito.boobl.presentation.fragments.cart.CartViewModel
import ru.talvito.boobl.utils.EventObserver
import ru.talvito.boobl.utils.LinearRvItemDecorations
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.orZero

class FragmentFashionProductList : Fragment() {
    private lateinit var binding: FragmentPickupPointListBinding
    private val mainActivityVM: MainActivityViewModel by activityViewModels()
    /**
     * Nullable on purpose: addList submits nothing while it is null, which is the case between
     * onStop and the next onStart.
     */
    var adapter: FashionProductListAdapter? = null
    /**
     * Both view models are activity-scoped, so other fragments of the same activity see the same
     * instances; each factory receives the shared MainActivityViewModel.
     */
    private val cartVM: CartViewModel by activityViewModels { CartViewModel.Factory(mainActivityVM) }
    private val fashionVM: FashionViewModel by activityViewModels { FashionViewModel.FashionViewModelFactory(mainActivityVM) }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Must come before setupRecyclerView, which reads binding.recyclerView.
        binding = FragmentPickupPointListBinding.inflate(inflater, container, false)
        setupRecyclerView()
        return binding.root
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are bound to viewLifecycleOwner, so they stop delivering once the view is
        // destroyed.
        setObservers()
    }

    private fun setObservers() {
        fashionVM.productsListForDetail.observe(viewLifecycleOwner) {
            setTitle(it)
            addList(it)
        }

        fashionVM.pointClickedEvent.observe(viewLifecycleOwner, pointClickedEventObserver)
        mainActivityVM.networkStateAddFavorite.observe(viewLifecycleOwner, netWorkStateAddFavoriteEventObserver)
        mainActivityVM.networkStateRemoveFavorite.observe(viewLifecycleOwner, netWorkStateRemoveFavoriteEventObserver)
    }

    /**
     * A server error or a network failure resyncs the products; any other state, such as success,
     * is ignored.
     */
    private val netWorkStateAddFavoriteEventObserver = EventObserver<NetworkState> {
        when (it) {
            NetworkState.ERROR -> onServerFavoriteError()
            NetworkState.FAILURE -> onNetworkFavoriteFailure()
            else -> Unit
        }
    }
    private val  netWorkStateRemoveFavoriteEventObserver = EventObserver<NetworkState> {
        when (it) {
            NetworkState.ERROR -> onServerFavoriteError()
            NetworkState.FAILURE -> onNetworkFavoriteFailure()
            else -> Unit
        }
    }

    /**
     * If the favorite id list has no value yet, an empty list is passed, so no product keeps a
     * favorite mark.
     */
    private fun onServerFavoriteError() =
        fashionVM.updateProductsAfterFavoritesChanges(mainActivityVM.favoriteProductIdList.value ?: emptyList())

    private fun onNetworkFavoriteFailure() {
        fashionVM.updateProductsAfterFavoritesChanges(mainActivityVM.favoriteProductIdList.value ?: emptyList())
    }

    private fun setTitle(products: List<FashionProduct>?) {
        // For 3 products the title is the plural string for 3 followed by the fromFashion text; a
        // null or empty list switches both the text and the style to the empty variant.
        val title = if (!products.isNullOrEmpty()) {
            TextViewCompat.setTextAppearance(binding.title, R.style.DetailTitle)
            val qtyOfProductsString =  resources.getQuantityString(R.plurals.products, products.size.orZero(), products.size.orZero())
            "$qtyOfProductsString ${getString(R.string.fromFashion)}"
        } else {
            TextViewCompat.setTextAppearance(binding.title, R.style.EmptyFashionProduct)
            getString(R.string.emptyFashionProduct)
        }
        binding.title.text = title
    }

    private fun addList(list: List<FashionProduct>?) {
        adapter?.submitList(list)
    }

    /**
     * The index from the event is the adapter position to bring to the top.
     */
    private val pointClickedEventObserver = EventObserver<Int> { index ->
        scrollToIndexPosition(requireActivity(), index.orZero())
    }

    override fun onStart() {
        super.onStart()
        // Restores the reference that onStop cleared; the RecyclerView still holds the adapter set
        // in setupRecyclerView.
        adapter = binding.recyclerView.adapter as? FashionProductListAdapter
    }

    override fun onStop() {
        super.onStop()
        // The shared detail list is cleared each time the fragment stops, not only when it is
        // destroyed.
        fashionVM.deleteProductListForDetail()
        adapter = null
    }

    private fun setupRecyclerView() {
        adapter = FashionProductListAdapter(findNavController(), mainActivityVM, cartVM, childFragmentManager, this, fashionVM)
        binding.recyclerView.adapter = adapter
        // Side margins and spacing between items come from dimension resources.
        ItemDecoration(R.dimen.tinyLargeMargin, R.dimen.tinyExtraMargin)
            .let { binding.recyclerView.addItemDecoration(it) }
    }

    class ItemDecoration(
        sideMarginsDimension: Int? = null,
        marginBetweenElementsDimension: Int? = null
    ) : LinearRvItemDecorations(sideMarginsDimension, marginBetweenElementsDimension) {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // With 5 items, position 4 is the last, so it gets side margins left, right and bottom
            // with no top gap; every other item uses the base class offsets.
            if (parent.getChildAdapterPosition(view) == state.itemCount - 1) {
                outRect.set(
                    getSideMargins(),
                    0,
                    getSideMargins(),
                    getSideMargins()
                )
            } else {
                super.getItemOffsets(outRect, view, parent, state)
            }
        }
    }

    private fun scrollToIndexPosition(context: Context, position: Int) {
        val smoothScroller = object : LinearSmoothScroller(context) {
            override fun getVerticalSnapPreference(): Int {
                // Aligns the target item's top with the list's top instead of scrolling the least
                // distance.
                return SNAP_TO_START
            }
        }
        smoothScroller.targetPosition = position
        // Nothing scrolls if the RecyclerView has no layout manager.
        binding.recyclerView.layoutManager?.startSmoothScroll(smoothScroller)
    }
}
