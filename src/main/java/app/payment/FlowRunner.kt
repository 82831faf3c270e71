package app.payment

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

/**
 * Revokes a refresh token: the gateway's session check with that token, run on the given context;
 * then the flow's callback runs, whatever the gateway answered.
 */
internal class FlowRunner(private val repository: WrappedPaymentApi) {
    /**
     * onRevoked also runs inside withContext(context), so it runs on that context and not on the
     * caller's.
     */
    suspend fun execute(flow: CardsFlow, context: CoroutineContext) = withContext(context) {
        // The answer is discarded. If the call throws, the exception leaves execute and onRevoked
        // is not called.
        repository.checkSessionWrapped(flow.refreshToken)
        flow.onRevoked()
    }
}

/** The token FlowRunner revokes and what runs after. */
internal class CardsFlow(val refreshToken: String?, val onRevoked: () -> Unit)
