package app.payment

import androidx.lifecycle.ViewModel

/** The home view model: the session's auth state and analytics. */
class HomeViewModel(val featureState: BnplFeatureState, val metricFacade: MetricFacade) : ViewModel()
