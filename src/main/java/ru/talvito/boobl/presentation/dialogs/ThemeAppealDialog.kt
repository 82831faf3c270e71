/*
 * Shows a bottom sheet of appeal themes from the activity-scoped SupportViewModel. It keeps the id
 * and theme the adapter reports on a tap, and sends that pair to the view model when the choose
 * button is pressed. Each list the view model emits goes into the adapter built in onCreateView,
 * and the button is re-enabled from the view model's selection state. A null or empty list
 * dismisses the sheet.
 */
package ru.talvito.boobl.presentation.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.DialogSortBinding
import ru.talvito.boobl.models.ThemeAppeal
import ru.talvito.boobl.presentation.adapters.AppealThemeAdapter
import ru.talvito.boobl.presentation.fragments.profile.support.SupportViewModel
import ru.talvito.boobl.utils.visible

class ThemeAppealDialog: BottomSheetDialogFragment() {

    private var theme: String? = null
    private var id: String? = null

    private val supportVM: SupportViewModel by activityViewModels()

    private lateinit var binding: DialogSortBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogSortBinding.inflate(inflater, container, false)

        binding.apply {
            btnContainer.visible()
            title.visible()
            binding.chooseThemeBtn.setOnClickListener {
                // If no item has been tapped since the sheet opened, both halves of the pair are
                // empty strings.
                supportVM.chooseThemeEvent(id.orEmpty() to theme.orEmpty())
                dismiss()
            }
        }

        supportVM.themeAppealList.observe(viewLifecycleOwner){list->
            addList(list)
        }

        // The adapter exists before the first list arrives, because LiveData delivers only once
        // the view lifecycle is started, so the cast in addList finds an AppealThemeAdapter.
        createAdapter()

        return binding.root
    }

    private fun addList(list: List<ThemeAppeal>?) {
        if(list.isNullOrEmpty()) dismiss()
        binding.recyclerView.adapter.let {
            (it as AppealThemeAdapter).submitList(list)
        }
        // The enabled state comes from the view model after every list update, not from the local
        // id and theme fields.
        binding.chooseThemeBtn.isEnabled = supportVM.isSelectedThemeItem()
    }

    private fun createAdapter() {

        val adapter = AppealThemeAdapter(supportVM){ id, theme ->
            this.id = id
            this.theme = theme
        }

        binding.recyclerView.adapter = adapter

        val decoration = ThemeItemDecoration(resources)

        binding.recyclerView.addItemDecoration(decoration)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
    }
}
