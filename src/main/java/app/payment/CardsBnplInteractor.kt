/*
 * Turns a card-list request into the state shown on the order screen. fetchCardsAndShow checks
 * that exactly one of the order or purchase request bodies is present. It gets a flow from the
 * matching use case and runs that flow through HelperScenarioFlow with this interactor.
 * handleBnplResponse merges a cards outcome and a BNPL outcome into a CardSelectionState built
 * from sPayStorage.selectedCard, and on success stores order screen data in sPayDataContract.
 * selectPriorityTool picks a default payment tool when none is selected yet.
 */
package app.payment

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope

import spay.sdk.domain.model.PayPartsStatus
import spay.sdk.domain.model.request.ListOfCardsWithOrderIdRequestBody
import spay.sdk.domain.model.request.ListOfCardsWithPurchaseRequestBody
import spay.sdk.domain.model.response.OrderScreenDataResponse
import spay.sdk.domain.model.response.listOfCards.ListOfCardsResponseBody

import timber.log.Timber

internal class CardsBnplInteractor @Inject constructor(
  val getListOfCardsWithOrderIdUseCase: OutcomeStateFlowUseCase,
  val getListOfCardsWithPurchaseUseCase: CardsByPurchaseUseCase,
  val getPaymentPlanBnplUseCase: PayPartsRepositoryHolder,
  val sPayDataContract: SpayDataStore,
  val sPayStorage: CardsRepository,
  val helperManager: HelperContext
) {

  suspend fun fetchCardsAndShow(
    params: BnplRequestState,
    ioDispatcher: CoroutineDispatcher
  ) {
    // Exactly one request body must be set. With neither (this branch) or both (next branch), the
    // error is only logged, invalidParamsState() is added to sPayStorage, and no request is made.
    if (params.orderRequest == null && params.purchaseRequest == null) {
      var incorrectParams: String = ListOfCardsWithOrderIdRequestBody::class.java.toString()
      incorrectParams += " and "
      incorrectParams += ListOfCardsWithPurchaseRequestBody::class.java.toString()
      incorrectParams += " is null"
      Timber.e(incorrectParams)
      sPayStorage.addCard(invalidParamsState())
    } else if (params.orderRequest != null && params.purchaseRequest != null) {
      var incorrectParams: String = ListOfCardsWithOrderIdRequestBody::class.java.toString()
      incorrectParams += " and "
      incorrectParams += ListOfCardsWithPurchaseRequestBody::class.java.toString()
      incorrectParams += " both are not null"
      Timber.e(incorrectParams)
      sPayStorage.addCard(invalidParamsState())
    } else {

      // The purchase request is used when there is no order request or it yields no flow
      val flow = (if (params.orderRequest != null) {
        getListOfCardsWithOrderIdUseCase.execute(
          OrderCardsParams(params.orderId, params.orderRequest),
          Dispatchers.IO
        )
      } else null)
        ?: getListOfCardsWithPurchaseUseCase.execute(
          PurchaseCardsParams(
            params.orderId,
            params.purchaseRequest!!
          ), Dispatchers.IO
        )

      // coroutineScope makes this call suspend until every coroutine launched in the scope by
      // start() has completed, and a failure in one of them is rethrown here.
      coroutineScope {
        with(HelperScenarioFlow(params, flow, this@CardsBnplInteractor, ioDispatcher)) { start() }
      }
    }
  }


  fun handleBnplResponse(
    request: BnplRequestState,
    cardsState: OutcomeState,
    bnplState: OutcomeState,
    ioDispatcher: CoroutineDispatcher
  ): CardSelectionState {
    // Full success needs both a loaded card list and BNPL data; if BNPL is turned off for the
    // user, the cards are still shown, only with bnplResponse null.
    return if (cardsState is OutcomeState.CardsLoaded && bnplState is OutcomeState.BnplData) {
      val orderScreenDataResponse: OrderScreenDataResponse =
          if (!bnplState.bnplInfo.isBnplEnabled) {
            Timber.e("BNPL disabled for user")
            OrderScreenDataResponse(
              listOfCards = cardsState.listOfCards,
              bnplResponse = null
            )
          } else OrderScreenDataResponse(
            listOfCards = cardsState.listOfCards,
            bnplResponse = bnplState.bnplInfo
          )

      val cardsLoaded: OutcomeState.CardsLoaded = cardsState as OutcomeState.CardsLoaded
      // A default tool is picked before the order screen data is stored, so selectedCard already
      // carries it when the result is built from it.
      selectPriorityTool(cardsLoaded)

      sPayDataContract.setOrderScreenData(orderScreenDataResponse)

      // payPartsStatus is read after the data is stored; ONLY_PARTS_PAY leads to PartsOnly, and
      // any other status leads to an order screen marked Ready.
      val orderScreenData = when (sPayDataContract.payPartsStatus) {
        PayPartsStatus.ONLY_PARTS_PAY -> {
          OutcomeState.PartsOnly
        }
        else -> {
          OutcomeState.OrderScreenData(
            sdkStatus = SdkStatus.Ready
          )
        }
      }

      sPayStorage.selectedCard.copy(
        outcome = orderScreenData
      )
    } else if (bnplState !is OutcomeState.ErrorState && cardsState !is OutcomeState.ErrorState) {
      // Reached when neither side is an ErrorState but at least one side did not succeed. A
      // missing connection on either side wins and carries a retry that reruns fetchCardsAndShow
      // with the same request and dispatcher.
      if (cardsState is OutcomeState.NoInternetState || bnplState is OutcomeState.NoInternetState) {
        val bnplNoInternetState =
          OutcomeState.NoInternetState { fetchCardsAndShow(request, ioDispatcher) }

        sPayStorage.selectedCard.copy(
          outcome = bnplNoInternetState
        )
      } else {
        // Any other cards state that is not loaded is passed through as the outcome unchanged.
        if (cardsState !is OutcomeState.CardsLoaded) {
          sPayStorage.selectedCard.copy(
            outcome = cardsState
          )
        } else {
          // Cards loaded but BNPL came back in some other state: parts-only payment yields
          // Processing with isLegacy set, otherwise the cards are shown as if BNPL were absent.
          Timber.e("Something wrong with BNPL response:  $bnplState")
          if (sPayDataContract.payPartsStatus == PayPartsStatus.ONLY_PARTS_PAY) {
            sPayStorage.selectedCard.copy(
              outcome = OutcomeState.Processing,
              isLegacy = true,
            )
          } else {
            val cardsLoaded: OutcomeState.CardsLoaded = cardsState
            selectPriorityTool(cardsLoaded)
            val orderScreenDataResponse: OrderScreenDataResponse =
              OrderScreenDataResponse(
                listOfCards = cardsLoaded.listOfCards,
                bnplResponse = null
              )

            sPayDataContract.setOrderScreenData(orderScreenDataResponse)

            val orderScreenData: OutcomeState = when (sPayDataContract.payPartsStatus) {
              PayPartsStatus.ONLY_PARTS_PAY -> {
                OutcomeState.PartsOnly
              }
              else -> {
                OutcomeState.OrderScreenData(
                  sdkStatus = SdkStatus.Ready
                )
              }
            }

            sPayStorage.selectedCard.copy(
              outcome = orderScreenData
            )
          }
        }
      }
    } else {
      // Either side is an ErrorState and the cards state becomes the outcome, so with loaded cards
      // and a BNPL error the outcome is CardsLoaded.
      sPayStorage.selectedCard.copy(
        outcome = cardsState
      )
    }
  }

  /**
   * Runs only while no tool is selected, and does nothing when the tool list is null or empty.
   */
  fun selectPriorityTool(cardsLoaded: OutcomeState.CardsLoaded) {
    if (sPayStorage.selectedCard.tool == null) {
      val toolList = cardsLoaded.listOfCards.paymentToolInfo.toolList
      if (toolList == null || toolList.isEmpty()) return

      var selectedTool: ListOfCardsResponseBody.PaymentToolInfo.Tool? =
        sPayStorage.selectedCard.tool
      if (selectedTool == null) {
        // The first priority card wins only if it covers the order amount,
        // otherwise the first card that covers it, otherwise the first card
        selectedTool = toolList.firstOrNull { it.priorityCard }
          ?.takeIf {
            val amountData = it.amountData
            val orderAmount = cardsLoaded.listOfCards.orderInfo.orderAmount
            // Example: order 1000, tools [A priority 500, B 1200, C 2000]; A fails the check and B
            // is the first covering card. With no order amount no tool passes, so the first tool
            // is chosen.
            amountData != null && orderAmount != null && amountData.amount >= orderAmount.amount
          } ?: toolList.firstOrNull {
            val amountData = it.amountData
            val orderAmount = cardsLoaded.listOfCards.orderInfo.orderAmount
            amountData != null && orderAmount != null && amountData.amount >= orderAmount.amount
          } ?: toolList.getOrNull(0)
      }

      // The list is non-empty here, so the getOrNull(0) fallback returns its first tool.
      sPayStorage.selectTool(selectedTool!!)
    }
  }
}
