/*
 * Shows a bottom sheet with one chip per offer, so the user can pick an offer and either change
 * its cart count by one or add it to the waiting list. Chips are built once in onCreateView. Each
 * check change recolours the chip and rebuilds the buttons from that offer's stock, cart count and
 * waiting-list flag. Apply sends the new count to the activity-scoped cart view model, and the
 * wish-list button works only for an authorized app. Closing the sheet any other way while
 * removing adds one back to the passed count selector.
 */
package ru.talvito.boobl.presentation.dialogs

import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import ru.talvito.boobl.App
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.DialogOffersBinding
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.customviews.CountSelectorView
import ru.talvito.boobl.presentation.fragments.cart.CartViewModel
import ru.talvito.boobl.utils.OfferOptionsController.ControlledOffer
import ru.talvito.boobl.utils.gone
import ru.talvito.boobl.utils.mindboxSendAddWishList
import ru.talvito.boobl.utils.visible

/**
 * The offers, the selector and the price arrive through the constructor; a copy that the system
 * restores has none of them and closes at once.
 */
class OffersDialog(
    private val list: List<ControlledOffer> = emptyList(),
    private val isAddingOffer: Boolean = false,
    private val countSelectorView: CountSelectorView? = null,
    private val price: String = ""
) : BottomSheetDialogFragment() {

    private val mainActivityVM by activityViewModels<MainActivityViewModel>()
    /**
     * Both view models are scoped to the activity, so this factory is used only if the activity
     * holds no CartViewModel yet.
     */
    private val cartVM by activityViewModels<CartViewModel> { CartViewModel.Factory(mainActivityVM) }

    private lateinit var binding: DialogOffersBinding

    /**
     * Stays true unless a button path dismisses the sheet; onDismiss reads it to decide whether to
     * raise the selector's count by one.
     */
    private var shouldInvokeOnDismissNotByButton = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogOffersBinding.inflate(inflater, container, false)
        addChips(list, requireActivity(), isAddingOffer)
        setListeners()
        return binding.root
    }

    private fun setListeners() {
        binding.buttonApply.setOnClickListener { onApplyButtonClicked() }
        binding.buttonToWishList.setOnClickListener { onAddToWishListButtonClicked() }
    }

    private fun onApplyButtonClicked() {
        // With no chip checked, checkedChipId is View.NO_ID and findViewById returns null, so the
        // click does nothing and the sheet stays open.
        val chipId = binding.chipGroup.checkedChipId
        val checkedChip = binding.chipGroup
            .findViewById<Chip>(chipId)
        checkedChip?.also { chip ->
            val offer = (chip.tag as ControlledOffer)
            val newCount = if (isAddingOffer) offer.cartCount + 1 else offer.cartCount - 1
            // The toast is only a notice and the count is still sent: adding with cartCount 2 and
            // available 3 gives 3, which shows the toast and sends 3.
            if (newCount >= offer.available && isAddingOffer) {
                Toast.makeText(
                    requireActivity(),
                    getString(R.string.chooseMaxCountOffer),
                    Toast.LENGTH_SHORT
                ).show()
            }
            // Removing with cartCount 0 gives −1, so no update is sent, but the sheet still closes
            // through the button path below.
            if (newCount >= 0) {
                cartVM.changeCartItemsCount(offer.id.toString(), newCount.toString())
            }
            // Cleared before dismiss() so that onDismiss leaves the count selector alone.
            shouldInvokeOnDismissNotByButton = false
            dismiss()
        }
    }

    private fun onAddToWishListButtonClicked() {
        val chipId = binding.chipGroup.checkedChipId
        val checkedChip = binding.chipGroup
            .findViewById<Chip>(chipId)
        checkedChip?.also { chip ->
            if (App.instance.isAuthorized()) {
                val offer = (chip.tag as ControlledOffer)
                mainActivityVM.addItemInWaitingList(offer.id.toString(), offer.name, offer.code)
                mindboxSendAddWishList(requireContext(), offer.xmlId, price)
                shouldInvokeOnDismissNotByButton = false
                dismiss()
            } else {
                mainActivityVM.sendNeedAuthEvent()
            }
        }
    }

    private fun addChips(
        list: List<ControlledOffer>,
        context: Context,
        isAddingOffer: Boolean
    ) {
        // Clears old chips so a repeated call does not add duplicates.
        binding.chipGroup.removeAllViews()
        list.forEach { offer ->
            val chip = LayoutInflater.from(context).inflate(
                R.layout.layout_chip_size,
                binding.chipGroup,
                false
            ) as Chip
            chip.text = offer.title
            // Half the screen width after two outer margins and one gap. For example, 1080 px with
            // margins of 16 and a gap of 8 gives (1080 − 32 − 8) / 2 = 520, and the chip gets 519.
            val chipWidth = (context.resources.displayMetrics.widthPixels
                    - resources.getDimension(R.dimen.tinyLargeMargin).toInt() * 2
                    - resources.getDimension(R.dimen.tinyExtraMargin).toInt()) / 2
            chip.layoutParams =
                ChipGroup.LayoutParams(chipWidth - 1, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The listener reads the tag, which is set below before any user can check the chip.
            chip.setOnCheckedChangeListener { chip, _ ->
                chip as Chip
                setChipColors(chip, context)
                setupButtons(chip, chip.tag as ControlledOffer, isAddingOffer)
            }
            chip.tag = offer
            // New chips are unchecked, so this colours them only from cart count and stock.
            setChipColors(chip, requireActivity())
            binding.chipGroup.addView(chip)
        }
    }

    /**
     * Called for each chip whose check state changes. A call for a chip that just lost its check
     * while another chip is still checked changes nothing.
     */
    private fun setupButtons(chip: Chip, offer: ControlledOffer, isAddingOffer: Boolean) {
        if (binding.chipGroup.checkedChipIds.isEmpty()) {
            gone(binding.buttonToWishList)
            gone(binding.hintInWishList)
            gone(binding.buttonApply)
            visible(binding.buttonPickOffer)

        } else if (chip.isChecked) {
            gone(binding.buttonPickOffer)

            if (offer.available > 0) {
                gone(binding.buttonToWishList)
                gone(binding.hintInWishList)

                // When removing and the offer is not in the cart, apply stays visible but grey and
                // disabled.
                if (!isAddingOffer && offer.cartCount == 0) {
                    visible(binding.buttonApply)
                    binding.buttonApply.setBackgroundColor(
                        ContextCompat.getColor(requireActivity(), R.color.grayLight)
                    )
                    binding.buttonApply.isEnabled = false

                } else {
                    binding.buttonApply.isEnabled = true
                    visible(binding.buttonApply)
                    binding.buttonApply.setBackgroundColor(
                        ContextCompat.getColor(requireActivity(), R.color.orange)
                    )
                }
            } else if (offer.isInWaitingList) {
                gone(binding.buttonToWishList)
                gone(binding.buttonApply)
                visible(binding.hintInWishList)

            } else {
                gone(binding.buttonApply)
                gone(binding.hintInWishList)
                visible(binding.buttonToWishList)
            }
        }
    }

    private fun setChipColors(chip: Chip, context: Context) {
        val offer = chip.tag as ControlledOffer
        val grayMiddleColor = ContextCompat.getColor(context, R.color.grayMiddle)
        val whiteColor = ContextCompat.getColor(context, R.color.white)
        val orangeColor = ContextCompat.getColor(context, R.color.orange)
        val blackColor = ContextCompat.getColor(context, R.color.textColor)

        // Precedence runs checked first, then in cart, then in stock, then out of stock. A checked
        // chip gets white text whatever its stock.
        if (chip.isChecked) {
            chip.setTextColor(whiteColor)
            chip.chipStrokeColor = ColorStateList.valueOf(orangeColor)

        } else if (offer.cartCount > 0) {
            chip.setTextColor(blackColor)
            chip.chipStrokeColor = ColorStateList.valueOf(orangeColor)

        } else {
            if (offer.available > 0) {
                chip.setTextColor(blackColor)
                chip.chipStrokeColor = ColorStateList.valueOf(blackColor)

            } else {
                chip.setTextColor(grayMiddleColor)
                chip.chipStrokeColor = ColorStateList.valueOf(grayMiddleColor)
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Only a removing sheet that closed without a button press touches the selector.
        if (shouldInvokeOnDismissNotByButton && !isAddingOffer) {
            countSelectorView?.let { it.currentCount = it.currentCount + 1 }
        }
    }
}
