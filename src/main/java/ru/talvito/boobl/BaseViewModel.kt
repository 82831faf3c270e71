/*
 * Base ViewModel for screens with an exit event. sendExitEvent uses setValue, so callers must be
 * on the main thread. Subclasses may override it.
 */
package ru.talvito.boobl

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import ru.talvito.boobl.utils.EmptyEvent
import ru.talvito.boobl.utils.toLiveData

/**
 * BaseViewModel class
 */

open class BaseViewModel : ViewModel() {

    private val _exitEvent = MutableLiveData<EmptyEvent>()
    val exitEvent = toLiveData(_exitEvent)

    open fun sendExitEvent() {
        _exitEvent.value = EmptyEvent()
    }
}
