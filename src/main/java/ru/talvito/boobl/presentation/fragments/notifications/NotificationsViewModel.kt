/*
 * Loads notifications from the API on an IO coroutine and exposes them as read-only LiveData,
 * fetching once when the view model is created. Marking notifications read sends their ids to the
 * server and, on success, reloads the whole list, so read flags always come from the server rather
 * than local edits. A non-success status or an exception replaces the list with an empty one, and
 * exceptions are reported to Crashlytics.
 */
package ru.talvito.boobl.presentation.fragments.notifications

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import ru.talvito.boobl.App
import ru.talvito.boobl.api.ApiService
import ru.talvito.boobl.api.bodyparams.SetNotificationsReadBody
import ru.talvito.boobl.models.Notification
import ru.talvito.boobl.models.toNotifications
import ru.talvito.boobl.utils.toLiveData

class NotificationsViewModel : ViewModel() {
    private val _notifications: MutableLiveData<List<Notification>> = MutableLiveData()
    val notifications: LiveData<List<Notification>> = _notifications.toLiveData()

    init {
        updateNotifications()
    }

    /**
     * Uses setValue rather than postValue, so it must be called on the main thread.
     */
    fun clearNotificationsList() {
        _notifications.value = listOf()
    }

    fun updateNotifications() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = ApiService.API.getNotifications()
                // Only the exact status "success" counts; any other status clears the list instead
                // of keeping the previous one.
                if (response.status == "success") {
                    _notifications.postValue(response.data.toNotifications())
                } else {
                    _notifications.postValue(listOf())
                }
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "updateNotifications")
                _notifications.postValue(listOf())
            }
        }
    }

    fun setNotificationsIsRead(notificationIds: List<String>) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val setNotificationsReadBody = SetNotificationsReadBody(
                    notificationId = notificationIds
                )
                val response = ApiService.API.setNotificationRead(setNotificationsReadBody)
                if (response.status == "success") {
                    // Starts a separate coroutine, so this one ends without waiting for the
                    // reload.
                    updateNotifications()
                }
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "setNotificationsIsRead")
                App.log(e.toString())
            }
        }
    }

    fun readAllNotifications() {
        // Reads the current value, so before the first load posts, it is null and an empty id list
        // is sent; e.g. [a read, b unread] sends ["b"].
        val idsNotReaded = _notifications.value?.filter { !it.isRead }?.map { it.id } ?: listOf()
        setNotificationsIsRead(idsNotReaded)
    }
}
