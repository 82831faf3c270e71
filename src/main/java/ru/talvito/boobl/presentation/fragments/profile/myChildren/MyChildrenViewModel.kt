/*
 * Backs the my-children screen. It loads, adds, edits and deletes child records through ApiService
 * in viewModelScope coroutines on Dispatchers.IO, sends the token read at construction, and
 * exposes the results as LiveData. Loading, adding and editing report through networkState and
 * deleting through childDeleteState, each as an Event going from LOADING to SUCCESS, to ERROR when
 * the server refuses, or to FAILURE when a caught exception is recorded in Crashlytics. After a
 * successful load or delete, the child list ends with one AddChildButton entry.
 */
package ru.talvito.boobl.presentation.fragments.profile.myChildren

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.talvito.boobl.App
import ru.talvito.boobl.BaseViewModel
import ru.talvito.boobl.api.ApiService
import ru.talvito.boobl.api.responses.AddChildResponse
import ru.talvito.boobl.api.responses.ChildrenListResponse
import ru.talvito.boobl.api.responses.DeleteChildResponse
import ru.talvito.boobl.api.responses.EditChildResponse
import ru.talvito.boobl.api.responses.Errors
import ru.talvito.boobl.api.responses.toChildItemModel
import ru.talvito.boobl.models.AddChildButton
import ru.talvito.boobl.models.Child
import ru.talvito.boobl.models.ChildItem
import ru.talvito.boobl.utils.EmptyEvent
import ru.talvito.boobl.utils.Event
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.toLiveData

class MyChildrenViewModel : BaseViewModel() {

    /**
     * Shared by updateChildList, addChild and editChild, so an observer cannot tell from the event
     * alone which request it reports.
     */
    private val _networkState = MutableLiveData<Event<NetworkState>>()
    val networkState: LiveData<Event<NetworkState>> = _networkState.toLiveData()

    private val _childDeleteState = MutableLiveData<Event<NetworkState>>()
    val childDeleteState: LiveData<Event<NetworkState>> = _childDeleteState.toLiveData()

    private val _childList = MutableLiveData<List<ChildItem>>()
    val childList: LiveData<List<ChildItem>> = _childList.toLiveData()

    private val _addChildEvent = MutableLiveData<EmptyEvent>()
    val addChildEvent: LiveData<EmptyEvent> = _addChildEvent.toLiveData()

    private val _editChildEvent = MutableLiveData<EmptyEvent>()
    val editChildEvent: LiveData<EmptyEvent> = _editChildEvent.toLiveData()

    private val _birthDateMillis = MutableLiveData<Long>()
    val birthDateMillis: LiveData<Long> = _birthDateMillis.toLiveData()

    /**
     * Read once when the view model is created; a null user token is sent as an empty string.
     */
    private val token = App.instance.userToken.orEmpty()

    private val _relativesVariant = MutableLiveData<List<String>>()
    val relativesVariant: LiveData<List<String>> = _relativesVariant.toLiveData()
    /**
     * Set only by addChild on a server error and cleared when addChild starts, whereas
     * networkErrorMess is filled by updateChildList and read through getErrorMess.
     */
    var networkError: String? = null
        private set
    private var networkErrorMess: String? = null

    /**
     * The last entry lets the user type the relation by hand; changeRelativesList chooses between
     * this list and girlRelatives.
     */
    private val boyRelatives = listOf(
        "Сын", "Внук",
        "Племянник", "Крестник",
        "Брат", "Ввести вручную"
    )

    private val girlRelatives = listOf(
        "Дочь", "Внучка",
        "Племянница", "Крестница",
        "Сестра", "Ввести вручную"
    )

    fun addChildEvent() {
        _addChildEvent.value = EmptyEvent()
    }

    fun editChildEvent() {
        _editChildEvent.value = EmptyEvent()
    }

    /**
     * Removes the deleted child locally instead of reloading. It keeps only Child items whose id
     * differs, which also drops the old AddChildButton, then appends a fresh one so exactly one
     * button stays last. Example: [Child a, Child b, button] with id b gives [Child a, button].
     */
    private fun getNewChildList(id: String) {
        val currentChildList = _childList.value ?: mutableListOf()
        val newList: MutableList<ChildItem> = mutableListOf()
        for (item in currentChildList) {
            if (item is Child) {
                if (id != item.id){
                    newList.add(item)
                }
            }
        }
        newList.add(AddChildButton())
        // postValue because this runs on the IO coroutine of deleteChild.
        _childList.postValue(newList)
    }

    fun cleanDataMillis() {
        _birthDateMillis.value = null
    }

    fun getErrorMess(): String? {
        return networkErrorMess
    }

    fun updateChildList() {
        viewModelScope.launch(Dispatchers.IO) {
            // Clears the list before the request so stale entries vanish while loading; on ERROR
            // or FAILURE it stays empty.
            _childList.postValue(listOf())
            _networkState.postValue(Event(NetworkState.LOADING))
            try {
                val response: ChildrenListResponse = ApiService.API.getChildrenListAsync(token)
                if (response.status == "success") {
                    val dataList = response.data?.myChildren.toChildItemModel().toMutableList()
                    dataList.add(AddChildButton())
                    _childList.postValue(dataList)
                    _networkState.postValue(Event(NetworkState.SUCCESS))
                } else {
                    // Stored before ERROR is posted, so an observer calling getErrorMess on that
                    // event sees the new text.
                    networkErrorMess = Errors().getMessage(response.errors)
                    _networkState.postValue(Event(NetworkState.ERROR))
                }
            } catch (e: Exception) {
                // Any exception, such as a network or parsing failure, is logged with the function
                // name and reported as FAILURE rather than ERROR.
                Firebase.crashlytics.apply { recordException(e)
                    setCustomKey("function", "updateChildList") }
                _networkState.postValue(Event(NetworkState.FAILURE))
            }
        }
    }

    fun addChild(gender: String, name: String, birth: String, degree: String) {
        // Cleared on the caller's thread before the coroutine starts, so an earlier message is not
        // read for this request.
        networkError = null
        viewModelScope.launch(Dispatchers.IO) {
            _networkState.postValue(Event(NetworkState.LOADING))
            try {
                val response: AddChildResponse = ApiService.API.addChildAsync(
                    token = token,
                    id = gender,
                    name = name,
                    birth = birth,
                    degree = degree
                )
                if (response.status == "success") {
                    _networkState.postValue(Event(NetworkState.SUCCESS))
                } else {
                    networkError = Errors().getMessage(response.errors)
                    _networkState.postValue(Event(NetworkState.ERROR))
                }
            } catch (e: Exception) {
                Firebase.crashlytics.apply { recordException(e)
                setCustomKey("function", "addChild") }
                _networkState.postValue(Event(NetworkState.FAILURE))
            }
        }
    }

    fun deleteChild(id: String) {
        viewModelScope.launch(Dispatchers.IO) {
            _childDeleteState.postValue(Event(NetworkState.LOADING))
            try {
                val response: DeleteChildResponse = ApiService.API.deleteChildAsync(token = token, kidId  = id)
                // Only data.success == true counts; null data or false gives ERROR with no message
                // stored.
                if (response.data?.success == true) {
                    getNewChildList(id)
                    _childDeleteState.postValue(Event(NetworkState.SUCCESS))
                } else
                    _childDeleteState.postValue(Event(NetworkState.ERROR))
            } catch (e: Exception) {
                Firebase.crashlytics.apply { recordException(e)
                setCustomKey("function", "deleteChild") }
                _childDeleteState.postValue(Event(NetworkState.FAILURE))
            }
        }
    }

    fun editChild(name: String, gender: String, birth: String, degree: String, id: String) {
        viewModelScope.launch(Dispatchers.IO) {
            _networkState.postValue(Event(NetworkState.LOADING))
            try {
                val response: EditChildResponse = ApiService.API.editChildAsync(
                    token = token,
                    name = name,
                    gender = gender,
                    birth = birth,
                    degree = degree,
                    kidId  = id.toLong()
                )
                // Success is data == true; null or false posts ERROR without setting any error
                // text.
                if (response.data == true) {
                    _networkState.postValue(Event(NetworkState.SUCCESS))
                } else
                    _networkState.postValue(Event(NetworkState.ERROR))
            } catch (e: Exception) {
                Firebase.crashlytics.apply { recordException(e)
                setCustomKey("function", "editChild") }
                _networkState.postValue(Event(NetworkState.FAILURE))
            }
        }
    }

    /**
     * True posts boyRelatives and false posts girlRelatives; postValue delivers the list to
     * observers later, on the main thread.
     */
    fun changeRelativesList(isBoolean: Boolean) {
            if (isBoolean) {
                _relativesVariant.postValue(boyRelatives)
            } else {
                _relativesVariant.postValue(girlRelatives)
        }
    }
}
