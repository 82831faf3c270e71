/*
 * Makes a 12-character uppercase hex session id from a random UUID and reports it to the reducer
 * as ResultWrapper.SessionId, through execute on the given dispatcher.
 */
package app.payment

import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Генерация sessionId
 */
internal class SessionIdGenerator @Inject constructor(
    private val reducer: ResultCallback,
) : BaseUseCase() {
    suspend operator fun invoke(dispatcher: CoroutineDispatcher) {
        // Without its dashes a UUID string has 32 hex digits, and the first 12 are kept.
        val sessionId: String = UUID
            .randomUUID()
            .toString()
            .filterNot { it == '-' }
            .take(12)
            .uppercase()
        execute(
            reducer = reducer,
            result = ResultWrapper.SessionId(sessionId),
            currentDispatcher = dispatcher,
        )
    }
}
