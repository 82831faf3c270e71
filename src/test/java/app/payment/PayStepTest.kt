package app.payment

import android.app.Application
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import spay.sdk.SPaySdkApp
import spay.sdk.SPaySdkInitConfig
import spay.sdk.SdkComponentHolder
import spay.sdk.SdkPaymentHandler
import spay.sdk.api.SPayHelperConfig
import spay.sdk.api.SPayStage
import spay.sdk.domain.model.response.listOfCards.ListOfCardsResponseBody.PaymentToolInfo.Tool

/** The pay step through the component: paying with a chosen card pays nothing and returns to the payment methods. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PayStepTest {
    @Test
    fun payingWithTheChosenCardAnswersUnpaid() = runBlocking {
        SPaySdkApp.getInstance().initialize(SPaySdkInitConfig(RuntimeEnvironment.getApplication(), false, SPayStage.Prod,
            SPayHelperConfig(true, emptyList()), true, true) {})
        val component = SdkComponentHolder.component as PaymentSdkComponent
        val handler = component.pinViewModel.get().create(SdkPaymentHandler::class.java)

        ProcessScenarioCoroutine(handler, Tool(paymentId = 7, amountData = Tool.AmountData(30000, "RUB")), false)

        assertEquals(ResultWrapper.ToPaymentMethods, SPaySdkApp.getInstance().lastInnerResult)
    }
}
