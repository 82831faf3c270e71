/*
 * Screen with two actions, built on the base binding fragment. It takes its view model factory
 * from the SDK component and inflates its layout without a parent. Once the views exist it wires
 * both buttons and plays a failure sound. One button dispatches ToPaymentMethods, and the other
 * reloads the card list inside the view model's scope.
 */
package app.payment

import android.media.MediaPlayer
import android.view.View
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import spay.sdk.R
import spay.sdk.SPaySdkInjector

internal class NoInternetFragment : BaseViewBindingFragment<NoInternetViewModel, SpaySlniLayoutNoInternetBinding>() {

    override val viewModelClass = NoInternetViewModel::class.java

    override fun injectDependencies() {
        // With a null component nothing is assigned, and onCreate's read of viewModelFactory then
        // throws; a component that is not an SdkComponent fails the cast.
        SPaySdkInjector.Holder.component?.let {
            viewModelFactory = (it as SdkComponent).cardSelectionViewModel.get()
        }
    }

    override fun createBinding() = SpaySlniLayoutNoInternetBinding.inflate(layoutInflater)

    override fun setupViews() {
        with(binding) {
            spaySlniMbToPaymentMethodsButton.setOnClickListener(::onPaymentMethodsClick)
            spaySlniMbTryAgainButton.setOnClickListener(::onTryAgainClick)
            // Plays each time setupViews runs, meaning on every creation of this fragment's view.
            MediaPlayer.create(requireContext(), R.raw.failure_payment_sound).start()
        }
    }

    private fun onPaymentMethodsClick(@Suppress("UNUSED_PARAMETER") view: View) {
        viewModel.events.dispatch(ResultWrapper.ToPaymentMethods)
    }

    private fun onTryAgainClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // The reload runs in viewModelScope, so it keeps going if the view is destroyed and stops
        // when the view model is cleared.
        viewModel.viewModelScope.launch {
            viewModel.loadCardListItems()
        }
    }
}
