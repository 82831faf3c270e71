/*
 * Turns each pair of a card-list outcome and a payment-plan outcome into a card-selection state
 * and passes it to storage. start zips sourceFlow with the plan request and sends errors straight
 * to the interactor's handleBnplResponse. Otherwise it rebuilds the enabled helper list from the
 * helper config, the availability checks and the disabled list, and stores it in
 * helperManager.enabledHelpers. It then reads that list back, together with the cards and banners,
 * to pick a HelperScenario. Each scenario maps to a CardSelectionState, except NoHelpers, which
 * falls back to handleBnplResponse.
 */
package app.payment

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.zip
import spay.sdk.api.SPayHelpers
import spay.sdk.domain.model.HelperScenario
import spay.sdk.domain.model.response.listOfCards.ListOfCardsResponseBody
import timber.log.Timber

internal class HelperScenarioFlow(
    private val initialParams: BnplRequestState,
    private val sourceFlow: Flow<OutcomeState>,
    private val manager: CardsBnplInteractor,
    private val dispatcher: CoroutineDispatcher
) {
    /**
     * Builds the pipeline, launches it with launchIn on the receiver scope and returns without
     * waiting, so callers get initialParams back before any card has been selected; cancelling the
     * receiver scope stops the collection.
     */
    suspend fun CoroutineScope.start(): BnplRequestState {
        val params = initialParams
        // zip pairs the n-th cards emission with the n-th plan emission and stops when either flow
        // completes; when planRequestBody is null the empty flow emits nothing, so no pair is
        // formed and selectCard is never reached.
        sourceFlow
            .zip(
                params.planRequestBody?.let {
                    manager.getPaymentPlanBnplUseCase.paymentPlan(
                        PayPartsParams(
                            params.partsInfo,
                            it
                        ),
                        Dispatchers.IO
                    )
                }
                    ?: flow<OutcomeState> {}
            ) { cardsState, helperState ->
                    if (helperState is OutcomeState.ErrorState ||
                        cardsState is OutcomeState.ErrorState
                    ) {
                        // An error on either side skips all helper logic, leaving enabledHelpers
                        // as it was, and lets the interactor build the result from both outcomes.
                        return@zip manager.handleBnplResponse(
                            params,
                            cardsState,
                            helperState,
                            dispatcher
                        )
                    }

                    val helperManager = manager.helperManager
                    // A missing config is only logged; the helper list is then not recomputed, and
                    // the checks below read whatever enabledHelpers held from an earlier emission.
                    val config = helperManager.configProvider.config() ?: run {
                        Timber.e("SPayHelperConfig is null")
                        null
                    }

                    if (config != null) {
                        // Pairs the four availability flags with their helpers by position, so the
                        // flag order must match the helper order; for example, flags [true, false,
                        // true, true] give [BNPL, CREDIT_CARD, DEBIT_CARD].
                        val enabledHelperList =
                            listOf(
                                helperManager.isBnplAvailable(),
                                helperManager.isCardHelpersFeatureEnabled(SPayHelpers.SBP),
                                helperManager.isCardHelpersFeatureEnabled(SPayHelpers.CREDIT_CARD),
                                helperManager.isCardHelpersFeatureEnabled(SPayHelpers.DEBIT_CARD)
                            )
                                .zip(
                                    listOf(
                                        SPayHelpers.BNPL,
                                        SPayHelpers.SBP,
                                        SPayHelpers.CREDIT_CARD,
                                        SPayHelpers.DEBIT_CARD
                                    )
                                )
                                .filter { it.first }
                                .map { it.second }
                                .toMutableList()

                        // When helpers are switched off in the config, the list is emptied, the
                        // loop below does nothing and an empty list is stored.
                        if (!config.isHelperEnabled)
                            enabledHelperList.clear()

                        // indices is evaluated once, so the loop runs as many times as there were
                        // enabled helpers at the start, and each pass removes at most one helper.
                        // For example, [BNPL, SBP, DEBIT_CARD] with SBP and DEBIT_CARD disabled
                        // and BNPL usable loses SBP on pass 0 and DEBIT_CARD on pass 1, and
                        // nothing changes on pass 2, leaving [BNPL].
                        for (i in enabledHelperList.indices) {
                            // BNPL is dropped if it is on the disabled list, is unavailable, has
                            // no buttonBnpl on the current plan or is not allowed; the other
                            // helpers are only checked on passes where BNPL is kept.
                            if (enabledHelperList.contains(SPayHelpers.BNPL) && (config.disabledHelpers.any { disabledHint ->
                                    disabledHint == SPayHelpers.BNPL && enabledHelperList.any { it == disabledHint }
                                } || !helperManager.isBnplAvailable() ||
                                helperManager.bnplPlan.value?.buttonBnpl == null ||
                                !helperManager.isBnplAllowed())
                            )
                                enabledHelperList.remove(SPayHelpers.BNPL)
                            else when {
                                // The when stops at its first match, so SBP, then CREDIT_CARD,
                                // then DEBIT_CARD are removed on successive passes.
                                config.disabledHelpers.any { it == SPayHelpers.SBP } &&
                                        enabledHelperList.any { it == SPayHelpers.SBP } -> {
                                    enabledHelperList.remove(SPayHelpers.SBP)
                                }

                                config.disabledHelpers.any { it == SPayHelpers.CREDIT_CARD } &&
                                        enabledHelperList.any { it == SPayHelpers.CREDIT_CARD } -> {
                                    enabledHelperList.remove(SPayHelpers.CREDIT_CARD)
                                }

                                config.disabledHelpers.any { it == SPayHelpers.DEBIT_CARD } &&
                                        enabledHelperList.any { it == SPayHelpers.DEBIT_CARD } -> {
                                    enabledHelperList.remove(SPayHelpers.DEBIT_CARD)
                                }
                            }
                        }

                        // Every scenario check below reads this stored list through
                        // enabledHelpers.current().
                        helperManager.enabledHelpers.update(enabledHelperList)
                        Timber.tag("HelperManager")
                            .d("enabledHints: ${enabledHelperList.joinToString { it.tag }}")
                    }

                    // Card and plan data come from helperManager's current values, not from
                    // cardsState or helperState.
                    val paymentToolInfo = helperManager.listOfCards.value?.paymentToolInfo
                    val bannersList = mutableListOf<ListOfCardsResponseBody.PromoInfo.BannerData>()

                    // The BNPL banner goes first, built from the plan button with the header used
                    // for both text slots, and it exists only when the plan has a button.
                    helperManager.bnplPlan.value?.buttonBnpl?.let {
                        bannersList.add(
                            ListOfCardsResponseBody.PromoInfo.BannerData(
                                SPayHelpers.BNPL.tag,
                                it.header,
                                it.header,
                                it.content,
                                it.activeButtonLogo,
                                emptyList()
                            )
                        )
                    }
                    // Server banners are appended after it; their type strings are later matched
                    // against the tags of the enabled helpers.
                    helperManager.listOfCards.value?.promoInfo?.bannerList?.let { bannersList.addAll(it) }

                    Timber.tag("HelperManager")
                        .d(
                            "getHelpersScenarioState(): listOfPaymentToolInfo: ${paymentToolInfo?.toolList}\n" +
                                    "bannersList: $bannersList\n" +
                                    "requiredAmount: ${helperManager.requiredAmount()}\n" +
                                    "requiredBNPLAmount: ${helperManager.requiredBnplAmount()}\n" +
                                    "enabledHelpers: ${helperManager.enabledHelpers}.enabledHelpers"
                        )

                    // Branches are tried in order and the first match wins; cases not covered,
                    // such as no cards with helpers enabled but no DEBIT_CARD, end in NoHelpers.
                    when (val scenario =
                        when {
                            (paymentToolInfo?.toolList.isNullOrEmpty() &&
                                    helperManager.enabledHelpers.current().isEmpty()) -> {
                                Timber.tag("HelperManager")
                                    .d("getHelpersScenarioState(): Карты отсутствуют и помогашки отключены")
                                HelperScenario.HelpersDisabled
                            }

                            // Reached only when some helper is enabled; it also needs DEBIT_CARD
                            // to be enabled and at least one banner to exist, otherwise it falls
                            // through.
                            paymentToolInfo?.toolList.isNullOrEmpty() &&
                                    helperManager.enabledHelpers.current()
                                        .contains(SPayHelpers.DEBIT_CARD) &&
                                    bannersList.isNotEmpty() -> {
                                Timber.tag("HelperManager")
                                    .d("getHelpersScenarioState(): Карты отсутствуют и включена помогашка [SPayHelpers.DEBIT_CARD]")
                                // Keeps only banners whose type is an enabled tag and equals the
                                // DEBIT_CARD tag, so the list can be empty when no banner has that
                                // type.
                                HelperScenario.DebitOnlyHelpers(
                                    bannersList.filter { helper ->
                                        helperManager.enabledHelpers.current().tags()
                                            .contains(helper.type)
                                    }
                                        .filter { it.type == SPayHelpers.DEBIT_CARD.tag })
                            }

                            // The null-or-empty check above guarantees paymentToolInfo is set here.
                            !paymentToolInfo?.toolList.isNullOrEmpty() &&
                                    paymentToolInfo!!.toolList
                                        .maxOf {
                                            // Only the largest card amount is compared, so one
                                            // card covering requiredAmount skips this case; for
                                            // example, amounts 500 and 1200 against 1500 give 1200
                                            // < 1500.
                                            it.amountData?.amount.longOrZero()
                                        } < helperManager.requiredAmount() &&
                                    !helperManager.enabledHelpers.current()
                                        .contains(SPayHelpers.SBP) &&
                                    !helperManager.enabledHelpers.current()
                                        .contains(SPayHelpers.CREDIT_CARD) &&
                                    !helperManager.enabledHelpers.current()
                                        .contains(SPayHelpers.BNPL) -> {
                                Timber.tag("HelperManager")
                                    .d("getHelpersScenarioState(): У клиента есть карты, но ни на одной не хватает денег на оплату и помогашки отключены")
                                HelperScenario.CardsUnavailable
                            }

                            // Same shortfall test as above, but with SBP, CREDIT_CARD or BNPL
                            // enabled and at least one banner; the non-empty check runs first, so
                            // maxOf never sees an empty list.
                            !paymentToolInfo?.toolList.isNullOrEmpty() &&
                                    paymentToolInfo!!.toolList
                                        .maxOf {
                                            it.amountData?.amount.longOrZero()
                                        } < helperManager.requiredAmount() &&
                                    (helperManager.enabledHelpers.current()
                                        .contains(SPayHelpers.SBP) ||
                                            helperManager.enabledHelpers.current()
                                                .contains(SPayHelpers.CREDIT_CARD) ||
                                            helperManager.enabledHelpers.current()
                                                .contains(SPayHelpers.BNPL)) &&
                                    bannersList.isNotEmpty() -> {
                                Timber.tag("HelperManager")
                                    .d("getHelpersScenarioState(): У клиента есть карты, но ни на одной не хватает денег на оплату и помогашки включены")

                                // Offers the enabled banners except DEBIT_CARD, which has its own
                                // scenario for when no cards exist.
                                HelperScenario.AvailableHelpers(
                                    bannersList.filter { helper ->
                                        helperManager.enabledHelpers.current().tags()
                                            .contains(helper.type)
                                    }
                                        .filter { it.type != SPayHelpers.DEBIT_CARD.tag })
                            }

                            else -> {
                                HelperScenario.NoHelpers
                            }
                        }
                    ) {
                        is HelperScenario.AvailableHelpers -> {
                            // Every CardSelectionState built here passes null as its second
                            // argument; only CardsUnavailable sets updateCardLogo to true.
                            CardSelectionState(
                                OutcomeState.ContentState(
                                    HelpersScreenMode.AvailableContent(
                                        scenario.banners()
                                    )
                                ), null, false
                            )
                        }

                        HelperScenario.HelpersDisabled -> {
                            CardSelectionState(
                                OutcomeState.ContentState(
                                    HelpersScreenMode.EmptyContent
                                ), null, false
                            )
                        }

                        HelperScenario.NoHelpers -> {
                            // NoHelpers reuses the same handler as the error path, so this result
                            // comes from the interactor rather than from the helper data.
                            manager.handleBnplResponse(params, cardsState, helperState, dispatcher)
                        }

                        HelperScenario.CardsUnavailable -> {
                            CardSelectionState(
                                OutcomeState.ContentState(
                                    HelpersScreenMode.UnavailableContent
                                ), null, updateCardLogo = true
                            )
                        }

                        is HelperScenario.DebitOnlyHelpers -> {
                            CardSelectionState(
                                OutcomeState.ContentState(
                                    HelpersScreenMode.DebitContent(
                                        scenario.banners()
                                    )
                                ), null, false
                            )
                        }
                    }
                }
                .flowOn(dispatcher)
                .onEach {
                    // flowOn applies only upstream, so selectCard runs once per zipped pair in the
                    // context of the scope passed to launchIn.
                    manager.sPayStorage.selectCard(it)
                }
                .launchIn(this)
        // Returned unchanged; the launched collection reports its results only through
        // sPayStorage.
        return params
    }
}
