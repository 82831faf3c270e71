/*
 * A ViewModel base whose emit forwards straight to doEmit with the dispatcher; each subclass
 * decides whether to switch to that dispatcher.
 */
package app.payment

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Base of the emitters: emit runs doEmit on the given dispatcher's caller and returns Unit.
 */
abstract class CoroutineEmitter<Y> : ViewModel() {
    suspend fun emit(value: Y, coroutineDispatcher: CoroutineDispatcher) {
        doEmit(value, coroutineDispatcher)
    }

    abstract suspend fun doEmit(value: Y, coroutineDispatcher: CoroutineDispatcher)
}
