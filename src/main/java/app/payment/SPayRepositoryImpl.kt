/*
 * Wraps each payment backend call of PaymentApiService into a ContentResponse, sends analytics
 * through MetricFacade at each stage, and caches selected results in SpayDataStore. Most wrapped
 * methods take the same path: a request event, the suspend network call, then one of two branches.
 * On success they send a good event and call parseResponse with that call's RS_ event pair. On
 * failure they parse the error body with SPayErrorParser, send a fail event with status code,
 * error code and description, and build a Failure with toErrorEntity. An exception thrown anywhere
 * inside a try block, including while parsing or storing, becomes a Failure mapped by
 * networkErrorHandler. The pay-parts status read from SpayDataStore decides the screen names in
 * payment metrics and how errors in the part-payment flows are narrowed.
 */
package app.payment

import javax.inject.Inject

import retrofit2.Response

import spay.sdk.data.dto.response.SPayErrorDto
import spay.sdk.data.dto.response.listOfCards.ListOfCardsResponseBodyDto
import spay.sdk.domain.model.PayPartsStatus
import spay.sdk.domain.model.request.AuthWithOrderIdRequestBody
import spay.sdk.domain.model.request.AuthWithPurchaseRequestBody
import spay.sdk.domain.model.request.ConfirmOtpRequestBody
import spay.sdk.domain.model.request.CreateOtpSdkRequestBody
import spay.sdk.domain.model.request.ListOfCardsWithOrderIdRequestBody
import spay.sdk.domain.model.request.ListOfCardsWithPurchaseRequestBody
import spay.sdk.domain.model.request.PayOnlineRequestBody
import spay.sdk.domain.model.request.PaymentBnplPlanRequestBody
import spay.sdk.domain.model.request.PaymentOrderRequestBody
import spay.sdk.domain.model.request.PaymentTokenWithOrderIdRequestBody
import spay.sdk.domain.model.request.PaymentTokenWithPurchaseRequestBody
import spay.sdk.domain.model.request.SessionIdWithOrderIdRequestBody
import spay.sdk.domain.model.request.SessionIdWithPurchaseRequestBody
import spay.sdk.domain.model.response.AuthResponseBody
import spay.sdk.domain.model.response.ContentResponse
import spay.sdk.domain.model.response.ErrorEntity
import spay.sdk.domain.model.response.PartsPaymentPlanBnplResponseBody
import spay.sdk.domain.model.response.mapToPaymentPlanBnplResponseBody
import spay.sdk.domain.model.response.PaymentOrderResponseBody
import spay.sdk.domain.model.response.PaymentPlanBnplResponseBody
import spay.sdk.domain.model.response.SessionIdResponseBody
import spay.sdk.domain.model.response.listOfCards.ListOfCardsResponseBody
import spay.sdk.domain.model.response.otp.ConfirmOtpResponseBody
import spay.sdk.domain.model.response.otp.CreateOtpSdkResponseBody
import spay.sdk.domain.model.response.paymentToken.successResponse.PaymentTokenResponseBody

import timber.log.Timber

/**
 * networkErrorHandlerImpl and apiResponseErrorHandlerImpl are only passed on to BaseRepository;
 * networkErrorHandler is the mapper this class applies itself to caught exceptions.
 * featuresHandler is read only for the cached card list flag.
 */
class SPayRepositoryImpl @Inject constructor(
    private val dataSource: PaymentApiService,
    private val dataContract: SpayDataStore,
    private val featuresHandler: ProcessParameterRegistry,
    private val metricUtil: MetricFacade,
    private val networkErrorHandler: ErrorMapper<Throwable>,
    networkErrorHandlerImpl: NetworkErrorHandlerImpl,
    apiResponseErrorHandlerImpl: SPayErrorMapper,
) : BaseRepository(networkErrorHandlerImpl, apiResponseErrorHandlerImpl), WrappedPaymentApi {

    /**
     * Requests a session id for an existing order. On success the parsed body is stored with
     * setSessionIdContent before the same value is returned, so readers of the store see the
     * session from the latest successful call. On failure this method does not write to the store.
     */
    override suspend fun getSessionIdWithOrderIdWrapped(
        authToken: String?,
        requestBody: SessionIdWithOrderIdRequestBody
    ): ContentResponse<SessionIdResponseBody> {
        // The request event is sent before the try block, so it is counted even when the network
        // call throws.
        metricUtil.trackEvent(
            MetricEvent.AnalyticsEvent(
                event = SPayEvent.RQ_SESSION_ID,
                screenName = ScreenType.AUTH_VIEW,
                category = EventCategory.RQ
            )
        )
        Timber.i("Кэшированные данные отсутствуют. Обращение в сеть.")
        try {
            val response = dataSource.getSessionIdWithOrderId(
                authToken = authToken,
                requestBody = requestBody
            )
            // Success here is decided by the isSuccess extension, while checkSessionWrapped relies
            // on Retrofit's isSuccessful.
            if (response.isSuccess()) {
                metricUtil.trackEvent(
                    MetricEvent.AnalyticsEvent(
                        event = SPayEvent.RQ_GOOD_SESSION_ID,
                        screenName = ScreenType.AUTH_VIEW,
                        category = EventCategory.RQ_GOOD
                    )
                )
                // parseResponse receives its own RS_GOOD/RS_FAIL pair and screen, separate from
                // the RQ_ events sent here. The declared type of result fixes the type it
                // produces.
                val result: SessionIdResponseBody = response.parseResponse(
                    metricUtil = metricUtil,
                    eventGood = SPayEvent.RS_GOOD_SESSION_ID,
                    eventFail = SPayEvent.RS_FAIL_SESSION_ID,
                    screenType = ScreenType.AUTH_VIEW
                )
                // The stored value is wrapped in a new ContentResponse.Success, separate from the
                // instance returned on the next line.
                dataContract.setSessionIdContent(ContentResponse.Success(result))
                return ContentResponse.Success(result)
            }
            // error is nullable, so each field below is read with a safe call, and Description and
            // Info fall back to empty strings. Example: with a null error, a 500 response sends
            // statusCode 500, a null errorCode and two empty reason entries.
            val error = SPayErrorParser.parseError(response.errorBody())
            metricUtil.trackEvent(
                MetricEvent.AnalyticsEvent(
                    event = SPayEvent.RQ_FAIL_SESSION_ID,
                    screenName = ScreenType.AUTH_VIEW,
                    category = EventCategory.RQ_FAIL,
                    statusCode = response.code(),
                    errorCode = error?.errorCode,
                    reason = mapOf(
                        "Description" to ((error?.description) ?: ""),
                        "Info" to ((error?.info) ?: "")
                    )
                )
            )
            return ContentResponse.Failure(
                errorEntity = response.toErrorEntity(error)
            )
        } catch (e: Exception) {
            Timber.e(e)
            // Any exception from the call, from parseResponse or from setSessionIdContent lands
            // here. It is logged and turned into an ErrorEntity by networkErrorHandler, so callers
            // receive a Failure instead of the exception.
            return ContentResponse.Failure(
                errorEntity = networkErrorHandler.map(e)
            )
        }
    }

    /**
     * Fetches the part-payment plan. On success it reports whether BNPL is on, then uses the
     * stored pay-parts status to decide whether the plan may be offered at all. Only an accepted
     * plan is stored, together with a commission, and it is returned after conversion by
     * mapToPaymentPlanBnplResponseBody.
     */
    override suspend fun getPartsPaymentPlanWrapped(
        authToken: String?,
        requestBody: PaymentBnplPlanRequestBody
    ): ContentResponse<PaymentPlanBnplResponseBody> {
        Timber.i("Кэшированные данные отсутствуют. Обращение в сеть.")
        try {
            // The request event here sits inside the try, so an exception from trackEvent itself
            // is also caught and mapped.
            metricUtil.trackEvent(
                MetricEvent.AnalyticsEvent(
                    event = SPayEvent.RQ_CREATE_PAYMENT_PLAN,
                    screenName = ScreenType.AUTH_VIEW,
                    category = EventCategory.RQ
                )
            )
            val response = dataSource.getPartsPaymentPlan(
                authToken = authToken,
                requestBody = requestBody
            )
            if (response.isSuccess()) {
                metricUtil.trackEvent(
                    MetricEvent.AnalyticsEvent(
                        event = SPayEvent.RQ_GOOD_CREATE_PAYMENT_PLAN,
                        screenName = ScreenType.AUTH_VIEW,
                        category = EventCategory.RQ_GOOD
                    )
                )
                // The body is parsed as PartsPaymentPlanBnplResponseBody, which differs from the
                // declared return type; the conversion happens only at the return below.
                val result: PartsPaymentPlanBnplResponseBody = response.parseResponse(
                    metricUtil = metricUtil,
                    eventGood = SPayEvent.RS_GOOD_CREATE_PAYMENT_PLAN,
                    eventFail = SPayEvent.RS_FAIL_CREATE_PAYMENT_PLAN,
                    screenType = ScreenType.AUTH_VIEW
                )
                // The availability event uses ScreenType.NONE and is sent before the status check,
                // so it is recorded even when the plan is rejected next.
                if (result.isBnplEnabled) {
                    metricUtil.trackEvent(
                        MetricEvent.AnalyticsEvent(
                            event = AnalyticsEventType.LC_PAY_BNPL_AVAILABLE,
                            screenName = ScreenType.NONE,
                            category = EventCategory.LC
                        )
                    )
                } else {
                    metricUtil.trackEvent(
                        MetricEvent.AnalyticsEvent(
                            event = AnalyticsEventType.LC_PAY_BNPL_UNAVAILABLE,
                            screenName = ScreenType.NONE,
                            category = EventCategory.LC
                        )
                    )
                }
                // Without BNPL there is nothing to offer when only part payment is allowed
                if (!result.isBnplEnabled && dataContract.getPayPartsStatus() == PayPartsStatus.ONLY_PARTS_PAY) {
                    // On rejection the method returns ErrorEntity.Unknown and skips
                    // setPartsPaymentPlan and saveCommission, so the store keeps the plan and
                    // commission it held before. Example: isBnplEnabled false with status
                    // ONLY_PARTS_PAY gives Failure(Unknown); the same false flag with any other
                    // status goes on to store and return the plan.
                    return ContentResponse.Failure(
                        errorEntity = ErrorEntity.Unknown
                    )
                }
                // The plan is stored before the commission is read. If reading the commission
                // throws, the plan is already saved while the method returns a mapped Failure.
                dataContract.setPartsPaymentPlan(result)
                // The commission comes from the first entry of sixPartPay. A null graphBnpl or
                // sixPartPay gives null, which is still passed to saveCommission. An empty
                // sixPartPay list makes get(0) throw, and the catch below turns that into a
                // Failure.
                val clientCommission = (result.graphBnpl?.sixPartPay?.get(0)?.clientCommission)
                dataContract.saveCommission(clientCommission)
                // The caller receives the converted PaymentPlanBnplResponseBody, while the store
                // keeps the unconverted PartsPaymentPlanBnplResponseBody.
                return ContentResponse.Success(result.mapToPaymentPlanBnplResponseBody())
            }
            val error = SPayErrorParser.parseError(response.errorBody())
            metricUtil.trackEvent(
                MetricEvent.AnalyticsEvent(
                    event = SPayEvent.RQ_FAIL_CREATE_PAYMENT_PLAN,
                    screenName = ScreenType.AUTH_VIEW,
                    category = EventCategory.RQ_FAIL,
                    statusCode = response.code(),
                    errorCode = error?.errorCode,
                    reason = mapOf("Description" to ((error?.description) ?: ""))
                )
            )
            return ContentResponse.Failure(
                errorEntity = response.toErrorEntity(error)
            )
        } catch (e: Exception) {
            Timber.e(e)
            return ContentResponse.Failure(
                errorEntity = networkErrorHandler.map(e)
            )
        }
    }

    /**
     * Follows the same flow as getSessionIdWithOrderIdWrapped for a purchase-based request,
     * including storing the result with setSessionIdContent before returning it. The fail event's
     * reason carries only Description, without the Info entry the order-id variant adds.
     */
    override suspend fun getSessionIdWithPurchaseWrapped(
        authToken: String?,
        requestBody: SessionIdWithPurchaseRequestBody
    ): ContentResponse<SessionIdResponseBody> {
        metricUtil.trackEvent(
            MetricEvent.AnalyticsEvent(
                event = SPayEvent.RQ_SESSION_ID,
                screenName = ScreenType.AUTH_VIEW,
                category = EventCategory.RQ
            )
        )
        Timber.i("Кэшированные данные отсутствуют. Обращение в сеть.")
        try {
            val response = dataSource.getSessionIdWithPurchase(
                authToken = authToken,
                requestBody = requestBody
            )
            if (response.isSuccess()) {
                metricUtil.trackEvent(
                    MetricEvent.AnalyticsEvent(
                        event = SPayEvent.RQ_GOOD_SESSION_ID,
                        screenName = ScreenType.AUTH_VIEW,
                        category = EventCategory.RQ_GOOD
                    )
                )
                val result: SessionIdResponseBody = response.parseResponse(
                    metricUtil = metricUtil,
                    eventGood = SPayEvent.RS_GOOD_SESSION_ID,
                    eventFail = SPayEvent.RS_FAIL_SESSION_ID,
                    screenType = ScreenType.AUTH_VIEW
                )
                dataContract.setSessionIdContent(ContentResponse.Success(result))
                return ContentResponse.Success(result)
            }
            val error = SPayErrorParser.parseError(response.errorBody())
            metricUtil.trackEvent(
                MetricEvent.AnalyticsEvent(
                    event = SPayEvent.RQ_FAIL_SESSION_ID,
                    screenName = ScreenType.AUTH_VIEW,
                    category = EventCategory.RQ_FAIL,
                    statusCode = response.code(),
                    errorCode = error?.errorCode,
                    reason = mapOf(
                        "Description" to ((error?.description) ?: "")
                    )
                )
            )
            return ContentResponse.Failure(
                errorEntity = response.toErrorEntity(error)
            )
        } catch (e: Exception) {
            Timber.e(e)
            return ContentResponse.Failure(networkErrorHandler.map(e))
        }
    }

    /**
     * Calls the payment-token endpoint for an order and discards the response. Neither success nor
     * HTTP failure is reported and no metric is sent. An exception is only logged, so callers get
     * no signal about the outcome.
     */
    override suspend fun checkPaymentTokenWithOrderId(
        authToken: String?,
        requestBody: PaymentTokenWithOrderIdRequestBody
    ) {
        try {
            dataSource.getPaymentTokenWithOrderId(
                authToken = authToken,
                requestBody = requestBody
            )
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Sends RQ_FAIL_PAY_ONLINE for a failed payOnline response. The screen is PAY_VIEW only when
     * the stored status is PARTS_START_PAY; every other status, ONLY_PARTS_PAY included, is
     * reported as BNPL_PARTS_VIEW. The reason holds only Description, which is empty when error is
     * null.
     */
    fun reportPayOnlineError(
        response: Response<*>,
        error: SPayErrorDto?
    ) {
        metricUtil.trackEvent(
            MetricEvent.AnalyticsEvent(
                event = PayOnlineEvent.RQ_FAIL_PAY_ONLINE,
                screenName = if (dataContract.getPayPartsStatus() == PayPartsStatus.PARTS_START_PAY) {
                    ScreenType.PAY_VIEW
                } else {
                    ScreenType.BNPL_PARTS_VIEW
                },
                category = EventCategory.RQ_FAIL,
                statusCode = response.code(),
                errorCode = error?.errorCode,
                reason = mapOf("Description" to ((error?.description) ?: ""))
            )
        )
    }

    /**
     * Returns the card list for an order, either from the store or from the network. Whether
     * priorityCardOnly is true picks the event family for every metric: SPayEvent on AUTH_VIEW, or
     * AnalyticsEventType on PAY_VIEW. The same value is also the key under which the result is
     * cached.
     */
    override suspend fun getListOfCardsWithOrderIdWrapped(
        authToken: String?,
        requestBody: ListOfCardsWithOrderIdRequestBody
    ): ContentResponse<ListOfCardsResponseBody> {
        // The flag is read from featuresHandler and resolved as a Boolean. A missing feature, a
        // null resolution or false all count as off because of the == true comparison.
        val loadingFeatureEnabled =
            featuresHandler.features[FeatureTag.USE_CACHED_CARDS_LIST]?.resolve<Boolean>(null) == true
        // The cache is used only when three things hold: the flag is on, dataContract reports
        // loading, and a cached Success exists for this priorityCardOnly value. getContentSuccess
        // is called twice, once to test and once to return, and the !! needs the second call to
        // return non-null as well. A cache hit returns without any metric or network call.
        if (loadingFeatureEnabled && dataContract.isLoading() && dataContract.getContentSuccess(
                requestBody.priorityCardOnly
            ) != null
        ) {
            Timber.d("getListOfCardsWithOrderId: return cached list of cards")
            return dataContract.getContentSuccess(requestBody.priorityCardOnly)!!
        }
        // priorityCardOnly is nullable, so only true selects the SPayEvent family; false and null
        // both select AnalyticsEventType. Example: priorityCardOnly = null sends
        // AnalyticsEventType.RQ_LIST_CARDS on PAY_VIEW.
        val category = if (requestBody.priorityCardOnly == true) SPayEvent.RQ_LIST_CARDS else AnalyticsEventType.RQ_LIST_CARDS
        val screen = if (requestBody.priorityCardOnly == true) ScreenType.AUTH_VIEW else ScreenType.PAY_VIEW
        // The request event comes after the cache check, so answers served from the cache are not
        // counted as requests.
        metricUtil.trackEvent(
            MetricEvent.AnalyticsEvent(
                event = category,
                screenName = screen,
                category = EventCategory.RQ
            )
        )
        Timber.i("Кэшированные данные отсутствуют. Обращение в сеть.")
        try {
            val response = dataSource.getListOfCardsWithOrderId(
                authToken = authToken,
                requestBody = requestBody
            )
            if (response.isSuccess()) {
                val categoryGood = if (requestBody.priorityCardOnly == true) {
                    SPayEvent.RQ_GOOD_LIST_CARDS
                } else {
                    AnalyticsEventType.RQ_GOOD_LIST_CARDS
                }
                val screenGood = if (requestBody.priorityCardOnly == true) {
                    ScreenType.AUTH_VIEW
                } else {
                    ScreenType.PAY_VIEW
                }
                metricUtil.trackEvent(
                    MetricEvent.AnalyticsEvent(
                        event = categoryGood,
                        screenName = screenGood,
                        category = EventCategory.RQ_GOOD
                    )
                )
                // The type arguments are written out because result has no declared type. The body
                // is read as ListOfCardsResponseBodyDto and produced as ListOfCardsResponseBody.
                val result = response.parseResponse<ListOfCardsResponseBodyDto, ListOfCardsResponseBody>(
                    metricUtil = metricUtil,
                    eventGood = if (requestBody.priorityCardOnly == true) {
                        SPayEvent.RS_GOOD_LIST_CARDS
                    } else {
                        AnalyticsEventType.RS_GOOD_LIST_CARDS
                    },
                    eventFail = if (requestBody.priorityCardOnly == true) {
                        SPayEvent.RS_FAIL_LIST_CARDS
                    } else {
                        AnalyticsEventType.RS_FAIL_LIST_CARDS
                    },
                    screenType = if (requestBody.priorityCardOnly == true) {
                        ScreenType.AUTH_VIEW
                    } else {
                        ScreenType.PAY_VIEW
                    }
                )
                // The result is cached under the same priorityCardOnly value that the cache check
                // above looks up. A later call with that value can then be served from the store
                // while the flag and loading state allow it.
                dataContract.setContentSuccess(
                    ContentResponse.Success(result),
                    requestBody.priorityCardOnly
                )
                return ContentResponse.Success(result)
            }
            val error = SPayErrorParser.parseError(response.errorBody())
            metricUtil.trackEvent(
                MetricEvent.AnalyticsEvent(
                    event = if (requestBody.priorityCardOnly == true) {
                        SPayEvent.RQ_FAIL_LIST_CARDS
                    } else {
                        AnalyticsEventType.RQ_FAIL_LIST_CARDS
                    },
                    screenName = if (requestBody.priorityCardOnly == true) {
                        ScreenType.AUTH_VIEW
                    } else {
                        ScreenType.PAY_VIEW
                    },
                    category = EventCategory.RQ_FAIL,
                    statusCode = response.code(),
                    errorCode = error?.errorCode,
                    reason = mapOf("Description" to ((error?.description) ?: ""))
                )
            )
            return ContentResponse.Failure(
                errorEntity = response.toErrorEntity(error)
            )
        } catch (e: Exception) {
            Timber.e(e)
            return ContentResponse.Failure(
                errorEntity = networkErrorHandler.map(e)
            )
        }
    }

    /**
     * Purchase-based card list that uses the same cache rule as the order-id variant. Every event
     * here comes from SPayEvent whatever priorityCardOnly is. Only the screen changes: AUTH_VIEW
     * for true, PAY_VIEW for false or null.
     */
    override suspend fun getListOfCardsWithPurchaseWrapped(
        authToken: String?,
        requestBody: ListOfCardsWithPurchaseRequestBody
    ): ContentResponse<ListOfCardsResponseBody> {
        val loadingFeatureEnabled =
            featuresHandler.features[FeatureTag.USE_CACHED_CARDS_LIST]?.resolve<Boolean>(null) == true
        if (loadingFeatureEnabled && dataContract.isLoading() && dataContract.getContentSuccess(
                requestBody.priorityCardOnly
            ) != null
        ) {
            Timber.d("getListOfCardsWithPurchase: return cached list of cards")
            return dataContract.getContentSuccess(requestBody.priorityCardOnly)!!
        }
        metricUtil.trackEvent(
            MetricEvent.AnalyticsEvent(
                event = SPayEvent.RQ_LIST_CARDS,
                screenName = if (requestBody.priorityCardOnly == true) {
                    ScreenType.AUTH_VIEW
                } else {
                    ScreenType.PAY_VIEW
                },
                category = EventCategory.RQ
            )
        )
        Timber.i("Кэшированные данные отсутствуют. Обращение в сеть.")
        try {
            val response = dataSource.getListOfCardsWithPurchase(
                authToken = authToken,
                requestBody = requestBody
            )
            if (response.isSuccess()) {
                metricUtil.trackEvent(
                    MetricEvent.AnalyticsEvent(
                        event = SPayEvent.RQ_GOOD_LIST_CARDS,
                        screenName = if (requestBody.priorityCardOnly == true) {
                            ScreenType.AUTH_VIEW
                        } else {
                            ScreenType.PAY_VIEW
                        },
                        category = EventCategory.RQ_GOOD
                    )
                )
                // The body is converted directly with toModel rather than through parseResponse,
                // so no RS_ events are sent for this call. A null body makes !! throw a
                // NullPointerException, which the catch turns into a mapped Failure without
                // storing anything.
                val result = response.body()!!.toModel()
                dataContract.setContentSuccess(
                    ContentResponse.Success(result),
                    requestBody.priorityCardOnly
                )
                return ContentResponse.Success(result)
            }
            val error = SPayErrorParser.parseError(response.errorBody())
            metricUtil.trackEvent(
                MetricEvent.AnalyticsEvent(
                    event = SPayEvent.RQ_FAIL_LIST_CARDS,
                    screenName = if (requestBody.priorityCardOnly == true) {
                        ScreenType.AUTH_VIEW
                    } else {
                        ScreenType.PAY_VIEW
                    },
                    category = EventCategory.RQ_FAIL,
                    statusCode = response.code(),
                    errorCode = error?.errorCode,
                    reason = mapOf("Description" to ((error?.description) ?: ""))
                )
            )
            return ContentResponse.Failure(
                errorEntity = response.toErrorEntity(error)
            )
        } catch (e: Exception) {
            Timber.e(e)
            return ContentResponse.Failure(
                errorEntity = networkErrorHandler.map(e)
            )
        }
    }

    /**
     * Requests a payment token for an order and returns it without storing it; its events are
     * AnalyticsEventType on PAY_VIEW. It calls the same endpoint as checkPaymentTokenWithOrderId,
     * but unlike that method it passes every outcome back to the caller.
     */
    override suspend fun getPaymentTokenWithOrderIdWrapped(
        authToken: String?,
        requestBody: PaymentTokenWithOrderIdRequestBody
    ): ContentResponse<PaymentTokenResponseBody> {
        metricUtil.trackEvent(
            MetricEvent.AnalyticsEvent(
                event = AnalyticsEventType.RQ_PAYMENT_TOKEN,
                screenName = ScreenType.PAY_VIEW,
                category = EventCategory.RQ
            )
        )
        Timber.i("Кэшированные данные отсутствуют. Обращение в сеть.")
        try {
            val response = dataSource.getPaymentTokenWithOrderId(
                authToken = authToken,
                requestBody = requestBody
            )
            if (response.isSuccess()) {
                metricUtil.trackEvent(
                    MetricEvent.AnalyticsEvent(
                        event = AnalyticsEventType.RQ_GOOD_PAYMENT_TOKEN,
                        screenName = ScreenType.PAY_VIEW,
                        category = EventCategory.RQ_GOOD
                    )
                )
                val result: PaymentTokenResponseBody = response.parseResponse(
                    metricUtil = metricUtil,
                    eventGood = AnalyticsEventType.RS_GOOD_PAYMENT_TOKEN,
                    eventFail = AnalyticsEventType.RS_FAIL_PAYMENT_TOKEN,
                    screenType = ScreenType.PAY_VIEW
                )
                return ContentResponse.Success(result)
            }
            val error = SPayErrorParser.parseError(response.errorBody())
            metricUtil.trackEvent(
                MetricEvent.AnalyticsEvent(
                    event = AnalyticsEventType.RQ_FAIL_PAYMENT_TOKEN,
                    screenName = ScreenType.PAY_VIEW,
                    category = EventCategory.RQ_FAIL,
                    statusCode = response.code(),
                    errorCode = error?.errorCode,
                    reason = mapOf("Description" to ((error?.description) ?: ""))
                )
            )
            return ContentResponse.Failure(
                errorEntity = response.toErrorEntity(error)
            )
        } catch (e: Exception) {
            Timber.e(e)
            return ContentResponse.Failure(
                errorEntity = networkErrorHandler.map(e)
            )
        }
    }

    /**
     * Purchase-based counterpart of getPaymentTokenWithOrderIdWrapped, with identical events and
     * no storage; only the request body and endpoint differ.
     */
    override suspend fun getPaymentTokenWithPurchaseWrapped(
        authToken: String?,
        requestBody: PaymentTokenWithPurchaseRequestBody
    ): ContentResponse<PaymentTokenResponseBody> {
        metricUtil.trackEvent(
            MetricEvent.AnalyticsEvent(
                event = AnalyticsEventType.RQ_PAYMENT_TOKEN,
                screenName = ScreenType.PAY_VIEW,
                category = EventCategory.RQ
            )
        )
        Timber.i("Кэшированные данные отсутствуют. Обращение в сеть.")
        try {
            val response = dataSource.getPaymentTokenWithPurchase(
                authToken = authToken,
                requestBody = requestBody
            )
            if (response.isSuccess()) {
                metricUtil.trackEvent(
                    MetricEvent.AnalyticsEvent(
                        event = AnalyticsEventType.RQ_GOOD_PAYMENT_TOKEN,
                        screenName = ScreenType.PAY_VIEW,
                        category = EventCategory.RQ_GOOD
                    )
                )
                val result: PaymentTokenResponseBody = response.parseResponse(
                    metricUtil = metricUtil,
                    eventGood = AnalyticsEventType.RS_GOOD_PAYMENT_TOKEN,
                    eventFail = AnalyticsEventType.RS_FAIL_PAYMENT_TOKEN,
                    screenType = ScreenType.PAY_VIEW
                )
                return ContentResponse.Success(result)
            }
            val error = SPayErrorParser.parseError(response.errorBody())
            metricUtil.trackEvent(
                MetricEvent.AnalyticsEvent(
                    event = AnalyticsEventType.RQ_FAIL_PAYMENT_TOKEN,
                    screenName = ScreenType.PAY_VIEW,
                    category = EventCategory.RQ_FAIL,
                    statusCode = response.code(),
                    errorCode = error?.errorCode,
                    reason = mapOf("Description" to ((error?.description) ?: ""))
                )
            )
            return ContentResponse.Failure(
                errorEntity = response.toErrorEntity(error)
            )
        } catch (e: Exception) {
            Timber.e(e)
            return ContentResponse.Failure(
                errorEntity = networkErrorHandler.map(e)
            )
        }
    }

    /**
     * Creates a payment order and returns the parsed body without storing it. The fail event's
     * reason carries both Description and Info, each empty when error is null.
     */
    override suspend fun createPaymentOrderWrapped(
        authToken: String?,
        requestBody: PaymentOrderRequestBody
    ): ContentResponse<PaymentOrderResponseBody> {
        metricUtil.trackEvent(
            MetricEvent.AnalyticsEvent(
                event = AnalyticsEventType.RQ_PAYMENT_ORDER,
                screenName = ScreenType.PAY_VIEW,
                category = EventCategory.RQ
            )
        )
        Timber.i("Кэшированные данные отсутствуют. Обращение в сеть.")
        try {
            val response = dataSource.createPaymentOrder(
                authToken = authToken,
                requestBody = requestBody
            )
            if (response.isSuccess()) {
                metricUtil.trackEvent(
                    MetricEvent.AnalyticsEvent(
                        event = AnalyticsEventType.RQ_GOOD_PAYMENT_ORDER,
                        screenName = ScreenType.PAY_VIEW,
                        category = EventCategory.RQ_GOOD
                    )
                )
                val result: PaymentOrderResponseBody = response.parseResponse(
                    metricUtil = metricUtil,
                    eventGood = AnalyticsEventType.RS_GOOD_PAYMENT_ORDER,
                    eventFail = AnalyticsEventType.RS_FAIL_PAYMENT_ORDER,
                    screenType = ScreenType.PAY_VIEW
                )
                return ContentResponse.Success(result)
            }
            val error = SPayErrorParser.parseError(response.errorBody())
            metricUtil.trackEvent(
                MetricEvent.AnalyticsEvent(
                    event = AnalyticsEventType.RQ_FAIL_PAYMENT_ORDER,
                    screenName = ScreenType.PAY_VIEW,
                    category = EventCategory.RQ_FAIL,
                    statusCode = response.code(),
                    errorCode = error?.errorCode,
                    reason = mapOf(
                        "Description" to ((error?.description) ?: ""),
                        "Info" to ((error?.info) ?: "")
                    )
                )
            )
            return ContentResponse.Failure(
                errorEntity = response.toErrorEntity(error)
            )
        } catch (e: Exception) {
            Timber.e(e)
            return ContentResponse.Failure(
                errorEntity = networkErrorHandler.map(e)
            )
        }
    }

    /**
     * Runs the payment itself and returns Success(Unit) without parsing any body. The stored
     * pay-parts status is read afresh for each metric and again for error mapping. Failures in the
     * ONLY_PARTS_PAY flow, and exceptions that map to Unknown in any flow, are narrowed to
     * ErrorEntity.PayBnplPartsFail.
     */
    override suspend fun payOnlineWrapped(
        authToken: String?,
        requestBody: PayOnlineRequestBody
    ): ContentResponse<Unit> {
        metricUtil.trackEvent(
            MetricEvent.AnalyticsEvent(
                event = PayOnlineEvent.RQ_PAY_ONLINE,
                screenName = if (dataContract.getPayPartsStatus() == PayPartsStatus.PARTS_START_PAY) {
                    ScreenType.PAY_VIEW
                } else {
                    ScreenType.BNPL_PARTS_VIEW
                },
                category = EventCategory.RQ
            )
        )
        Timber.i("Кэшированные данные отсутствуют. Обращение в сеть.")
        try {
            val response = dataSource.payOnline(
                authToken = authToken,
                requestBody = requestBody
            )
            if (response.isSuccess()) {
                metricUtil.trackEvent(
                    MetricEvent.AnalyticsEvent(
                        event = PayOnlineEvent.RQ_GOOD_PAY_ONLINE,
                        screenName = if (dataContract.getPayPartsStatus() == PayPartsStatus.PARTS_START_PAY) {
                            ScreenType.PAY_VIEW
                        } else {
                            ScreenType.BNPL_PARTS_VIEW
                        },
                        category = EventCategory.RQ_GOOD
                    )
                )
                // No RS_ event is sent for payOnline, since its body is never parsed.
                return ContentResponse.Success(Unit)
            }
            val error = SPayErrorParser.parseError(response.errorBody())
            // The fail event goes through reportPayOnlineError, which picks the screen from the
            // status the same way as the request and good events.
            reportPayOnlineError(
                response = response,
                error = error
            )
            val errorEntity: ErrorEntity
            // In this branch toErrorEntity runs only when error is non-null. Example: a missing
            // parsed error gives PayBnplPartsFail, and so does an error mapped to Unknown, while a
            // more specific entity is kept. Other statuses pass the possibly null error straight
            // to toErrorEntity.
            if (dataContract.getPayPartsStatus() == PayPartsStatus.ONLY_PARTS_PAY) {
                // Part-payment-only flow reports unknown or missing errors as a BNPL payment failure
                val parsed = error?.let { response.toErrorEntity(it) }
                errorEntity = if (parsed == null || parsed is ErrorEntity.Unknown) {
                    ErrorEntity.PayBnplPartsFail
                } else {
                    parsed
                }
            } else {
                errorEntity = response.toErrorEntity(error)
            }
            return ContentResponse.Failure(errorEntity = errorEntity)
        } catch (e: Exception) {
            Timber.e(e)
            // Exceptions are remapped whatever the status is. If networkErrorHandler yields
            // Unknown, the caller gets PayBnplPartsFail, even in the PARTS_START_PAY flow; any
            // other mapped entity is returned as is.
            return ContentResponse.Failure(
                errorEntity = networkErrorHandler.map(e).let { mapped ->
                    if (mapped is ErrorEntity.Unknown) ErrorEntity.PayBnplPartsFail else mapped
                }
            )
        }
    }

    /**
     * Fetches the BNPL payment plan and on success stores it with saveBnplPlan before returning
     * the same value. As in getPartsPaymentPlanWrapped, the request event is inside the try, and
     * the fail event's reason has only Description.
     */
    override suspend fun getPaymentBnplPlanWrapped(
        authToken: String?,
        requestBody: PaymentBnplPlanRequestBody
    ): ContentResponse<PaymentPlanBnplResponseBody> {
        Timber.i("Кэшированные данные отсутствуют. Обращение в сеть.")
        try {
            metricUtil.trackEvent(
                MetricEvent.AnalyticsEvent(
                    event = SPayEvent.RQ_PAYMENT_PLAN_BNPL,
                    screenName = ScreenType.AUTH_VIEW,
                    category = EventCategory.RQ
                )
            )
            val response = dataSource.getPaymentBnplPlan(
                authToken = authToken,
                requestBody = requestBody
            )
            if (response.isSuccess()) {
                metricUtil.trackEvent(
                    MetricEvent.AnalyticsEvent(
                        event = SPayEvent.RQ_GOOD_PAYMENT_PLAN_BNPL,
                        screenName = ScreenType.AUTH_VIEW,
                        category = EventCategory.RQ_GOOD
                    )
                )
                val result: PaymentPlanBnplResponseBody = response.parseResponse(
                    metricUtil = metricUtil,
                    eventGood = SPayEvent.RS_GOOD_PAYMENT_PLAN_BNPL,
                    eventFail = SPayEvent.RS_FAIL_PAYMENT_PLAN_BNPL,
                    screenType = ScreenType.AUTH_VIEW
                )
                dataContract.saveBnplPlan(
                    ContentResponse.Success(result)
                )
                return ContentResponse.Success(result)
            }
            val error = SPayErrorParser.parseError(response.errorBody())
            metricUtil.trackEvent(
                MetricEvent.AnalyticsEvent(
                    event = SPayEvent.RQ_FAIL_PAYMENT_PLAN_BNPL,
                    screenName = ScreenType.AUTH_VIEW,
                    category = EventCategory.RQ_FAIL,
                    statusCode = response.code(),
                    errorCode = error?.errorCode,
                    reason = mapOf("Description" to ((error?.description) ?: ""))
                )
            )
            return ContentResponse.Failure(
                errorEntity = response.toErrorEntity(error)
            )
        } catch (e: Exception) {
            Timber.e(e)
            return ContentResponse.Failure(
                errorEntity = networkErrorHandler.map(e)
            )
        }
    }

    /**
     * Authenticates with an order id. Each outcome reaching the end, whether success, HTTP failure
     * or mapped exception, is assigned to response and then stored with setAuthResponse. The store
     * therefore reflects the latest attempt, and a failed attempt replaces an earlier success.
     */
    override suspend fun authWithOrderIdWrapped(
        authToken: String?,
        requestBody: AuthWithOrderIdRequestBody
    ): ContentResponse<AuthResponseBody> {
        // response is assigned in both the try and the catch branch, so Kotlin accepts reading it
        // after the block without an initial value.
        var response: ContentResponse<AuthResponseBody>
        metricUtil.trackEvent(
            MetricEvent.AnalyticsEvent(
                event = SPayEvent.RQ_SDK_AUTH,
                screenName = ScreenType.AUTH_VIEW,
                category = EventCategory.RQ
            )
        )
        Timber.i("Кэшированные данные отсутствуют. Обращение в сеть.")
        try {
            val backendResponse = dataSource.authWithOrderId(
                authToken = authToken,
                requestBody = requestBody
            )
            // ST_SAVE_REFRESH is sent as soon as any HTTP response arrives, before its status is
            // checked, so it also appears for failed responses. It is skipped only when the call
            // throws.
            metricUtil.trackEvent(
                MetricEvent.AnalyticsEvent(
                    event = SPayEvent.ST_SAVE_REFRESH,
                    screenName = ScreenType.AUTH_VIEW,
                    category = EventCategory.ST_SAVE
                )
            )
            response = if (backendResponse.isSuccess()) {
                metricUtil.trackEvent(
                    MetricEvent.AnalyticsEvent(
                        event = SPayEvent.RQ_GOOD_SDK_AUTH,
                        screenName = ScreenType.AUTH_VIEW,
                        category = EventCategory.RQ_GOOD
                    )
                )
                // The RS_ events go to parseResponse, which runs only on the success branch of the
                // if-expression assigned to response.
                val parsed: AuthResponseBody = backendResponse.parseResponse(
                    metricUtil = metricUtil,
                    eventGood = SPayEvent.RS_GOOD_SDK_AUTH,
                    eventFail = SPayEvent.RS_FAIL_SDK_AUTH,
                    screenType = ScreenType.AUTH_VIEW
                )
                ContentResponse.Success(parsed)
            } else {
                val error = SPayErrorParser.parseError(backendResponse.errorBody())
                metricUtil.trackEvent(
                    MetricEvent.AnalyticsEvent(
                        event = SPayEvent.RQ_FAIL_SDK_AUTH,
                        screenName = ScreenType.AUTH_VIEW,
                        category = EventCategory.RQ_FAIL,
                        statusCode = backendResponse.code(),
                        errorCode = error?.errorCode,
                        reason = mapOf("Description" to ((error?.description) ?: ""))
                    )
                )
                ContentResponse.Failure(
                    errorEntity = backendResponse.toErrorEntity(error)
                )
            }
        } catch (e: Exception) {
            Timber.e(e)
            response = ContentResponse.Failure(
                errorEntity = networkErrorHandler.map(e)
            )
        }
        // setAuthResponse is outside the try, so an exception it throws reaches the caller instead
        // of being mapped.
        dataContract.setAuthResponse(response)
        return response
    }

    /**
     * Purchase-based counterpart of authWithOrderIdWrapped: it uses the same events, sends
     * ST_SAVE_REFRESH just as early, and stores every outcome through setAuthResponse.
     */
    override suspend fun authWithPurchaseWrapped(
        authToken: String?,
        requestBody: AuthWithPurchaseRequestBody
    ): ContentResponse<AuthResponseBody> {
        var response: ContentResponse<AuthResponseBody>
        metricUtil.trackEvent(
            MetricEvent.AnalyticsEvent(
                event = SPayEvent.RQ_SDK_AUTH,
                screenName = ScreenType.AUTH_VIEW,
                category = EventCategory.RQ
            )
        )
        Timber.i("Кэшированные данные отсутствуют. Обращение в сеть.")
        try {
            val backendResponse = dataSource.authWithPurchase(
                authToken = authToken,
                requestBody = requestBody
            )
            metricUtil.trackEvent(
                MetricEvent.AnalyticsEvent(
                    event = SPayEvent.ST_SAVE_REFRESH,
                    screenName = ScreenType.AUTH_VIEW,
                    category = EventCategory.ST_SAVE
                )
            )
            response = if (backendResponse.isSuccess()) {
                metricUtil.trackEvent(
                    MetricEvent.AnalyticsEvent(
                        event = SPayEvent.RQ_GOOD_SDK_AUTH,
                        screenName = ScreenType.AUTH_VIEW,
                        category = EventCategory.RQ_GOOD
                    )
                )
                val parsed: AuthResponseBody = backendResponse.parseResponse(
                    metricUtil = metricUtil,
                    eventGood = SPayEvent.RS_GOOD_SDK_AUTH,
                    eventFail = SPayEvent.RS_FAIL_SDK_AUTH,
                    screenType = ScreenType.AUTH_VIEW
                )
                ContentResponse.Success(parsed)
            } else {
                val error = SPayErrorParser.parseError(backendResponse.errorBody())
                metricUtil.trackEvent(
                    MetricEvent.AnalyticsEvent(
                        event = SPayEvent.RQ_FAIL_SDK_AUTH,
                        screenName = ScreenType.AUTH_VIEW,
                        category = EventCategory.RQ_FAIL,
                        statusCode = backendResponse.code(),
                        errorCode = error?.errorCode,
                        reason = mapOf("Description" to ((error?.description) ?: ""))
                    )
                )
                ContentResponse.Failure(
                    errorEntity = backendResponse.toErrorEntity(error)
                )
            }
        } catch (e: Exception) {
            Timber.e(e)
            response = ContentResponse.Failure(
                errorEntity = networkErrorHandler.map(e)
            )
        }
        dataContract.setAuthResponse(response)
        return response
    }

    /**
     * Confirms an OTP and returns the parsed body without storing it; all events use OtpEvent on
     * OTP_VIEW.
     */
    override suspend fun confirmOtpWrapped(
        authToken: String?,
        requestBody: ConfirmOtpRequestBody
    ): ContentResponse<ConfirmOtpResponseBody> {
        metricUtil.trackEvent(
            MetricEvent.AnalyticsEvent(
                event = OtpEvent.RQ_CONFIRM_OTP,
                screenName = ScreenType.OTP_VIEW,
                category = EventCategory.RQ
            )
        )
        Timber.i("Кэшированные данные отсутствуют. Обращение в сеть.")
        try {
            val response = dataSource.confirmOtp(
                authToken = authToken,
                requestBody = requestBody
            )
            if (response.isSuccess()) {
                metricUtil.trackEvent(
                    MetricEvent.AnalyticsEvent(
                        event = OtpEvent.RQ_GOOD_CONFIRM_OTP,
                        screenName = ScreenType.OTP_VIEW,
                        category = EventCategory.RQ_GOOD
                    )
                )
                val result: ConfirmOtpResponseBody = response.parseResponse(
                    metricUtil = metricUtil,
                    eventGood = OtpEvent.RS_GOOD_CONFIRM_OTP,
                    eventFail = OtpEvent.RS_FAIL_CONFIRM_OTP,
                    screenType = ScreenType.OTP_VIEW
                )
                return ContentResponse.Success(result)
            }
            val error = SPayErrorParser.parseError(response.errorBody())
            metricUtil.trackEvent(
                MetricEvent.AnalyticsEvent(
                    event = OtpEvent.RQ_FAIL_CONFIRM_OTP,
                    screenName = ScreenType.OTP_VIEW,
                    category = EventCategory.RQ_FAIL,
                    statusCode = response.code(),
                    errorCode = error?.errorCode,
                    reason = mapOf("Description" to ((error?.description) ?: ""))
                )
            )
            return ContentResponse.Failure(
                errorEntity = response.toErrorEntity(error)
            )
        } catch (e: Exception) {
            Timber.e(e)
            return ContentResponse.Failure(
                errorEntity = networkErrorHandler.map(e)
            )
        }
    }

    /**
     * Creates an OTP using the same event pattern as confirmOtpWrapped on OTP_VIEW, and does not
     * store the result.
     */
    override suspend fun createOtpWrapped(
        authToken: String?,
        requestBody: CreateOtpSdkRequestBody
    ): ContentResponse<CreateOtpSdkResponseBody> {
        metricUtil.trackEvent(
            MetricEvent.AnalyticsEvent(
                event = OtpEvent.RQ_CREATE_OTP,
                screenName = ScreenType.OTP_VIEW,
                category = EventCategory.RQ
            )
        )
        Timber.i("Кэшированные данные отсутствуют. Обращение в сеть.")
        try {
            // The whole request body is written to the debug log through its toString, after the
            // request event and before the call.
            Timber.d("CreateOtpRequest: $requestBody")
            val response = dataSource.createOtp(
                authToken = authToken,
                requestBody = requestBody
            )
            if (response.isSuccess()) {
                metricUtil.trackEvent(
                    MetricEvent.AnalyticsEvent(
                        event = OtpEvent.RQ_GOOD_CREATE_OTP,
                        screenName = ScreenType.OTP_VIEW,
                        category = EventCategory.RQ_GOOD
                    )
                )
                val result: CreateOtpSdkResponseBody = response.parseResponse(
                    metricUtil = metricUtil,
                    eventGood = OtpEvent.RS_GOOD_CREATE_OTP,
                    eventFail = OtpEvent.RS_FAIL_CREATE_OTP,
                    screenType = ScreenType.OTP_VIEW
                )
                return ContentResponse.Success(result)
            }
            val error = SPayErrorParser.parseError(response.errorBody())
            metricUtil.trackEvent(
                MetricEvent.AnalyticsEvent(
                    event = OtpEvent.RQ_FAIL_CREATE_OTP,
                    screenName = ScreenType.OTP_VIEW,
                    category = EventCategory.RQ_FAIL,
                    statusCode = response.code(),
                    errorCode = error?.errorCode,
                    reason = mapOf("Description" to ((error?.description) ?: ""))
                )
            )
            return ContentResponse.Failure(
                errorEntity = response.toErrorEntity(error)
            )
        } catch (e: Exception) {
            Timber.e(e)
            return ContentResponse.Failure(
                errorEntity = networkErrorHandler.map(e)
            )
        }
    }

    /**
     * Checks the session and returns Success() with no body. No request event precedes the call;
     * only the outcome is reported, with REVOKE_TOKEN_SDK events from MetricEventName on
     * PROFILE_VIEW.
     */
    override suspend fun checkSessionWrapped(authToken: String?): ContentResponse<Unit> {
        try {
            val response = dataSource.checkSession(
                authToken = authToken,
            )
            // Success here is Retrofit's isSuccessful, true for any 2xx code, instead of the
            // isSuccess extension the other methods use.
            return if (response.isSuccessful) {
                metricUtil.trackEvent(
                    MetricEvent.AnalyticsEvent(
                        event = MetricEventName.RQ_GOOD_REVOKE_TOKEN_SDK,
                        screenName = ScreenType.PROFILE_VIEW,
                        category = EventCategory.RQ_GOOD
                    )
                )
                ContentResponse.Success()
            } else {
                val error = SPayErrorParser.parseError(response.errorBody())
                val errorEntity = response.toErrorEntity(error)

                metricUtil.trackEvent(
                    MetricEvent.AnalyticsEvent(
                        event = MetricEventName.RQ_FAIL_REVOKE_TOKEN_SDK,
                        screenName = ScreenType.PROFILE_VIEW,
                        category = EventCategory.RQ_FAIL,
                        statusCode = response.code(),
                        errorCode = error?.errorCode,
                        reason = mapOf("Description" to ((error?.description) ?: ""))
                    )
                )
                // Failure is built positionally here from the entity computed above; the fail
                // event's reason holds only Description.
                ContentResponse.Failure(errorEntity)
            }
        } catch (e: Exception) {
            Timber.e(e)
            return ContentResponse.Failure(
                errorEntity = networkErrorHandler.map(e)
            )
        }
    }
}
