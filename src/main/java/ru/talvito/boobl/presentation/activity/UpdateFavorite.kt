/*
 * Reloads the user's favorite products from the server and publishes them through the view model's
 * LiveData. On success it posts the merged favorites list, the non-null ids and SUCCESS. A
 * non-success status posts ERROR, and an exception is reported to Crashlytics before FAILURE is
 * posted.
 */
package ru.talvito.boobl.presentation.activity

import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

import ru.talvito.boobl.api.ApiService
import ru.talvito.boobl.api.responses.toFavoriteProductsModel
import ru.talvito.boobl.utils.Event
import ru.talvito.boobl.utils.NetworkState

suspend fun updateFavoriteCoroutine(isOnStart: Boolean, viewModel: MainActivityViewModel) = with(viewModel) {
    // LOADING is posted only on the first load, so later refreshes update without a loading state.
    if (isOnStart) _networkStateUpdateFavoriteList.postValue(Event(NetworkState.LOADING))

    try {
        val response = ApiService.getAPI().getFavoritesProduct(token)
        if (response.status == "success") {
            // If data is null, null is passed to the merge and the posted id list is null too.
            val favoritesProductModelList = response.data?.toFavoriteProductsModel()

            _favoriteProductList.postValue(
                uniteFavoriteAndViewed(
                    favoritesProductModelList
                )
            )

            _favoriteProductIdList.postValue(favoritesProductModelList?.ids?.filterNotNull())

            _networkStateUpdateFavoriteList.postValue(Event(NetworkState.SUCCESS))
        } else {
            _networkStateUpdateFavoriteList.postValue(Event(NetworkState.ERROR))
        }
    } catch (e: Exception) {
        Firebase.crashlytics.apply {
            recordException(e)
            setCustomKey("function", "updateFavorite")
        }
        _networkStateUpdateFavoriteList.postValue(Event(NetworkState.FAILURE))
    }
}
