/*
 * Shows the shopping cart screen, putting either an empty-cart or a full-cart child fragment into
 * a container depending on the items held by an activity-scoped CartViewModel. The model's
 * one-shot network-state events drive the progress bar and the error dialogs. Other events from
 * the model trigger navigation and sharing. Observers are attached in onViewCreated against the
 * view lifecycle, and onStart asks for a refresh only after the model has reported some network
 * state.
 */
package ru.talvito.boobl.presentation.fragments.cart

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.FragmentCartBinding
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.dialogs.InfoDialog
import ru.talvito.boobl.utils.EmptyEvent
import ru.talvito.boobl.utils.EventObserver
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.mainActivity
import ru.talvito.boobl.utils.invisible

class CartFragment : Fragment() {

    private lateinit var binding: FragmentCartBinding
    private val mainActivityVM by activityViewModels<MainActivityViewModel>()
    /**
     * The factory receives the activity model. Because both are activity-scoped, the same cart
     * model is reused each time this fragment is recreated.
     */
    private val cartVM by activityViewModels<CartViewModel> { CartViewModel.Factory(mainActivityVM) }



    private val goToCatalogEventObserver = EmptyEvent.EventObserver {
        findNavController().navigate(
            R.id.catalogOneFragment,
        )
    }

    /**
     * Opens the sales screen and passes both bundle flags as true under the keys shown.
     */
    private val goToActionsEventObserver = EmptyEvent.EventObserver {
        findNavController().navigate(
            R.id.fragmentSalesMain,
            bundleOf(
                "is_open_discount" to true,
                "reset_filters" to true,
            )
        )
    }

    /**
     * Routes each network state to its UI reaction; any other value is ignored.
     */
    private val networkStateEventObserver = EventObserver<NetworkState> {
        when (it) {
            NetworkState.LOADING -> onServerLoading()
            NetworkState.SUCCESS -> onServerSuccess()
            NetworkState.ERROR -> onServerError()
            NetworkState.FAILURE -> onNetworkFailure()

            else -> {}
        }
    }

    /**
     * Installed only for a full cart. It returns true for every item, so each click counts as
     * handled, but only share does any work.
     */
    private val onMenuItemClickedListener: (MenuItem) -> Boolean = { menuItem ->

        when (menuItem.itemId) {
            R.id.share -> {
                cartVM.shareCart()
            }
        }

        true
    }

    /**
     * Takes the share text from the model and wraps a plain-text ACTION_SEND intent in a chooser,
     * so the user picks the target app.
     */
    private val onShareCartEventObserver = EventObserver<String> {
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, it)
        }

        val shareIntent = Intent.createChooser(sendIntent, getString(R.string.shareCartTitle))
        startActivity(shareIntent)
    }



    /**
     * True until the first successful load. After that, later LOADING states, such as the refresh
     * in onStart, leave the current content visible instead of blanking it.
     */
    private var shouldShowProgressBar = true



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentCartBinding.inflate(
            inflater,
            container,
            false,
        )

        setupSystemUi()

        // When updateCartCompactDone is true the progress bar starts visible and the container
        // hidden; when false, the container shows immediately.
        binding.container.isVisible = !cartVM.updateCartCompactDone
        binding.progressBar.isVisible = cartVM.updateCartCompactDone


        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setObservers()
        setListeners()
    }

    override fun onStart() {
        super.onStart()

        mainActivity.showBNV()
        mainActivity.setMenuItemChecked(3)

        // peekContent reads the last event without consuming it, so this refresh runs only once
        // the model has already emitted at least one network state.
        if (cartVM.networkStateEvent.value?.peekContent() != null) {
            cartVM.updateCart()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding.stars.onDestroyView()
    }

    private fun setObservers() {
        cartVM.networkStateEvent.observe(viewLifecycleOwner, networkStateEventObserver)

        cartVM.goToCatalogEvent.observe(viewLifecycleOwner, goToCatalogEventObserver)
        cartVM.goToActionsEvent.observe(viewLifecycleOwner, goToActionsEventObserver)
        cartVM.shareCartEvent.observe(viewLifecycleOwner, onShareCartEventObserver)
    }

    private fun setListeners() {
        binding.toolbar.setNavigationOnClickListener {
            findNavController().popBackStack()
        }
    }

    private fun onServerLoading() {
        showProgressBar()
    }

    private fun onServerSuccess() {
        // An empty cartItems list selects the empty layout; any item selects the full one.
        if (cartVM.cartItems.isEmpty())
            setupEmptyCart()
        else
            setupFullCart()

        // Content is set at once, but the progress bar stays for 500 ms before being hidden on the
        // main looper.
        Handler(Looper.getMainLooper()).postDelayed({ hideProgressBar() }, 500)

        shouldShowProgressBar = false
    }

    private fun setupEmptyCart() {
        with(binding) {
            // Drops any share menu left from an earlier full cart.
            toolbar.menu.clear()

            childFragmentManager.beginTransaction()
                .replace(container.id, CartFragmentEmpty::class.java, null, null)
                .commit()
        }
    }

    private fun setupFullCart() {
        with(binding) {
            toolbar.menu.clear()
            toolbar.inflateMenu(R.menu.cart_toolbar)
            toolbar.setOnMenuItemClickListener(onMenuItemClickedListener)

            // Replaces only when no CartFragmentFull is attached yet. Repeated successes, such as
            // a refresh, therefore keep the existing fragment and its state rather than recreating
            // it.
            if (childFragmentManager.fragments.find { it is CartFragmentFull } == null) {
                childFragmentManager.beginTransaction()
                    .replace(container.id, CartFragmentFull::class.java, null, null)
                    .commit()
            }
        }
    }

    private fun onServerError() {
        hideProgressBar()
        // Whether the user presses OK or dismisses the dialog another way, the model gets an exit
        // event.
        InfoDialog(
            title = getString(R.string.serverErrorDialogTitle),
            message = getString(R.string.serverErrorDialogMessage),
            primaryButtonText = getString(R.string.buttonOk),
            onPrimaryButtonClicked = {cartVM.sendExitEvent()},
            onDismissNotByButton = {  cartVM.sendExitEvent() },
        )
            .show(childFragmentManager, "info_dialog")
    }

    private fun onNetworkFailure() {
        hideProgressBar()
        // Same exit handling as the server error dialog, with network-failure texts.
        InfoDialog(
            title = getString(R.string.networkFailureDialogTitle),
            message = getString(R.string.networkFailureDialogMessage),
            primaryButtonText = getString(R.string.buttonOk),
            onPrimaryButtonClicked = {cartVM.sendExitEvent()},
            onDismissNotByButton = {  cartVM.sendExitEvent() },
        )
            .show(childFragmentManager, "info_dialog")
    }

    private fun showProgressBar() {
        // Skipped once a load has succeeded, so refreshes do not hide the cart.
        if (shouldShowProgressBar) {
            binding.progressBar.isVisible = true
            binding.container.invisible()
        }
    }

    private fun hideProgressBar() {
        binding.progressBar.isVisible = false
        binding.container.isVisible = true
    }

    private fun setupSystemUi() {
        // Content is drawn behind a transparent status bar, so the app bar grows by the status bar
        // height and the toolbar is pushed down by the same amount. For example, a 56 px toolbar
        // and a 24 px status bar give an 80 px app bar with the toolbar starting at 24 px.
        requireActivity().window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        requireActivity().window.statusBarColor = Color.parseColor("#00000000")

        val statusBarHeightPx = mainActivity.statusBarHeightPx

        val toolbarHeight = resources.getDimension(R.dimen.toolbarHeight)
        val params = CoordinatorLayout.LayoutParams(
            CoordinatorLayout.LayoutParams.MATCH_PARENT,
            (toolbarHeight + statusBarHeightPx).toInt(),
        )
        binding.appBarLayout.layoutParams = params

        (binding.toolbar.layoutParams as FrameLayout.LayoutParams).setMargins(0, statusBarHeightPx, 0, 0)
    }
}
