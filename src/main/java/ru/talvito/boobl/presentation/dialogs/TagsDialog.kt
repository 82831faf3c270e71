/*
 * The tags come from the list field, which has to be set before the view is created. Each tag
 * becomes a chip, added in list order. Tapping a chip hands the tag's code and id to the
 * activity-scoped ShowcaseViewModel and closes the sheet. With an empty list the chip group stays
 * empty.
 */
package ru.talvito.boobl.presentation.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import ru.talvito.boobl.R
import ru.talvito.boobl.models.Tag
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.fragments.cart.CartViewModel
import ru.talvito.boobl.presentation.fragments.showcase.ShowcaseViewModel

/**
 * Bottom sheet with every tag of the section, opened from the "more" chip of the tag slider;
 * tapping a tag filters the list by it, as the chips of the slider do.
 */
class TagsDialog : BottomSheetDialogFragment() {

    /**
     * Kept only in this field and not in the arguments, so it must be filled each time a new sheet
     * is made.
     */
    var list: List<Tag> = emptyList()

    private val mainActivityVM: MainActivityViewModel by activityViewModels()
    private val cartVM: CartViewModel by activityViewModels { CartViewModel.Factory(mainActivityVM) }
    private val showcaseVM: ShowcaseViewModel by activityViewModels {
        // CartViewModel serves only to build the shared ShowcaseViewModel through its factory,
        // when the activity has none yet.
        ShowcaseViewModel.ShowcaseViewModelFactory(mainActivityVM, cartVM)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.dialog_tags, container, false)
        val chipGroup = root.findViewById<ChipGroup>(R.id.chipGroup)!!
        list.forEach { tag ->
            val chip = inflater.inflate(R.layout.layout_chip_tag, chipGroup, false) as Chip
            chip.text = tag.name
            chip.setOnClickListener {
                // The view model does the filtering; the sheet closes so the filtered list is
                // visible.
                showcaseVM.onTagClicked(tag.code, tag.id)
                dismiss()
            }
            chipGroup.addView(chip)
        }
        return root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set in onCreate, before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
    }
}
