/*
 * Fills the form from activityVM.childData when it is set, and otherwise starts empty. The save
 * button stays enabled only while checkForm passes and no request is running. Saving calls
 * editChild with the stored child's id, or addChild when there is none. The outcome comes from
 * childrenVM.networkState: success clears childData and leaves, a server error shows its message,
 * and a network failure offers a retry. The relation drop-down takes its variants from
 * relativesVariant.
 */
package ru.talvito.boobl.presentation.fragments.profile.myChildren

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.DatePicker
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.util.Calendar
import ru.talvito.boobl.R
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.dialogs.InfoDialog
import ru.talvito.boobl.utils.DateFilter
import ru.talvito.boobl.utils.EventObserver
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.getDate

/**
 * The child form: adds a child, or edits the one the list saved in MainActivityViewModel.childData.
 */
class FragmentAddChild : Fragment() {

    private val activityVM: MainActivityViewModel by activityViewModels()
    private val childrenVM: MyChildrenViewModel by viewModels()

    /**
     * Set in onViewCreated; the observers and listeners that read these views only run after that.
     */
    private lateinit var nameField: TextView
    private lateinit var dateField: TextView
    private lateinit var degreeField: AutoCompleteTextView
    private lateinit var saveBtn: View
    private lateinit var progressBar: View
    /**
     * Null until a boy or girl card is tapped or a stored child is loaded; checkForm blocks saving
     * while it is null.
     */
    private var gender: String? = null

    private val networkStateObserver = EventObserver<NetworkState> { state ->
        saveBtn.isEnabled = state != NetworkState.LOADING
        progressBar.isVisible = state == NetworkState.LOADING
        when (state) {
            NetworkState.SUCCESS -> {
                activityVM.deleteChildData()
                findNavController().popBackStack()
            }
            NetworkState.ERROR -> InfoDialog(
                getString(R.string.serverErrorDialogTitle),
                childrenVM.networkError ?: getString(R.string.serverErrorDialogMessage),
                getString(R.string.buttonOk),
                onPrimaryButtonClicked = {}
            ).show(childFragmentManager, "info_dialog")
            // Repeat calls save again, reading the fields as they are now rather than as they were
            // at the failed attempt.
            NetworkState.FAILURE -> InfoDialog(
                getString(R.string.networkFailureDialogTitle),
                getString(R.string.networkFailureDialogMessage),
                getString(R.string.buttonRepeat),
                getString(R.string.buttonCancel),
                onPrimaryButtonClicked = { save() },
                onSecondaryButtonClicked = {}
            ).show(childFragmentManager, "info_dialog")
            else -> {}
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_add_child, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        nameField = view.findViewById(R.id.editTextFieldName)!!
        dateField = view.findViewById(R.id.editTextFieldDate)!!
        degreeField = view.findViewById(R.id.editTextFieldRelationDegree)!!
        saveBtn = view.findViewById(R.id.saveChildBtn)!!
        progressBar = view.findViewById(R.id.progressBar)!!
        progressBar.isVisible = false
        view.findViewById<MaterialToolbar>(R.id.toolbar)!!.setNavigationOnClickListener { findNavController().popBackStack() }
        // DateFilter filters what can be typed; the picker dialog is the other way to fill the
        // field.
        dateField.filters = arrayOf(DateFilter())
        dateField.setOnClickListener { onDateClicked() }
        view.findViewById<View>(R.id.boyCard)!!.setOnClickListener { selectGender(getString(R.string.boy)) }
        view.findViewById<View>(R.id.girlCard)!!.setOnClickListener { selectGender(getString(R.string.girl)) }
        // The last variant lets the user type the relation in.
        degreeField.setOnItemClickListener { parent, _, position, _ ->
            if (position == parent.count - 1) degreeField.setText("")
        }
        // Each text change re-runs checkForm, so typing, picking a date or choosing a relation
        // updates the button at once.
        listOf(nameField, dateField, degreeField).forEach { field -> field.doAfterTextChanged { checkForm() } }
        saveBtn.setOnClickListener { save() }
        childrenVM.relativesVariant.observe(viewLifecycleOwner) { list ->
            degreeField.setAdapter(ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, list))
        }
        childrenVM.networkState.observe(viewLifecycleOwner, networkStateObserver)
        activityVM.childData?.let { child ->
            nameField.text = child.name
            dateField.text = child.birth
            selectGender(child.gender)
            // setText with false skips the drop-down filtering, so the saved relation shows
            // without opening the list.
            degreeField.setText(child.degree, false)
        }
        // This final check covers an empty form, where no text changed and the button must start
        // disabled.
        checkForm()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Leaving the form drops the child it was editing, so the list's "add" opens it empty.
        if (!requireActivity().isChangingConfigurations) activityVM.deleteChildData()
    }

    private fun selectGender(value: String) {
        gender = value
        // Any value other than the boy string counts as girl, so a stored gender in another form
        // selects the girl card.
        val isBoy = value == getString(R.string.boy)
        view?.findViewById<View>(R.id.boyCard)?.isSelected = isBoy
        view?.findViewById<View>(R.id.girlCard)?.isSelected = !isBoy
        childrenVM.changeRelativesList(isBoy)
        checkForm()
    }

    /**
     * Saving needs a gender, a name, a full dd.MM.yyyy birth date and a relation.
     */
    private fun checkForm() {
        // The date must match dateRegex in full. For example, 5.3.2020 and 05.03.2020 pass, but
        // 05.03.20 does not.
        saveBtn.isEnabled = gender != null && nameField.text.isNotBlank() &&
                dateField.text.matches(dateRegex) && degreeField.text.isNotBlank()
    }

    private fun save() {
        val name = nameField.text.toString().trim()
        val birth = dateField.text.toString()
        val degree = degreeField.text.toString().trim()
        val child = activityVM.childData
        // Through the button, gender is non-null here because checkForm requires it; orEmpty only
        // satisfies the String parameter.
        if (child != null) childrenVM.editChild(name, gender.orEmpty(), birth, degree, child.id)
        else childrenVM.addChild(gender.orEmpty(), name, birth, degree)
    }

    private fun onDateClicked() {
        val view = LayoutInflater.from(requireActivity()).inflate(R.layout.dialog_date_picker_spinner, null)
        val dialog = MaterialAlertDialogBuilder(requireActivity(), R.style.CalendarDialogSpinnerTheme)
            .setView(view).create()
        val calendar = Calendar.getInstance()
        val picker = view.findViewById<DatePicker>(R.id.picker)!!
        // Today is the latest selectable day, so a birth date cannot lie in the future.
        picker.maxDate = calendar.timeInMillis
        // Opens on today's date. No change listener is set; the choice is read only when the
        // positive button is tapped.
        picker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null)
        view.findViewById<Button>(R.id.negativeBtn)!!.setOnClickListener { dialog.dismiss() }
        view.findViewById<Button>(R.id.positiveBtn)!!.setOnClickListener {
            // The calendar keeps the current time of day; only the year, month and day are
            // replaced before formatting.
            calendar.set(picker.year, picker.month, picker.dayOfMonth)
            dateField.text = getDate(calendar.timeInMillis)
            dialog.dismiss()
        }
        dialog.show()
    }

    companion object {
        /**
         * Day 1–31 and month 1–12, each with an optional leading zero and separated by dots, then
         * exactly four year digits. Each part is checked against its own range, not against the
         * calendar.
         */
        private val dateRegex = """^(0?[1-9]|[12][0-9]|3[01])[.](0?[1-9]|1[012])[.]\d{4}$""".toRegex()
    }
}
