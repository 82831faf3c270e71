// Stand-in for the payment SDK's init config (spay.sdk.SPaySdkInitConfig), which no registry serves.
package spay.sdk

import android.app.Application
import spay.sdk.api.InitializationResult
import spay.sdk.api.SPayHelperConfig
import spay.sdk.api.SPayStage

class SPaySdkInitConfig(
    val application: Application,
    val enableLogging: Boolean,
    val stage: SPayStage,
    val helperConfig: SPayHelperConfig,
    val enableBnpl: Boolean,
    val enableSbp: Boolean,
    val initializationResult: (InitializationResult) -> Unit
)
