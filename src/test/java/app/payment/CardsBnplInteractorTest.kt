package app.payment

import android.app.Application
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import spay.sdk.domain.model.response.ContentResponse
import spay.sdk.domain.model.response.ErrorEntity
import spay.sdk.domain.model.response.PaymentPlanBnplResponseBody
import spay.sdk.domain.model.response.listOfCards.ListOfCardsResponseBody
import spay.sdk.domain.model.response.listOfCards.ListOfCardsResponseBody.PaymentToolInfo.Tool
import spay.sdk.domain.model.request.PaymentBnplPlanRequestBody
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.Dispatchers

/** Job 6 (the priority card chosen) and job 9 (the pay-in-parts plan outcome). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CardsBnplInteractorTest {
    private val storage = SPayStorage()
    private val store = SpayDataStoreImpl()

    private fun tool(id: Int, amount: Long, priority: Boolean = false) =
        Tool(paymentId = id, amountData = Tool.AmountData(amount, "RUB"), priorityCard = priority)

    private fun cards(vararg tools: Tool) = OutcomeState.CardsLoaded(
        ListOfCardsResponseBody(
            ListOfCardsResponseBody.PaymentToolInfo(tools.toList()),
            ListOfCardsResponseBody.OrderInfo(Tool.AmountData(300, "RUB")),
        )
    )

    private fun interactor(api: WrappedPaymentApi? = null) = CardsBnplInteractor(
        OutcomeStateFlowUseCase(api ?: UnusedApi, store, ResultCallback { }),
        CardsByPurchaseUseCase(api ?: UnusedApi, NetworkStateHolder(org.robolectric.RuntimeEnvironment.getApplication())),
        PayPartsRepositoryHolder(api ?: UnusedApi, store),
        store, storage, HelperContext(ProcessParameterRegistry(), store, UnusedConfig),
    )

    @Test
    fun priorityCardIsChosenOnlyWhenItCoversTheAmount() {
        interactor().selectPriorityTool(cards(tool(1, 100), tool(2, 500), tool(3, 900, priority = true)))
        assertEquals(3, storage.getSelectedCard().selectedCard?.paymentId)

        storage.refreshCards()
        interactor().selectPriorityTool(cards(tool(1, 100), tool(2, 500), tool(3, 200, priority = true)))
        assertEquals(2, storage.getSelectedCard().selectedCard?.paymentId)

        storage.refreshCards()
        interactor().selectPriorityTool(cards(tool(1, 100), tool(2, 50)))
        assertEquals(1, storage.getSelectedCard().selectedCard?.paymentId)
    }

    @Test
    fun planOutcomeIsSuccessOrMappedError() = runBlocking {
        val plan = PaymentPlanBnplResponseBody(isBnplEnabled = true)
        var answer: ContentResponse<PaymentPlanBnplResponseBody> = ContentResponse.Success(plan)
        val api = object : WrappedPaymentApi by UnusedApi {
            override suspend fun getPaymentBnplPlanWrapped(authorization: String?, requestBody: PaymentBnplPlanRequestBody) = answer
        }
        val holder = PayPartsRepositoryHolder(api, store)
        val request = PayPartsParams("session", PaymentBnplPlanRequestBody("order-1"))

        assertEquals(OutcomeState.Success(plan), holder.paymentPlan(request, Dispatchers.Unconfined).toList().last())
        answer = ContentResponse.Failure(ErrorEntity.TimeOut)
        assert(holder.paymentPlan(request, Dispatchers.Unconfined).toList().last() is OutcomeState.TimeOutState)
        answer = ContentResponse.Failure(ErrorEntity.ApiError("E", "no"))
        assertEquals(OutcomeState.ApiErrorState(ErrorEntity.ApiError("E", "no")), holder.paymentPlan(request, Dispatchers.Unconfined).toList().last())
    }

    private object UnusedConfig : SdkConfigStore {
        override suspend fun awaitReady() = Unit
        override fun getHelperConfig() = throw UnsupportedOperationException()
        override fun getInitConfig() = throw UnsupportedOperationException()
        override fun getConfig() = throw UnsupportedOperationException()
        override fun getDefaultConfig() = throw UnsupportedOperationException()
        override fun setInitConfig(config: spay.sdk.SPaySdkInitConfig) = Unit
    }

    private val UnusedApi: WrappedPaymentApi = java.lang.reflect.Proxy.newProxyInstance(
        WrappedPaymentApi::class.java.classLoader, arrayOf(WrappedPaymentApi::class.java)
    ) { _, _, _ -> throw UnsupportedOperationException() } as WrappedPaymentApi
}
