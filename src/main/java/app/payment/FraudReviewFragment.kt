/*
 * Fragment that inflates a container binding, takes its view-model factory from the SDK component,
 * and observes the view model's mode while the fragment is at least STARTED.
 */
package app.payment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import spay.sdk.SdkComponentHolder

internal class FraudReviewFragment : BaseViewBindingFragment<FraudReviewViewModel, FragmentContainerBinding>() {
    override val viewModelClass: Class<FraudReviewViewModel> = FraudReviewViewModel::class.java

    override fun createBinding() = FragmentContainerBinding.inflate(layoutInflater)

    override fun injectDependencies() {
        val component = SdkComponentHolder.component
        // When no component is held, the factory is left unset.
        if (component != null) {
            viewModelFactory = (component as SdkComponentImpl).pinViewModel.get()
        }
    }

    override fun onBindingReady() {
        val modeFlow = viewModel.mode.filterNotNull()
        val state = Lifecycle.State.STARTED
        lifecycleScope.launch {
            // Collection of non-null mode values is cancelled when the lifecycle drops below
            // STARTED and restarts when it returns to STARTED.
            repeatOnLifecycle(state) {
                modeFlow.collect {
                }
            }
        }
    }

    public companion object {
        const val INITIAL_FLAG = 0
    }
}
