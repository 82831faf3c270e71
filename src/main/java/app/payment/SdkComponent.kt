/*
 * Two read-only views of the SDK component, each handing out Providers of view-model factories for
 * the fragments.
 */
package app.payment

import javax.inject.Provider

/** The SDK's component as its fragments read it from SdkComponentHolder: their view-model factories. */
internal interface SdkComponentImpl {
    /**
     * Yields the factory for FraudReviewViewModel.
     */
    val pinViewModel: Provider<ViewModelFactory2<FraudReviewViewModel>>
    val fraudDenyViewModelFactoryProvider: Provider<ViewModelFactory2<FraudDenyViewModel>>
}

/** The SDK's component as its fragments read it from SPaySdkInjector.Holder. */
internal interface SdkComponent {
    val cardSelectionViewModel: Provider<ViewModelFactory2<NoInternetViewModel>>
}
