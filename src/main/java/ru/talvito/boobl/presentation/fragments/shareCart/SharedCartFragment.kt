/*
 * Shows a cart that was shared by id and lets the user copy it into their own cart. Once the view
 * exists, it asks the shared-cart view model to load that id and then reacts to the view model's
 * network-state events. Loading hides the summary behind a progress bar. Success builds the list
 * and totals from the view model's items. An error or failure opens a dialog, and closing it sends
 * the exit event that pops the screen. The order button asks for the same id to be added, and a
 * successful add updates the activity-scoped cart view model before popping back.
 */
package ru.talvito.boobl.presentation.fragments.shareCart

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import ru.talvito.boobl.App
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.FragmentSharedCartBinding
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.customviews.PriceTextView
import ru.talvito.boobl.presentation.dialogs.InfoDialog
import ru.talvito.boobl.presentation.fragments.cart.CartViewModel
import ru.talvito.boobl.presentation.fragments.shareCart.adapters.SharedCartAdapter
import ru.talvito.boobl.utils.EventObserver
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.getMainActivity
import ru.talvito.boobl.utils.setProductsEnding

class SharedCartFragment : Fragment() {

    private lateinit var binding: FragmentSharedCartBinding
    private val sharedCartVM: SharedCartViewModel by viewModels()
    private val mainActivityVM: MainActivityViewModel by activityViewModels()
    /**
     * Scoped to the activity and built with the activity view model, so this instance is shared
     * with other fragments of the same activity and outlives this screen.
     */
    private val cartVM: CartViewModel by activityViewModels {
        CartViewModel.Factory(mainActivityVM)
    }

    companion object {
        /**
         * Key of the argument holding the shared cart id. It is read both when loading and when
         * the add button is pressed.
         */
        const val EXTRA_SHARED_CART_ID = "extra_shared_cart_id"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentSharedCartBinding.inflate(inflater, container, false)

        setupSystemUi()

        // The summary's order button is relabelled so that here it adds the shared cart.
        binding.summary.makeOrder.text = getString(R.string.buttonAddToCart)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing argument is passed to the view model as an empty id.
        sharedCartVM.getSharedCart(arguments?.getString(EXTRA_SHARED_CART_ID).orEmpty())

        setObservers()
        setListeners()
    }

    private fun setObservers() {
        sharedCartVM.networkStateEvent.observe(viewLifecycleOwner, networkStateEventObserver)
        sharedCartVM.addCartNetworkStateEvent.observe(
            viewLifecycleOwner, addCartNetworkStateEventObserver
        )
        sharedCartVM.exitEvent.observe(viewLifecycleOwner) {
            findNavController().popBackStack()
        }
    }

    private fun setListeners() {
        binding.summary.makeOrder.setOnClickListener {
            // The id is read from the arguments again on every click, so a missing argument is
            // again sent as an empty id.
            sharedCartVM.addSharedCart(arguments?.getString(EXTRA_SHARED_CART_ID).orEmpty())
        }

        binding.toolbar.setNavigationOnClickListener {
            findNavController().popBackStack()
        }
    }

    /**
     * Handles events for loading the cart. States other than the four listed do nothing.
     */
    private val networkStateEventObserver: EventObserver<NetworkState> =
        EventObserver { networkState ->
            when (networkState) {
                NetworkState.LOADING -> onServerLoading()
                NetworkState.SUCCESS -> onServerSuccess()
                NetworkState.ERROR -> onServerError()
                NetworkState.FAILURE -> onNetworkFailure()
                else -> {}
            }
        }

    private fun onServerLoading() {
        showProgressBar()
    }

    private fun onServerSuccess() {
        hideProgressBar()

        // A new adapter is made on each success, built over the view model's current item list.
        val adapter = SharedCartAdapter(sharedCartVM.sharedCartItems)
        binding.recyclerView.adapter = adapter

        setSummary()
    }

    /**
     * Sums current and old prices over all items. For example, prices 100 and 50 with old prices
     * 120 and 50 give 150.0 and 170.0. Because 150 < 170, the price turns red and the gray old
     * price is shown. When the sums are equal, the old price is hidden. Any exception while
     * summing or binding is only logged, and the summary keeps its previous content.
     */
    private fun setSummary() {
        try {
            val price: Double = run {
                var result = 0.0
                for (x in sharedCartVM.sharedCartItems)
                    result += x.price.toDouble()
                result
            }
            val oldPrice: Double = run {
                var result = 0.0
                for (x in sharedCartVM.sharedCartItems)
                    result += x.oldPrice.toDouble()
                result
            }
            binding.summary.apply {
                this.price.setPrice(price.toString())
                this.oldPrice.setPrice(oldPrice.toString())

                if (price < oldPrice) {
                    this.price.setTextColor(PriceTextView.PriceColor.RED)
                    this.oldPrice.setTextColor(PriceTextView.PriceColor.GRAY)
                    this.oldPrice.visibility = View.VISIBLE
                } else {
                    this.price.setTextColor(PriceTextView.PriceColor.BLACK)
                    this.oldPrice.visibility = View.GONE
                }

                // The count is the sum of each item's itemsCount, not the number of rows. Rows
                // with counts 2 and 3 give 5.
                count.text = setProductsEnding(
                    number = run {
                        var result = 0
                        for (x in sharedCartVM.sharedCartItems)
                            result += x.itemsCount
                        result
                    },
                    resources = resources
                )
            }
        } catch (e: Exception) {
            App.log(e.toString())
        }
    }

    private fun onServerError() {
        hideProgressBar()

        // Both buttons and any other dismissal send the exit event, so after an error the screen
        // always closes once the dialog goes away.
        InfoDialog(
            title = getString(R.string.serverErrorDialogTitle),
            message = getString(R.string.serverErrorDialogMessage),
            primaryButtonText = getString(R.string.buttonOk),
            onPrimaryButtonClicked = { sharedCartVM.sendExitEvent() },
            onDismissNotByButton = { sharedCartVM.sendExitEvent() }
        ).show(childFragmentManager, "info_dialog")
    }

    private fun onNetworkFailure() {
        hideProgressBar()

        InfoDialog(
            title = getString(R.string.networkFailureDialogTitle),
            message = getString(R.string.networkFailureDialogMessage),
            primaryButtonText = getString(R.string.buttonOk),
            onPrimaryButtonClicked = { sharedCartVM.sendExitEvent() },
            onDismissNotByButton = { sharedCartVM.sendExitEvent() }
        ).show(childFragmentManager, "info_dialog")
    }

    /**
     * Handles events for adding the shared cart. The loading state is ignored here, so no progress
     * bar is shown while adding.
     */
    private val addCartNetworkStateEventObserver: EventObserver<NetworkState> =
        EventObserver { networkState ->
            when (networkState) {
                NetworkState.SUCCESS -> {
                    // The cart is updated before popping. Because the cart view model is
                    // activity-scoped, it survives the pop.
                    cartVM.updateCart()
                    findNavController().popBackStack()
                }
                // Add failures reuse the load dialogs, so a failed add also closes the screen.
                NetworkState.ERROR -> onServerError()
                NetworkState.FAILURE -> onNetworkFailure()
                else -> {}
            }
        }

    private fun showProgressBar() {
        binding.topProgressBar.visibility = View.VISIBLE
        // The summary, including the add button, stays hidden until a load outcome arrives. Every
        // outcome shows it again.
        binding.summary.rootConstraint.visibility = View.GONE
    }

    private fun hideProgressBar() {
        binding.topProgressBar.visibility = View.GONE
        binding.summary.rootConstraint.visibility = View.VISIBLE
    }

    private fun setupSystemUi() {
        // Draw under the transparent status bar and pad the app bar by its height
        requireActivity().window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        // Fully transparent, so content under the status bar shows through.
        requireActivity().window.statusBarColor = Color.parseColor("#00000000")

        // The app bar height is the status bar height plus the toolbar dimension, truncated to
        // whole pixels. A 24 px status bar and a 56.0 px toolbar give 80. The top padding equal to
        // the status bar keeps the toolbar below it.
        val statusBarHeight = getMainActivity(this).statusBarHeightPx
        val toolbarHeight = resources.getDimension(R.dimen.toolbarHeight)
        binding.appBarLayout.layoutParams = CoordinatorLayout.LayoutParams(
            CoordinatorLayout.LayoutParams.MATCH_PARENT,
            (statusBarHeight + toolbarHeight).toInt()
        )
        binding.appBarLayout.setPadding(0, statusBarHeight, 0, 0)
    }

}
