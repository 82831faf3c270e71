// Stand-in for the payment SDK's entry point (spay.sdk.SPaySdkApp), which no registry serves.
// Billing is not rebuilt: the bank app is never ready (unless a test's own call says so) and a
// payment never succeeds.
package spay.sdk

import android.content.Context
import app.payment.ReadyTimeoutException
import app.payment.TimeoutStatusLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import spay.sdk.api.InitializationResult
import spay.sdk.api.PaymentResult

class SPaySdkApp private constructor() {

    /** The config given to [initialize]; null until then. */
    var config: SPaySdkInitConfig? = null
        private set

    /** What [isReadyForSPaySdk] answers: false (no bank app) unless a test sets it. */
    var readyAnswer = false

    /** The last result the payment component reported (app.payment's ResultWrapper); null until one. */
    var lastInnerResult: Any? = null
        private set

    /**
     * Builds the component, then, off the caller's thread, loads the SDK config through the pay
     * step's status check (Ready, or a timeout after 5 s) before it reports the result.
     */
    fun initialize(config: SPaySdkInitConfig) {
        this.config = config
        val component = buildPaymentComponent(config)
        val handler = component.pinViewModel.get().create(SdkPaymentHandler::class.java)
        CoroutineScope(Dispatchers.IO).launch {
            config.initializationResult(try {
                TimeoutStatusLambda(component.sdkConfigStore, handler).checkStatus()
                InitializationResult.Success
            } catch (e: ReadyTimeoutException) {
                InitializationResult.ConfigError(e.message.orEmpty())
            })
        }
    }

    /**
     * The place where app.payment's component is built from the init config and published to the
     * SDK's holders (filled by the payment SDK's inner layer).
     */
    private fun buildPaymentComponent(config: SPaySdkInitConfig): app.payment.PaymentSdkComponent {
        lastInnerResult = null
        val component = app.payment.PaymentSdkComponent(config.application, config) { result ->
            lastInnerResult = result
            timber.log.Timber.d("payment result: %s", result)
        }
        SdkComponentHolder.component = component
        SPaySdkInjector.Holder.component = component
        return component
    }

    fun isReadyForSPaySdk(context: Context): Boolean = readyAnswer

    fun payWithBankInvoiceId(
        context: Context,
        apiKey: String,
        merchantLogin: String,
        bankInvoiceId: String,
        orderNumber: String,
        appPackage: String,
        language: String,
        callback: (PaymentResult) -> Unit
    ) {
        // Every argument is ignored; the callback gets Cancel before this returns, with no payment
        // screen shown.
        callback(PaymentResult.Cancel)
    }

    companion object {
        private val sharedInstance by lazy { SPaySdkApp() }

        @JvmStatic
        fun getInstance(): SPaySdkApp = sharedInstance
    }
}
