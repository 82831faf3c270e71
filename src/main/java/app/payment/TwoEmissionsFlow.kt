/*
 * Each collection gives a cold flow that emits null twice and then completes.
 */
package app.payment

import kotlinx.coroutines.flow.flow

internal class TwoEmissionsFlow {

    operator fun invoke() = flow {
        repeat(2) {
            emit(null)
        }
    }
}
