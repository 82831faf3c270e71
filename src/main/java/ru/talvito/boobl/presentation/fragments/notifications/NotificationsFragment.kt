/*
 * Shows the user's notifications as a list, or as an empty placeholder when there are none, and
 * offers a read-all toolbar action only while items exist. onCreateView builds the views
 * (status-bar insets, adapter, placeholder), onViewCreated attaches listeners and the LiveData
 * observer, and every onStart asks the shared NotificationsViewModel to refresh, which feeds
 * onNotificationsChanged. Tapping an item either opens a promocode dialog or routes its deep link.
 * All view models are activity-scoped, so they are shared with other screens of the same activity.
 */
package ru.talvito.boobl.presentation.fragments.notifications

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.FragmentNotificationsBinding
import ru.talvito.boobl.databinding.LayoutEmptyViewBinding
import ru.talvito.boobl.models.Notification
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.adapters.NotificationsAdapter
import ru.talvito.boobl.presentation.dialogs.PromocodeDialog
import ru.talvito.boobl.presentation.fragments.cart.CartViewModel
import ru.talvito.boobl.presentation.fragments.showcase.ShowcaseViewModel
import ru.talvito.boobl.utils.DeepLinksRouter
import ru.talvito.boobl.utils.getMainActivity

class NotificationsFragment : Fragment() {

    private val notificationsVM by activityViewModels<NotificationsViewModel>()
    private val activityVM by activityViewModels<MainActivityViewModel>()

    /**
     * The factory needs activityVM, so first access of cartVM also creates activityVM; showcaseVM
     * in turn pulls in cartVM.
     */
    private val cartVM by activityViewModels<CartViewModel>(
        factoryProducer = { CartViewModel.Factory(activityVM) }
    )

    private val showcaseVM by activityViewModels<ShowcaseViewModel>(
        factoryProducer = { ShowcaseViewModel.ShowcaseViewModelFactory(activityVM, cartVM) }
    )

    /**
     * Kept across view recreation: setupRecyclerView reuses it, so a return from the back stack
     * keeps the submitted list instead of building a new adapter.
     */
    private lateinit var adapter: NotificationsAdapter
    private lateinit var binding: FragmentNotificationsBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentNotificationsBinding.inflate(
            inflater, container, false
        )

        // Must run after binding is assigned, because it resizes binding.appBarLayout and
        // binding.toolbar.
        setupSystemUi()
        setupRecyclerView()
        setupEmptyView()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setListeners()
        // The observer is tied to viewLifecycleOwner, so it is removed with the view and added
        // again for each new view.
        setObservers()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding.stars.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Refreshes on each start, including a return from a screen opened through a deep link.
        notificationsVM.updateNotifications()
    }

    private fun setListeners() {
        binding.toolbar.setNavigationOnClickListener {
            findNavController().popBackStack()
        }

        binding.toolbar.setOnMenuItemClickListener(onMenuItemClicked)
    }

    private fun setObservers() {
        notificationsVM.notifications.observe(viewLifecycleOwner, ::onNotificationsChanged)
    }

    private fun onNotificationsChanged(notifications: List<Notification>) {
        adapter.submitList(notifications)

        // Clearing the menu here means the read-all action disappears once nothing is left to
        // read.
        if (notifications.isEmpty()) {
            binding.recyclerView.visibility = View.GONE
            binding.emptyView.visibility = View.VISIBLE
            binding.toolbar.menu.clear()
        } else {
            binding.emptyView.visibility = View.GONE
            binding.recyclerView.visibility = View.VISIBLE

            // Clearing before inflating keeps repeated non-empty emissions from adding the menu
            // items twice.
            binding.toolbar.menu.clear()
            binding.toolbar.inflateMenu(R.menu.notifications_toolbar)
        }
    }

    private fun setupRecyclerView() {
        if (!::adapter.isInitialized)
            adapter = NotificationsAdapter(
                notificationsVM,
                onClickNotification
            )

        binding.recyclerView.adapter = adapter
    }

    /**
     * attachToRoot is true, so the placeholder is added into the emptyView container, whose
     * visibility onNotificationsChanged toggles.
     */
    private fun setupEmptyView() {
        LayoutEmptyViewBinding.inflate(
            layoutInflater,
            binding.emptyView,
            true
        ).apply {
            buttonToCatalog.visibility = View.GONE
            image.setImageDrawable(
                ContextCompat.getDrawable(
                    requireActivity(),
                    R.drawable.image_support_list_empty
                )
            )
            buttonDiscountsAndActions.visibility = View.GONE
            title.text = getString(R.string.notificationsFragmentEmptyViewTitle)
        }
    }

    /**
     * The promocode check comes first, so a notification with both a promocode and a deep link
     * only shows the dialog. A notification with neither does nothing when tapped.
     */
    private val onClickNotification: (notification: Notification) -> Unit = notification@{ data ->
        if(data.promocode.isNotEmpty()) {
            PromocodeDialog().apply {
                setText(data.title, data.message, data.promocode)
            }.show(
                childFragmentManager,
                "promocode_dialog"
            )
        }
        else if(data.deepLink.isNotEmpty()) {
            DeepLinksRouter.resolveDeeplink(
                findNavController(),
                showcaseVM,
                activityVM,
                Uri.parse(data.deepLink),
                requireContext()
            )
        }
    }

    /**
     * Returns true for every item id, so all menu clicks are reported as handled.
     */
    private val onMenuItemClicked: (MenuItem) -> Boolean = { menuItem ->
        when(menuItem.itemId) {
            R.id.readAllNotifications -> {
                notificationsVM.readAllNotifications()
                true
            }
            else -> true
        }
    }

    private fun setupSystemUi() {
        // Lets the layout draw under the status bar; the fully transparent color keeps the app bar
        // visible there.
        requireActivity().window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        requireActivity().window.statusBarColor =
            Color.parseColor("#00000000")

        // The app bar grows by the status-bar height and the toolbar is pushed down by the same
        // amount. For example, with a 168px toolbar height and a 72px status bar, the app bar
        // becomes 240px and the toolbar starts 72px from the top. The cast below requires the
        // toolbar's parent to be a FrameLayout.
        val statusBarHeight = getMainActivity().statusBarHeightPx
        val toolbarHeight = resources.getDimension(R.dimen.toolbarHeight)

        binding.appBarLayout.layoutParams = CoordinatorLayout.LayoutParams(
            CoordinatorLayout.LayoutParams.MATCH_PARENT,
            (toolbarHeight + statusBarHeight).toInt()
        )

        (binding.toolbar.layoutParams as FrameLayout.LayoutParams)
            .setMargins(0, statusBarHeight, 0, 0)
    }
}
