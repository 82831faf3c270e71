/*
 * Delivers a single result to the reducer's onResult on the given dispatcher, suspending the
 * caller until that call returns.
 */
package app.payment

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/** Base of the use cases that hand one result to the reducer on a given dispatcher. */
abstract class BaseUseCase {
    suspend fun execute(reducer: ResultCallback, result: ResultWrapper<*>, currentDispatcher: CoroutineDispatcher) =
        withContext(currentDispatcher) { reducer.onResult(result) }
}
