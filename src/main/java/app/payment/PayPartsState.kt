/*
 * InternalServiceError keeps a numeric code. NonUsualError extends OutcomeState, not
 * PayPartsState, so it travels with step outcomes.
 */
package app.payment

/** Why a pay-in-parts plan could not be asked for. */
sealed class PayPartsState {
    data class InternalServiceError(val code: Int) : PayPartsState()
}

/** An error of a kind the plan request does not expect. */
class NonUsualError : OutcomeState()
