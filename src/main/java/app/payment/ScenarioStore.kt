/*
 * Holds the pay scenario's OutcomeState, starting at Default; post replaces it, and an equal state
 * posted again emits nothing.
 */
package app.payment

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The pay scenario's current step state, as its last step posted it. */
class ScenarioStore {
    private val mutableState = MutableStateFlow<OutcomeState>(OutcomeState.Default)
    val state: StateFlow<OutcomeState> = mutableState

    fun post(state: OutcomeState) {
        mutableState.value = state
    }
}
