/*
 * Hosts the navigation host and a custom bottom bar, and routes view-model events, push clicks and
 * deep links to navigation destinations. onCreate reads the status bar height, inflates the
 * binding and builds the activity-scoped view models. It then sets the content, attaches the bar
 * listener and the LiveData observers, creates the notification channels and handles the launching
 * intent. LiveData observers keep the bar badges current, and one-shot events open screens or
 * dialogs. userLogOut rebuilds the view models and observers and resets the nav graph. onStart
 * refreshes notifications and drops a stored UTM source once it is older than 90 days.
 */
package ru.talvito.boobl.presentation.activity

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.findNavController
import androidx.preference.PreferenceManager
import cloud.mindbox.mobile_sdk.Mindbox
import com.yandex.mapkit.MapKitFactory
import ru.talvito.boobl.App
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.ActivityMainBinding
import ru.talvito.boobl.models.Banner
import ru.talvito.boobl.models.Notification
import ru.talvito.boobl.presentation.dialogs.InfoTypeDialog
import ru.talvito.boobl.presentation.fragments.cart.CartViewModel
import ru.talvito.boobl.presentation.fragments.notifications.NotificationsViewModel
import ru.talvito.boobl.presentation.fragments.showcase.ShowcaseViewModel
import ru.talvito.boobl.utils.BannerClicker
import ru.talvito.boobl.utils.DeepLinksRouter
import ru.talvito.boobl.utils.EmptyEvent
import ru.talvito.boobl.utils.EventObserver
import ru.talvito.boobl.utils.PushNotificationsUtils
import ru.talvito.boobl.utils.dText

class MainActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMainBinding

    private lateinit var notificationsViewModel: NotificationsViewModel
    private lateinit var mainActivityVM: MainActivityViewModel
    private lateinit var cartVM: CartViewModel
    private lateinit var showcaseVM: ShowcaseViewModel

    /**
     * Status bar height in pixels, set by measureSystemUi. It stays 0 if the platform dimension is
     * not found or the lookup throws. Only this class can write it.
     */
    var statusBarHeightPx = 0
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContentView, so the height is already known when the layout and its
        // fragments are created.
        measureSystemUi()

        binding = ActivityMainBinding.inflate(layoutInflater)
        // Must come before setObservers and processMindboxIntent, which read the lateinit
        // view-model fields and would throw if they were unset.
        initializeViewModels()

        setContentView(binding.root)
        setListeners()
        setObservers()
        MapKitFactory.initialize(this)

        createNotificationChannels()
        // Handles only the intent that started the activity; later intents to the running instance
        // arrive through onNewIntent.
        processMindboxIntent(intent)

        PushNotificationsUtils.updateCloudMessagingTokenOnServer()
    }

    override fun onStart() {
        super.onStart()
        // Runs every time the activity becomes visible, so the profile badge count is rebuilt from
        // fresh data.
        notificationsViewModel.updateNotifications()
        //Проверка на utm метку и ее удаление в случае ее устаревания
        checkUtmParameterLive()
    }

    /**
     * Reads the bar's measured height at call time, so it is 0 before the first layout pass.
     */
    val bnvHeight
        get() = binding.bnv.height

    private fun setObservers() {
        // On each change to the favorites list, the favorite badge is updated and the main view
        // model is asked to refresh its viewed-product list.
        mainActivityVM.favoriteProductIdList
            .observe(this) { favoriteIdsList: List<Long> ->
                binding.bnv.setFavoriteCount(favoriteIdsList)
                mainActivityVM.updateViewedProductList()
            }

        cartVM.cartCount
            .observe(this) { cartsCount: Int ->
                binding.bnv.setBasketCount(cartsCount)
            }

        mainActivityVM.detailPageUrl
            .observe(this, onDetailPageUrlEvent)

        mainActivityVM.clearUserDataEvent
            .observe(this, clearUserDataEventObserver)

        // The profile badge counts unread items only. For example, five notifications with two
        // read give a badge of 3.
        notificationsViewModel.notifications
            .observe(this) { notifications: List<Notification> ->
                binding.bnv.setProfileNotice(notifications.count { !it.isRead })
            }

        mainActivityVM.needAuthEvent
            .observe(this, onNeedAuthEvent)

        // The app-wide event triggers the same refresh as onStart, for updates that arrive while
        // the activity is already started.
        App.instance.updateNotificationsEvent
            .observe(this) {
                notificationsViewModel.updateNotifications()
            }

        mainActivityVM.emailConfirmationEvent
            .observe(this, emailConfirmationEventObserver)
    }

    /**
     * Navigation does not depend on success; both outcomes go through navigateEmailConfirmation.
     * Only the dialog text differs: emailConfirm on true, tryAgainLater on false.
     */
    private val emailConfirmationEventObserver = EventObserver { success: Boolean ->
        val navHostFragmentNavController = findNavController(R.id.nav_host_fragment)
        if (success) {
            navigateEmailConfirmation(navHostFragmentNavController)
        } else if (!success) {
            navigateEmailConfirmation(navHostFragmentNavController)
        }
        showConfirmDialog(success)
    }

    /**
     * Authorized users are sent to the my-data screen and others to the main screen. Navigation is
     * skipped when that screen is already current, so no second copy is pushed. A null current
     * destination always navigates.
     */
    private fun navigateEmailConfirmation(navController: NavController) {
        if (App.instance.isAuthorized()) {
            if (navController.currentDestination == null
                || navController.currentDestination!!.id != R.id.fragmentMyData
            ) {
                navController.navigate(R.id.action_global_my_data)
            }
        } else {
            if (navController.currentDestination == null
                || navController.currentDestination!!.id != R.id.mainFragment
            ) {
                navController.navigate(R.id.action_global_mainFragment)
            }
        }
    }

    private fun showConfirmDialog(success: Boolean) {
        val confirmDialog = InfoTypeDialog()
        val message = if (success) R.string.emailConfirm else R.string.tryAgainLater
        confirmDialog.setText(getString(message), null)
        confirmDialog.setButtonText(dText(R.string.buttonOk), null)
        confirmDialog.show(supportFragmentManager, "info_type_dialog")
    }

    /**
     * Opens the first authorization screen and passes the integer 3 under extra_where_from.
     */
    private val onNeedAuthEvent = EmptyEvent.EventObserver {
        val extras = Bundle()
        extras.putInt("extra_where_from", 3)
        val navHostFragmentNavController = findNavController(R.id.nav_host_fragment)
        navHostFragmentNavController.navigate(R.id.action_global_fragmentAuthorizationOne, extras)
    }

    /**
     * Logout runs userLogOut, which also re-registers every observer on the new view models.
     */
    private val clearUserDataEventObserver = EmptyEvent.EventObserver { userLogOut() }

    /**
     * The URL is passed through unchanged under extra_detail_page_id, so a null URL reaches the
     * detail page as a null extra.
     */
    private val onDetailPageUrlEvent = EventObserver { url: String? ->
        val extras = Bundle()
        extras.putString("extra_detail_page_id", url)
        val navHostFragmentNavController = findNavController(R.id.nav_host_fragment)
        navHostFragmentNavController.navigate(R.id.action_global_fragmentDetailPage, extras)
    }

    private fun setListeners() {
        binding.bnv.setOnItemCheckedListener(onNavigationItemChecked)
    }

    // Bottom navigation items are numbered 1..5
    private val onNavigationItemChecked: (Int) -> Unit = { id ->
        val navHostFragmentNavController = findNavController(R.id.nav_host_fragment)

        val currentDestinationId = navHostFragmentNavController.currentDestination?.id

        currentDestinationId?.let {
            // The brand detail screen is popped before switching tabs. currentDestinationId still
            // holds the brand screen's id afterwards, so the later comparison never matches a tab
            // and navigation always happens.
            if (it == R.id.detailBrandFragment)
                navHostFragmentNavController.popBackStack()
        }

        val destinationId = when (id) {
            // Ids outside 1..5 reach the else branch and throw IllegalArgumentException.
            1 -> {
                R.id.mainFragment
            }
            2 -> {
                R.id.catalogOneFragment
            }
            3 -> {
                R.id.cartFragment
            }
            4 -> {
                R.id.favoritesFragment
            }
            5 -> {
                // The profile tab picks its target from the token: with no userToken it uses the
                // no-auth profile action.
                if (App.instance.userToken == null)
                    R.id.action_global_fragmentProfileNoAuth
                else
                    R.id.action_global_fragmentProfile
            }
            else -> throw java.lang.IllegalArgumentException()
        }

        if (currentDestinationId == null || currentDestinationId != destinationId) {
            // Reselecting the tab already shown does nothing. For example, tapping item 3 while on
            // cartFragment leaves the back stack untouched.
            navHostFragmentNavController.navigate(destinationId)
        }
    }

    fun setMenuItemChecked(itemId: Int) {
        binding.bnv.checkItem(itemId)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        processMindboxIntent(intent)
    }

    /**
     * onPushClicked yields a Boolean for a non-null intent. Only an explicit false sends the
     * intent to checkIntentForDeepLinks. A true result, or a null intent, which gives a null
     * result, takes the else branch and resolves the URL from the push intent.
     */
    private fun processMindboxIntent(intent: Intent?) {
        val isMindboxDeeplinkProcessed = intent?.let {
            Mindbox.onPushClicked(
                context = this,
                intent = it
            )
        }

        if (isMindboxDeeplinkProcessed != null && !isMindboxDeeplinkProcessed) {
            checkIntentForDeepLinks(intent)
        } else {
            val url = Mindbox.getUrlFromPushIntent(intent)
            val uri = Uri.parse(url)
            resolveDeeplink(uri)
        }
    }

    /**
     * A link carried in the deeplink extra is moved into the intent data and the extra is removed.
     * The link then resolves like a regular data URI, and handling the same intent again does not
     * parse the extra twice. An intent with no data resolves nothing.
     */
    private fun checkIntentForDeepLinks(intent: Intent?) {
        intent?.let {
            val bundle = it.extras
            if (bundle != null) {
                val pushUri = bundle.getString("deeplink")
                if (pushUri != null) {
                    it.data = Uri.parse(pushUri)
                    it.removeExtra("deeplink")
                }
            }
        }
        intent?.let {
            val deeplink = it.data
            if (deeplink != null) {
                resolveDeeplink(deeplink)
            }
        }
    }

    /**
     * With isMainMenu true, the showcase filters are reset before routing, so the target screen
     * opens unfiltered.
     */
    fun resolveDeeplink(deeplink: Uri, isMainMenu: Boolean = false) {
        if (isMainMenu) {
            showcaseVM.resetFilters()
        }
        DeepLinksRouter.resolveDeeplink(
            findNavController(R.id.nav_host_fragment),
            showcaseVM,
            mainActivityVM,
            deeplink,
            this
        )
    }

    /**
     * Delegates to BannerClicker with the shared showcase view model and the host's nav
     * controller; isShowcase defaults to false.
     */
    fun bannerClick(banner: Banner, isShowcase: Boolean = false) {
        BannerClicker.click(
            banner,
            isShowcase,
            showcaseVM,
            this,
            findNavController(R.id.nav_host_fragment)
        )
    }

    fun hideBNV() {
        binding.bnv.isVisible = false
    }

    fun showBNV() {
        binding.bnv.isVisible = true
    }

    /**
     * Order matters. The cart factory needs mainActivityVM, and the showcase factory needs both it
     * and cartVM, so they are built in that order. All four are scoped to this activity's
     * ViewModelStore.
     */
    private fun initializeViewModels() {
        mainActivityVM = ViewModelProvider(this).get(MainActivityViewModel::class.java)
        val cartViewModelFactory = CartViewModel.Factory(
            mainActivityVM!!
        )
        cartVM = ViewModelProvider(this, cartViewModelFactory).get(CartViewModel::class.java)
        val factory = ShowcaseViewModel.ShowcaseViewModelFactory(
            mainActivityVM!!, cartVM!!
        )
        showcaseVM = ViewModelProvider(this, factory)[ShowcaseViewModel::class.java]
        notificationsViewModel = ViewModelProvider(this).get(NotificationsViewModel::class.java)
    }

    fun userLogOut() {
        App.instance.logOut()
        // Clearing the store drops every activity-scoped view model, so the following get calls
        // build fresh instances without the old user's data.
        viewModelStore.clear()
        initializeViewModels()
        // The observers must be attached again because the fields now point to new view models
        // whose LiveData nothing observes yet.
        setObservers()

        val navController = findNavController(R.id.nav_host_fragment)
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val inflater = navHostFragment.navController.navInflater
        val graph = inflater.inflate(R.navigation.navigation_main_graph)
        // Assigning a freshly inflated graph resets the navigation state to that graph.
        navController.graph = graph
        val startDestinationId = navController.graph.startDestinationId

        val options =
            NavOptions.Builder().setPopUpTo(startDestinationId, true)
                .build()
        // popUpTo the start destination, inclusive, clears the back stack. Navigating to the start
        // then leaves a single start entry.
        navController.navigate(startDestinationId, null, options)
    }

    private fun measureSystemUi() {
        val resources = resources
        try {
            // getIdentifier returns 0 when the dimension does not exist; the field then keeps its
            // previous value.
            val statusBarHeightId = resources.getIdentifier("status_bar_height", "dimen", "android")
            if (statusBarHeightId != 0) {
                statusBarHeightPx = resources.getDimensionPixelSize(statusBarHeightId)
            }
        } catch (e: Exception) {
            App.log(e.toString())
        }
    }

    /**
     * Creates three channels with distinct ids and default importance. On Android, re-creating a
     * channel with an existing id does not duplicate it, so calling this on every onCreate is
     * harmless.
     */
    private fun createNotificationChannels() {
        createDefaultNotificationChannel()
        createSupportNotificationChannel()
        createOrdersNotificationChannel()
    }

    private fun createDefaultNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = getString(R.string.defaultNotificationsChannelName)
            val description = getString(R.string.defaultNotificationsChannelDescription)
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel("notifications_channel_id_common", name, importance)
            channel.description = description
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

    private fun createSupportNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = getString(R.string.supportNotificationsChannelName)
            val description = getString(R.string.supportNotificationsChannelDescription)
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel("notifications_channel_id_support", name, importance)
            channel.description = description
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

    private fun createOrdersNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = getString(R.string.ordersNotificationsChannelName)
            val description = getString(R.string.ordersNotificationsChannelDescription)
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel("notifications_channel_id_orders", name, importance)
            channel.description = description
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * Runs from onStart, so an expired UTM source is removed the next time the activity becomes
     * visible.
     */
    private fun checkUtmParameterLive() {
        val preferences = PreferenceManager.getDefaultSharedPreferences(App.instance)

        if (shouldInvalidateUtmParameter(preferences)) {
            removeUtmParameter(preferences)
        }
    }

    private fun removeUtmParameter(preferences: SharedPreferences) {
        // The saved time and the source are removed in two separate asynchronous edits.
        preferences.edit().remove("prefs_tag_utm_source_saved_time").apply()
        preferences.edit().remove("tag_utm_source").apply()
    }

    private fun shouldInvalidateUtmParameter(preferences: SharedPreferences): Boolean {
        val savedTimeInMillis =
            preferences.getLong("prefs_tag_utm_source_saved_time", 0L)
        // A saved time of 0 is the default and means no UTM time is stored, so there is nothing to
        // expire.
        if (savedTimeInMillis == 0L) return false

        // The threshold 7,776,000,000 ms equals 90 × 24 × 3600 × 1000. A source saved 91 days ago
        // exceeds it and is removed. A clock set before the saved time gives a negative elapsed
        // time and returns false.
        val timeElapsedInMillis = System.currentTimeMillis() - savedTimeInMillis
        // 90 days
        return timeElapsedInMillis > 7776000000L
    }
}
