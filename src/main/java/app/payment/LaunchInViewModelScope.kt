/*
 * Function0 callback that, on each invoke, launches ReturnScenarioAction in the view model's
 * scope, so the work stops when that scope is cancelled.
 */
package app.payment

import androidx.lifecycle.viewModelScope
import kotlin.jvm.functions.Function0
import kotlinx.coroutines.launch

internal class LaunchInViewModelScope(
    private val viewModel: ScenarioViewModel,
    private val useCase: CreateOtpSdkUseCaseParams
): Function0<Unit> {

    override fun invoke() {
        viewModel.viewModelScope.launch {
            ReturnScenarioAction(viewModel, useCase)
        }
    }
}
