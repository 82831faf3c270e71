/*
 * Shows the signed-in user's profile screen: a greeting, social link icons, the chosen city,
 * recent orders, an email confirmation banner and menu entries that navigate to other screens. All
 * data comes from the activity-scoped MainActivityViewModel, which is shared with other screens,
 * and results of network calls arrive as one-shot NetworkState events that drive dialogs, the
 * progress bar and the order list. onCreateView inflates the binding, applies the edge-to-edge
 * layout and attaches the order adapter. onViewCreated wires listeners and observers, and each
 * onStart re-reads the cached profile and requests the orders again. The binding exists only
 * between onCreateView and onDestroyView.
 */
package ru.talvito.boobl.presentation.fragments.profile

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.FragmentProfileBinding
import ru.talvito.boobl.models.PersonalInfo
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.adapters.OrderMainPageAdapter
import ru.talvito.boobl.presentation.dialogs.ChangePhoneDialog
import ru.talvito.boobl.presentation.dialogs.InfoDialog
import ru.talvito.boobl.utils.EmptyEvent
import ru.talvito.boobl.utils.EventObserver
import ru.talvito.boobl.utils.HorizontalDecorations
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.getMainActivity
import ru.talvito.boobl.utils.gone
import ru.talvito.boobl.utils.invisible
import ru.talvito.boobl.utils.makeLink
import ru.talvito.boobl.utils.visible

class FragmentProfile : Fragment() {

    /**
     * Snapshot of the view model's profile, refreshed in every onStart. Listeners read it at click
     * time, so they use the latest snapshot; while it is null, email and id are sent as empty
     * strings.
     */
    private var personalInfo: PersonalInfo? = null
    private val mainActivityVM: MainActivityViewModel by activityViewModels()
    private var _binding: FragmentProfileBinding? = null
    /**
     * Throws if read after onDestroyView. Every observer is registered on viewLifecycleOwner, so
     * none of them runs after the view is gone.
     */
    private val binding get() = _binding!!
    /**
     * Fired by sendExitEvent from the server error dialog; pops this fragment off the back stack.
     */
    private val exitEventObserver = EmptyEvent.EventObserver {
        findNavController().popBackStack()
    }

    /**
     * On SUCCESS, hands the view model's userOrderList to the adapter. The cast relies on
     * setupOrderAdapter having run in onCreateView. ERROR reuses the profile error dialog; LOADING
     * and FAILURE are ignored here.
     */
    private val networkStatePersonalOrdersObserver = EventObserver<NetworkState> { networkState ->
        when (networkState) {
            NetworkState.SUCCESS -> {
                (binding.ordersRV.adapter as OrderMainPageAdapter)
                    .submitList(mainActivityVM.userOrderList)
            }
            NetworkState.ERROR -> {
                onServerPersonalInfoError()
            }
            else -> {
            }
        }
    }

    /**
     * Same SUCCESS and ERROR handling as the orders observer. FAILURE additionally offers a retry
     * dialog whose primary button calls updatePersonalOrders.
     */
    private val networkStatePersonalInfoObserver = EventObserver<NetworkState> { networkState ->
        when (networkState) {
            NetworkState.SUCCESS -> {
                (binding.ordersRV.adapter as OrderMainPageAdapter)
                    .submitList(mainActivityVM.userOrderList)
            }
            NetworkState.ERROR -> {
                onServerPersonalInfoError()
            }
            NetworkState.FAILURE -> {
                onNetworkFailure { mainActivityVM.updatePersonalOrders() }
            }
            else -> {
            }
        }
    }

    /**
     * Opens the city chooser with the boolean extra_show_dialog set to true in its arguments.
     */
    private val changePositionEventObserver = EmptyEvent.EventObserver {
        val bundle = Bundle()
        bundle.putBoolean("extra_show_dialog", true)
        findNavController().navigate(R.id.fragmentChooseCity, bundle)
    }

    private fun onServerPersonalInfoError() {
        // Prefers the server's own error text and falls back to the generic server error message
        // when networkError is null.
        val message = mainActivityVM.networkError ?: getString(R.string.serverErrorDialogMessage)

        // For code 402, shows the change phone dialog; closing it any way other than its button
        // asks the view model to clear user data. Any other code shows an info dialog where both
        // closing paths send the exit event, which exitEventObserver turns into popBackStack.
        if (mainActivityVM.netWorkErrorPersonalCode == 402) {
            val dialog = ChangePhoneDialog()
            dialog.setText(
                message,
                getString(R.string.contactSupportMessage, "8 (800) 000\u201300\u201300")
            )
            dialog.setOnClickDismissNotByButton {
                mainActivityVM.sendClearUserDataEvent()
            }
            dialog.show(
                childFragmentManager,
                "tag_change_phone_dialog"
            )

        } else {
            InfoDialog(getString(R.string.serverErrorDialogTitle),
                message,
                getString(R.string.buttonOk),
                onPrimaryButtonClicked = {
                    mainActivityVM.sendExitEvent()
                },
                onDismissNotByButton = {
                    mainActivityVM.sendExitEvent()
                }
            ).show(childFragmentManager, "info_dialog")
        }
    }


    /**
     * Drives the email confirmation banner. LOADING swaps the button for the progress bar. ERROR
     * and FAILURE show a dialog and restore the button. SUCCESS shows the confirmation dialog, and
     * the banner is hidden once that dialog closes. The FAILURE retry re-sends the check with the
     * current personalInfo values.
     */
    private val networkStateEmailCheckObserver = EventObserver<NetworkState> { networkState ->
        when (networkState) {
            NetworkState.LOADING -> {
                onNetworkLoading()
            }
            NetworkState.ERROR -> {
                onServerError()
            }
            NetworkState.FAILURE -> {
                onNetworkFailure {
                    mainActivityVM.checkUserEmail(
                        personalInfo?.personalData?.email ?: "",
                        personalInfo?.personalData?.id ?: ""
                    )
                }
            }
            NetworkState.SUCCESS -> {
                onNetworkSuccess()
            }
            else -> {
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentProfileBinding.inflate(layoutInflater, container, false)
        binding.appVersion.text = getString(R.string.appVersion, "2.8.1")
        // Must run after inflate, because it sets layout params on views of the new binding.
        setupSystemUi()
        setupOrderAdapter()
        return binding.root
    }

    private fun setupOrderAdapter() {
        // Gets a new adapter on each view creation. The nav controller is passed in so that
        // tapping an order can navigate.
        binding.ordersRV.adapter =
            OrderMainPageAdapter(findNavController())
        val decoration = HorizontalDecorations(
            requireActivity(),
            R.dimen.noStrokeWidth,
            R.dimen.smallPlusMargin,
            R.dimen.tinyLargeMargin
        )
        // Drops the decoration at index 0 before adding one, so repeated setup does not stack
        // extra spacing between items.
        if (binding.ordersRV.itemDecorationCount != 0) {
            binding.ordersRV.removeItemDecorationAt(0)
        }
        binding.ordersRV.addItemDecoration(decoration)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setListeners()
        setObservers()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Released before the binding is cleared, since reading binding after the null assignment
        // would throw.
        binding.stars.onDestroyView()
        _binding = null
    }

    private fun setObservers() {
        mainActivityVM.networkStateEmailCheck.observe(
            viewLifecycleOwner,
            networkStateEmailCheckObserver
        )

        // Re-renders the city label each time the city name changes, including the current value
        // on registration.
        mainActivityVM.cityName.observe(viewLifecycleOwner) { city ->
            setupCityLocation(city)
        }

        mainActivityVM.changePositionEvent.observe(
            viewLifecycleOwner,
            changePositionEventObserver
        )

        mainActivityVM.networkStatePersonalInfo.observe(
            viewLifecycleOwner,
            networkStatePersonalInfoObserver
        )

        mainActivityVM.networkStatePersonalOrders.observe(
            viewLifecycleOwner,
            networkStatePersonalOrdersObserver
        )
        mainActivityVM.exitEvent.observe(
            viewLifecycleOwner, exitEventObserver
        )
    }

    override fun onStart() {
        super.onStart()
        personalInfo = mainActivityVM.userPersonalInfo
        setupToolbar(personalInfo)
        setupSocialLinks(personalInfo)
        val emailConfirmed = personalInfo?.personalData?.isEmailConfirmed ?: false
        // Hides the banner if the email is already confirmed, or if the view model's
        // notShowConfirmEmailContainer is set (set through setShowConfirmEmailContainer). That
        // flag survives view recreation.
        if (emailConfirmed || mainActivityVM.notShowConfirmEmailContainer) {
            gone(binding.confirmEmailContainer)
        }
        // Reloads the orders on every start; the result arrives through
        // networkStatePersonalOrdersObserver.
        mainActivityVM.updatePersonalOrders()
    }

    private fun setupSocialLinks(personalInfo: PersonalInfo?) {

        // Hides the container only when the list exists and is empty. A null list leaves
        // visibility as it was, and no icons are added.
        if (personalInfo?.socialLinks?.isEmpty() == true){
            gone(binding.iconContainer)
        }

        // onStart calls this repeatedly, so old icons are cleared before adding new ones.
        binding.iconContainer.removeAllViews()
        val socialIcons = personalInfo?.socialLinks ?: emptyList()
        // Index of the current icon, so only the first icon has no start margin. With three links,
        // the first gets 0 and the second and third each get normalMargin.
        var count = 0

        socialIcons.forEach { socialLink ->
            val icon = ImageView(requireActivity())
            // A view with no parent is its own rootView, so this adds the icon itself.
            binding.iconContainer.addView(icon.rootView)

            val dim = resources.getDimension(R.dimen.socialIconSize).toInt()
            val lp = LinearLayout.LayoutParams(dim, dim)
            if (count != 0) {
                lp.marginStart = resources.getDimension(R.dimen.normalMargin).toInt()
            }
            icon.layoutParams = lp
            icon.scaleType = ImageView.ScaleType.CENTER_CROP

            // The icon address goes through makeLink, and the placeholder drawable is shown if
            // loading fails.
            Glide.with(icon.rootView)
                .load(makeLink(socialLink.icon))
                .error(R.drawable.placeholder)
                .into(icon)

            // Opens the link in any app that handles ACTION_VIEW for that URI.
            icon.setOnClickListener {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(socialLink.link)
                    )
                )
            }

            count++
        }
    }

    private fun onNetworkSuccess() {
        // Both ways of closing the dialog end in getEmailConfirmButtonState, so the banner goes
        // away however the user closes it.
        InfoDialog(
            getString(R.string.emailConfirmed),
            "",
            getString(R.string.buttonOk),
            onPrimaryButtonClicked = {
                getEmailConfirmButtonState()
            },
            onDismissNotByButton = {
                getEmailConfirmButtonState()
            }).show(childFragmentManager, "info_dialog")
    }

    private fun getEmailConfirmButtonState() {
        gone(binding.confirmEmailContainer)
        // Records the choice in the view model, so onStart will not show the banner again.
        mainActivityVM.setShowConfirmEmailContainer()
        gone(binding.progressBar)
    }

    private fun onNetworkLoading() {
        invisible(binding.confirmEmailBtn)
        visible(binding.progressBar)
    }

    private fun onServerError() {
        InfoDialog(
            getString(R.string.serverErrorDialogTitle),
            getString(R.string.serverErrorDialogMessage),
            getString(
                R.string.buttonOk
            ),
            onPrimaryButtonClicked = {
            },
            onDismissNotByButton = {
            }
        )
            .show(childFragmentManager, "info_dialog")
        // Puts the confirm button back and removes the spinner that onNetworkLoading showed.
        visible(binding.confirmEmailBtn)
        gone(binding.progressBar)
    }

    /**
     * Repeat retries the request that failed: the profile's load, or the email check with the
     * same values, where a missing email or id is sent as an empty string, not null.
     */
    private fun onNetworkFailure(repeat: () -> Unit) {
        InfoDialog(
            getString(R.string.networkFailureDialogTitle),
            getString(R.string.networkFailureDialogMessage),
            getString(
                R.string.buttonRepeat
            ),
            getString(
                R.string.buttonCancel
            ),
            onPrimaryButtonClicked = repeat,
            onSecondaryButtonClicked = {
            },
            onDismissNotByButton = {
            }
        ).show(childFragmentManager, "info_dialog")
        // Also runs when the profile load fails, in which case it resets the email button state as
        // well.
        visible(binding.confirmEmailBtn)
        gone(binding.progressBar)
    }

    private fun setupToolbar(personalInfo: PersonalInfo?) {
        // The name is formatted into the greeting; a missing name passes null into the format.
        binding.toolbar.title =
            getString(R.string.profileHello, personalInfo?.personalData?.name)
    }

    private fun setupCityLocation(city: String) {
        val spannableString = SpannableString(getString(R.string.yourCity, city))
        // Colors characters 0 through 9 of the formatted text with textColor. The formatted string
        // must be at least 10 characters long, or setSpan throws IndexOutOfBoundsException.
        spannableString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(requireActivity(), R.color.textColor)),
            0,
            10,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        binding.cityLocation.text = spannableString
    }

    private fun setListeners() {
        // The toolbar's navigation icon goes to the main fragment by navigating to it, not by
        // popping the back stack.
        binding.toolbar.setNavigationOnClickListener {
            findNavController().navigate(R.id.mainFragment)
        }

        binding.confirmEmailBtn.setOnClickListener {
            mainActivityVM.checkUserEmail(
                personalInfo?.personalData?.email ?: "",
                personalInfo?.personalData?.id ?: ""
            )
        }

        binding.dataMyOrderItem.setOnClickListener {
            findNavController().navigate(R.id.action_fragmentProfile_to_fragmentOrdersList)
        }

        binding.childrenMenuItem.setOnClickListener {
            findNavController().navigate(R.id.action_fragmentProfile_to_fragmentMyChildren)
        }

        binding.addressMenuItem.setOnClickListener {
            findNavController().navigate(R.id.action_fragmentProfile_to_addressesFragment)
        }

        binding.dataMenuItem.setOnClickListener {
            findNavController().navigate(R.id.action_fragmentProfile_to_fragmentMyData)
        }

        binding.cityLocation.setOnClickListener {
            findNavController().navigate(R.id.action_fragmentProfile_to_fragmentChooseCity)
        }

        binding.waitingListMenuItem.setOnClickListener {
            findNavController().navigate(R.id.action_fragmentProfile_to_fragmentWaitingList)
        }

        binding.closeBtn.setOnClickListener {
            // Same effect as closing the success dialog, minus the progress bar: hides the banner
            // and records the choice.
            gone(binding.confirmEmailContainer)
            mainActivityVM.setShowConfirmEmailContainer()
        }

        binding.phoneNumber.setOnClickListener {
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
            // The number is read from personalInfo at click time.
            val intent = Intent(
                Intent.ACTION_DIAL,
                Uri.parse("tel:" + personalInfo?.supportPhone)
            )
            binding.root.context.startActivity(intent)
        }

        binding.supportMenuItem.setOnClickListener {
            findNavController().navigate(R.id.action_fragmentProfile_to_fragmentAppealList)
        }

        binding.dataNotificationsItem.setOnClickListener {
            findNavController().navigate(R.id.action_fragmentProfile_to_notificationsFragment)
        }

        binding.helperMenuItem.setOnClickListener {
            findNavController().navigate(R.id.action_fragmentProfile_to_helpListFragment)
        }

        binding.clubMenuItem.setOnClickListener {
            findNavController().navigate(R.id.action_fragmentProfile_to_fragmentClubCard)
        }

        binding.settingMenuItem.setOnClickListener {
            findNavController().navigate(R.id.action_fragmentProfile_to_fragmentSettings)
        }
    }

    private fun setupSystemUi() {

        // Lets the content draw under the status bar. The app bar and toolbar sizes below make
        // room for it.
        requireActivity().window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        requireActivity().window.statusBarColor = Color.parseColor("#00000000")

        val statusBarHeight = getMainActivity(this).statusBarHeightPx
        // Worked example: with a 24 px status bar and a 56 px toolbar, the app bar is 80 px high
        // and the toolbar gets a 24 px top margin, so the toolbar sits just below the status bar.
        val toolbarHeight = resources.getDimension(R.dimen.toolbarHeight)

        // App bar spans the status bar plus the toolbar
        val appBarLP = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            (statusBarHeight + toolbarHeight).toInt()
        )

        binding.appBar.layoutParams = appBarLP

        val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, toolbarHeight.toInt())

        // Pushes the toolbar down by the status bar height so it occupies the lower part of the
        // app bar.
        lp.setMargins(0, statusBarHeight, 0, 0)
        binding.toolbar.layoutParams = lp
    }
}
