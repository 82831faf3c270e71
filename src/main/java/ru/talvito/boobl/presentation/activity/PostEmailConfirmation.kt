/*
 * Sends an email confirmation code to the server and posts the outcome as a one-shot event on the
 * view model.
 */
package ru.talvito.boobl.presentation.activity

import ru.talvito.boobl.api.ApiService
import ru.talvito.boobl.utils.Event

suspend fun confirmEmailCoroutine(email: String?, code: String?, viewModel: MainActivityViewModel) = with(viewModel) {
    val isConfirmationSuccess = try {
        ApiService.getAPI().confirmEmail(email.orEmpty(), code.orEmpty()).status == "success"
    } catch (e: Exception) {
        false
    }
    _emailConfirmationEvent.postValue(Event(isConfirmationSuccess))
}
