/*
 * Shows the user's club card as a CODE_128 barcode, or a button to create one when the profile has
 * no card number. Pressing the button starts card creation through ClubCardViewModel; when that
 * succeeds, the activity-scoped MainActivityViewModel reloads personal info, and the state of that
 * reload decides which container is shown. The barcode image is sized from the image view, so
 * drawing waits until layout is done, both in onStart and after the profile is refreshed. Error
 * and failure states open dialogs, and their callbacks send an exit event that pops this screen
 * off the back stack.
 */
package ru.talvito.boobl.presentation.fragments.profile.club

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.FragmentCreateClubBinding
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.dialogs.ChangePhoneDialog
import ru.talvito.boobl.presentation.dialogs.InfoDialog
import ru.talvito.boobl.utils.EmptyEvent
import ru.talvito.boobl.utils.EventObserver
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.getMainActivity
import ru.talvito.boobl.utils.gone
import ru.talvito.boobl.utils.visible

class FragmentClubCard : Fragment() {
    private lateinit var binding: FragmentCreateClubBinding
    private lateinit var barcode: String
    /**
     * Scoped to this fragment, while mainActivityVM is shared with the hosting activity, so the
     * profile and its network state come from the activity.
     */
    private val clubCartVM by viewModels<ClubCardViewModel>()
    private val mainActivityVM by activityViewModels<MainActivityViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentCreateClubBinding.inflate(layoutInflater, container, false)
        setupSystemUi()
        // Read before the view exists so onViewCreated can pick a container; a null profile or
        // null card number both become an empty string.
        barcode = mainActivityVM.userPersonalInfo?.clubCard ?: ""
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setListeners()
        setObservers()
        // For example, clubCard null gives "", so the create container is shown and the barcode
        // container is hidden.
        binding.createContainer.visibility = if (barcode.isEmpty()) View.VISIBLE else View.GONE
        binding.barcodeContainer.visibility = if (barcode.isEmpty()) View.GONE else View.VISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding.stars.onDestroyView()
    }

    private fun setObservers() {
        // All three observers are bound to viewLifecycleOwner, so they are only attached while
        // this fragment's view exists.
        clubCartVM.networkCreateLkState.observe(viewLifecycleOwner, networkCreateLkStateObserver)
        clubCartVM.exitEvent.observe(viewLifecycleOwner, exitEventObserver)
        mainActivityVM.networkStatePersonalInfo.observe(viewLifecycleOwner, networkStatePersonalInfoObserver)
    }

    private fun onServerPersonalInfoError() {
        val message = mainActivityVM.networkError ?: getString(R.string.serverErrorDialogMessage)
        // Code 402 gets the support-contact dialog instead of the generic error, and this branch
        // does not exit the screen.
        if (mainActivityVM.netWorkErrorPersonalCode == 402) {
            // ошибка 402: диалог с контактами поддержки, при закрытии сбрасываем данные пользователя
            val dialog = ChangePhoneDialog()
            dialog.setText(message, getString(R.string.contactSupportMessage, "8 (800) 000\u201300\u201300"))
            // User data is cleared only when the dialog is dismissed without a button.
            dialog.setOnClickDismissNotByButton { mainActivityVM.sendClearUserDataEvent() }
            dialog.show(childFragmentManager, "tag_change_phone_dialog")
        } else {
            // показываем диалог об ошибке и закрываем фрагмент
            val dialog = InfoDialog(
                    getString(R.string.serverErrorDialogTitle),
                    message,
                    getString(R.string.buttonOk),
                    onPrimaryButtonClicked = { clubCartVM.sendExitEvent() },
                    onDismissNotByButton = { clubCartVM.sendExitEvent() }
            )
            dialog.show(childFragmentManager, "info_dialog")
        }
    }

    private fun onNetworkPersonalInfoSuccess() {
        // Read again because the refreshed profile may now contain the card created on the server.
        barcode = mainActivityVM.userPersonalInfo?.clubCard ?: ""
        if (barcode.isNotEmpty()) {
            // отображаем карту
            gone(binding.progressBar)
            visible(binding.barcodeContainer)
            gone(binding.createContainer)
            // размеры barcodeImage известны только после layout, поэтому ждём его перед showBarcode
            if (!binding.barcodeContainer.isLaidOut ||
                    binding.barcodeContainer.isLayoutRequested) {
                binding.barcodeContainer.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int,
                                                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                        // The listener removes itself so the barcode is drawn once for this
                        // refresh, not on every later layout change.
                        v.removeOnLayoutChangeListener(this)
                        showBarcode(barcode)
                    }
                })
            } else {
                showBarcode(barcode)
            }
        } else {
            // отображаем кнопку создания карты
            gone(binding.progressBar)
            gone(binding.barcodeContainer)
            visible(binding.createContainer)
        }
    }

    /**
     * Used only by the card-creation flow; both containers stay hidden until a result arrives.
     */
    private fun onNetworkLoading() {
        visible(binding.progressBar)
        gone(binding.createContainer)
        gone(binding.barcodeContainer)
    }

    private fun onNetworkSuccess() {
        // The card now exists on the server; the personal-info SUCCESS state that follows switches
        // the screen to the barcode.
        mainActivityVM.updatePersonalInfo()
    }

    private fun onServerError() {
        var errorMess = clubCartVM.errorMess
        // A null or empty server message falls back to the generic error text.
        if (errorMess.isNullOrEmpty()) {
            errorMess = getString(R.string.serverErrorDialogMessage)
        }
        val dialog = InfoDialog(
                getString(R.string.serverErrorDialogTitle),
                errorMess,
                getString(R.string.buttonOk),
                onPrimaryButtonClicked = { clubCartVM.sendExitEvent() },
                onDismissNotByButton = { clubCartVM.sendExitEvent() }
        )
        dialog.show(childFragmentManager, "info_dialog")
        gone(binding.progressBar)
    }

    /**
     * repeat is supplied by the caller, so Repeat retries either the profile reload or the card
     * creation, while Cancel or dismissal leaves the screen.
     */
    private fun onNetworkFailure(repeat: () -> Unit) {
        val dialog = InfoDialog(
                getString(R.string.networkFailureDialogTitle),
                getString(R.string.networkFailureDialogMessage),
                getString(R.string.buttonRepeat),
                getString(R.string.buttonCancel),
                onPrimaryButtonClicked = repeat,
                onSecondaryButtonClicked = { clubCartVM.sendExitEvent() },
                onDismissNotByButton = { clubCartVM.sendExitEvent() }
        )
        dialog.show(childFragmentManager, "info_dialog")
        gone(binding.progressBar)
    }

    private fun showBarcode(barcodeStr: String) {
        // Returns early when there is no card, which is the case onStart hits for users without
        // one.
        if (barcodeStr.isEmpty()) return
        binding.barcodeNum.text = barcodeStr
        val multiFormatWriter = MultiFormatWriter()
        val blackColor = ContextCompat.getColor(requireActivity(), R.color.black)
        val whiteColor = ContextCompat.getColor(requireActivity(), R.color.white)
        // These are measured pixel sizes and are zero before layout, which is why both callers
        // wait for layout first.
        val width = binding.barcodeImage.width
        val height = binding.barcodeImage.height
        try {
            // The matrix has the same size as the view. For a 600x200 view, the loops below make
            // 120000 setPixel calls, painting true cells black and false cells white.
            val bitMatrix = multiFormatWriter.encode(barcodeStr,
                BarcodeFormat.CODE_128, width, height)
            // RGB_565 has no alpha channel and uses less memory than ARGB_8888, which is enough
            // for a two-colour image.
            val bitmapCode = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
            for (x in 0 until width) {
                for (y in 0 until height) {
                    bitmapCode.setPixel(x, y, if (bitMatrix[x, y]) blackColor else whiteColor)
                }
            }
            val request = Glide.with(binding.root).load(bitmapCode)
            request.into(binding.barcodeImage)
        } catch (e: Exception) {
            val dialog = InfoDialog(
                    getString(R.string.networkFailureDialogTitle),
                    getString(R.string.serverErrorDialogMessage),
                    getString(R.string.close),
                    onPrimaryButtonClicked = {},
                    onDismissNotByButton = {}
            )
            dialog.show(childFragmentManager, "info_dialog")
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs each time the fragment starts, drawing the value read in onCreateView or set by the
        // last profile refresh.
        if (!binding.root.isLaidOut ||
                binding.root.isLayoutRequested) {
            binding.root.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int,
                                            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    v.removeOnLayoutChangeListener(this)
                    showBarcode(barcode)
                }
            })
        } else {
            showBarcode(barcode)
        }
    }

    private fun setListeners() {
        // кнопка открытия правил
        binding.buttonClubRules.setOnClickListener {
            val bundle = Bundle()
            // The help screen receives this code under this key.
            bundle.putString("extra_detail_helper_code", "CLUB_CART")
            findNavController().navigate(R.id.helpDetailFragment, bundle)
        }
        // The toolbar's back arrow pops the back stack directly, without the exit event.
        binding.toolbar.setNavigationOnClickListener { findNavController().popBackStack() }
        // создание карты
        binding.createCardBtn.setOnClickListener { clubCartVM.createCardLk() }
    }

    /* EventObserver */
    private val networkStatePersonalInfoObserver = EventObserver<NetworkState> { state ->
        when (state) {
            // Loading of the profile is ignored here; the progress bar is driven only by the
            // card-creation state.
            NetworkState.LOADING -> {}
            NetworkState.SUCCESS -> { onNetworkPersonalInfoSuccess() }
            NetworkState.ERROR -> { onServerPersonalInfoError() }
            // On a network failure, Repeat asks the activity's ViewModel to reload the profile.
            NetworkState.FAILURE -> { onNetworkFailure { mainActivityVM.updatePersonalInfo() } }
        }
    }

    private val networkCreateLkStateObserver = EventObserver<NetworkState> { state ->
        when (state) {
            NetworkState.LOADING -> { onNetworkLoading() }
            NetworkState.SUCCESS -> { onNetworkSuccess() }
            NetworkState.ERROR -> { onServerError() }
            // On a network failure, Repeat sends the card-creation request again.
            NetworkState.FAILURE -> { onNetworkFailure { clubCartVM.createCardLk() } }
        }
    }

    /**
     * Fired by the dialog callbacks through clubCartVM.sendExitEvent.
     */
    private val exitEventObserver = EmptyEvent.EventObserver {
        findNavController().popBackStack()
    }

    private fun setupSystemUi() {
        // Lets the content draw under the status bar, so the app bar below has to add the status
        // bar height itself.
        requireActivity().window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        requireActivity().window.statusBarColor = Color.parseColor("#00000000")

        // отступ под статус бар
        val statusBarHeight = getMainActivity(this@FragmentClubCard).statusBarHeightPx

        // The app bar height is the status bar plus the toolbar. For example, 63 px + 147.0 px =
        // 210 px after toInt.
        val toolbarHeight = resources.getDimension(R.dimen.toolbarHeight)
        val newLayoutParams =  LinearLayout.LayoutParams(MATCH_PARENT,
            (statusBarHeight + toolbarHeight).toInt())
        binding.appBar.layoutParams = newLayoutParams

        val newLayoutParams2 = FrameLayout.LayoutParams(MATCH_PARENT, toolbarHeight.toInt())
        // The toolbar keeps its own height and is pushed down by the status bar height, inside the
        // taller app bar.
        newLayoutParams2.setMargins(0, statusBarHeight, 0, 0)
        binding.toolbar.layoutParams = newLayoutParams2
    }
}
