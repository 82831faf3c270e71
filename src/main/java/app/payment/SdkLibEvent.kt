/*
 * Events a session step emits: a progress stage, the session response body, or an outcome state.
 * ProcessStage has one case, Loading, which carries an integer progress.
 */
package app.payment

import spay.sdk.domain.model.response.SessionIdResponseBody

/** What a session step reports: progress, the session obtained, or the outcome of a failure. */
sealed class SdkLibEvent {
    data class ProcessEvent(val stage: ProcessStage) : SdkLibEvent()
    data class SessionIdEvent(val body: SessionIdResponseBody) : SdkLibEvent()
    data class OutcomeEvent(val outcome: OutcomeState) : SdkLibEvent()
}

/** How far a step is. */
sealed class ProcessStage {
    data class Loading(val progress: Int) : ProcessStage()
}
