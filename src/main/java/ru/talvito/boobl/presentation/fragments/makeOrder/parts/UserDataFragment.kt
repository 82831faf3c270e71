/*
 * Collects the customer's name, surname, phone and comment for an order and copies every edit into
 * the activity-scoped MakeOrderViewModel. A switch chooses between the user's own details and
 * another recipient's. The view model keeps a separate name and surname for each choice, and only
 * the other-recipient choice stores an edited phone. updateFields reloads the inputs from
 * whichever set is active and makes the phone editable only for another person. When the view
 * model reports that the order button was pressed, each empty required field is marked with an
 * error.
 */
package ru.talvito.boobl.presentation.fragments.makeOrder.parts

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.FragmentMakeOrderUserDataBinding
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.fragments.makeOrder.MakeOrderViewModel
import ru.talvito.boobl.utils.EmptyEvent
import ru.talvito.boobl.utils.PhoneFilter

class UserDataFragment: Fragment() {

    private val mainActivityVM: MainActivityViewModel by activityViewModels()
    /**
     * The factory gets the activity-scoped MainActivityViewModel, so both view models live at
     * activity scope and keep their values when this fragment's view is recreated.
     */
    private val makeOrderVM: MakeOrderViewModel by activityViewModels {
        MakeOrderViewModel.Factory(mainActivityVM)
    }

    /**
     * Refills the comment input when the view model publishes an address comment. The comment
     * TextWatcher then writes the same text back into makeOrderVM.comment.
     */
    private val onAddressCommentEvent = EmptyEvent.EventObserver {
        binding.comment.setText(makeOrderVM.comment)
    }
    private lateinit var binding: FragmentMakeOrderUserDataBinding

    /**
     * The flag must be set before updateFields runs, so that the reload reads the newly chosen set
     * of values.
     */
    private val onIsAnotherPersonChanged: (CompoundButton, Boolean) -> Unit = { _, isChecked ->
        makeOrderVM.isAnotherPerson = isChecked
        binding.warningText.isVisible = isChecked
        updateFields()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMakeOrderUserDataBinding.inflate(inflater, container, false)
        binding.phone.filters = arrayOf(PhoneFilter())
        // This runs before setListeners attaches the switch listener, so restoring the saved state
        // does not trigger onIsAnotherPersonChanged.
        binding.switchNotMe.isChecked = makeOrderVM.isAnotherPerson

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are attached before updateFields. As a result, every setText in updateFields
        // fires a TextWatcher that saves the loaded value back into the same view model field and
        // clears that field's error.
        setListeners()
        updateFields()
        setObservers()
    }

    private fun setObservers() {
        makeOrderVM.addressCommentEvent.observe(viewLifecycleOwner, onAddressCommentEvent)
        makeOrderVM.makeOrderButtonClickedEvent.observe(viewLifecycleOwner) {
            onMakeOrderClicked()
        }
    }

    /**
     * Only sets error text on the input layouts. The phone is required only for another person,
     * because the user's own phone is shown read-only from makeOrderVM.phone.
     */
    private fun onMakeOrderClicked() {
        val errorString = getString(R.string.makeOrderEmptyFieldError)
        if (binding.name.text.isNullOrBlank()) {
            binding.nameInputLayout.error = errorString
        }
        if (binding.surname.text.isNullOrBlank()){
            binding.surnameInputLayout.error = errorString
        }
        if (makeOrderVM.isAnotherPerson){
            if (binding.phone.text.isNullOrBlank()) {
                binding.phoneInputLayout.error = errorString
            }
        }
    }

    private fun setListeners() {
        binding.switchNotMe.setOnCheckedChangeListener { button, isChecked ->
            onIsAnotherPersonChanged.invoke(button, isChecked)
        }

        binding.name.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                onNameChanged(text ?: "")
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        binding.surname.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                onSurnameChanged(text ?: "")
            }
            override fun afterTextChanged(s: Editable?) {}
        })
        binding.phone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                onPhoneChanged(text ?: "")
            }
            override fun afterTextChanged(s: Editable?) {}
        })
        binding.comment.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                makeOrderVM.comment = text.toString()
            }
            override fun afterTextChanged(s: Editable?) {}
        })
    }

    /**
     * Writes into the set chosen by the switch. For example, with the switch on, typing "Ann"
     * updates anotherName and leaves name untouched. Disabling the error removes any error set by
     * onMakeOrderClicked.
     */
    private fun onNameChanged(text: CharSequence) {
        if (makeOrderVM.isAnotherPerson){
            makeOrderVM.anotherName = text.toString()
        }else{
            makeOrderVM.name = text.toString()
        }
        binding.nameInputLayout.isErrorEnabled = false
    }

    private fun onSurnameChanged(text: CharSequence) {
        if (makeOrderVM.isAnotherPerson){
            makeOrderVM.anotherSurname = text.toString()
        }else{
            makeOrderVM.surname = text.toString()
        }
        binding.surnameInputLayout.isErrorEnabled = false
    }

    /**
     * In own-details mode the phone is not stored from here. The field is read-only, and its text
     * comes from makeOrderVM.phone.
     */
    private fun onPhoneChanged(text: CharSequence) {
        if (makeOrderVM.isAnotherPerson){
            makeOrderVM.anotherPhone = text.toString()
        }
        binding.phoneInputLayout.isErrorEnabled = false
    }

    /**
     * Called when the view is created and again each time the switch flips. This way the inputs
     * always show the set of values matching isAnotherPerson.
     */
    private fun updateFields() {
        binding.warningText.isVisible = makeOrderVM.isAnotherPerson

        if (makeOrderVM.isAnotherPerson){
            binding.name.setText(makeOrderVM.anotherName)
            binding.surname.setText(makeOrderVM.anotherSurname)
            binding.phoneInputLayout.setBoxBackgroundColorResource(R.color.white)
            val phone = binding.phone
            phone.setText(makeOrderVM.anotherPhone)
            phone.setTextColor(ContextCompat.getColor(phone.context, R.color.textColor))
            phone.apply {
                isFocusable = true
                isFocusableInTouchMode = true
                isCursorVisible = true
                isClickable = true
            }
        }else{
            binding.name.setText(makeOrderVM.name)
            binding.surname.setText(makeOrderVM.surname)
            binding.phoneInputLayout.setBoxBackgroundColorResource(R.color.graySuperLight)
            val phone = binding.phone
            // The own phone is kept raw in the view model and is formatted only for display here.
            phone.setText(PhoneFilter.formatRawPhone(makeOrderVM.phone))
            phone.setTextColor(ContextCompat.getColor(phone.context, R.color.take_text_color))
            // Turning off focus, cursor and clicks makes the own phone read-only, which matches
            // the grey box background set above.
            phone.apply {
                isFocusable = false
                isFocusableInTouchMode = false
                isCursorVisible = false
                isClickable = false
            }
        }
    }


}
