/*
 * Shared reply handling for repositories, written as extension functions on Retrofit Response so
 * subclasses call them on a reply inside their own scope. parseResponse reports the good or fail
 * analytics event and then maps the body or throws. toErrorEntity chooses between the API error
 * mapper and the network error mapper.
 */
package app.payment

import retrofit2.Response
import spay.sdk.data.dto.response.ModelDto
import spay.sdk.data.dto.response.SPayErrorDto
import spay.sdk.domain.model.response.ErrorEntity

/**
 * Base of the repositories: reads a Retrofit reply, maps its body to the domain model and turns a
 * failed reply into an ErrorEntity.
 */
abstract class BaseRepository(
    private val networkErrorHandler: ErrorMapper<Throwable>,
    private val apiErrorHandler: ErrorMapper<SPayErrorDto>,
) {
    /**
     * Retrofit's isSuccessful is true only for HTTP codes 200 to 299.
     */
    fun Response<*>.isSuccess(): Boolean = isSuccessful

    /**
     * Maps the body to its model and reports RS good; a missing body reports RS fail and throws
     * EndpointBodyNullException.
     */
    fun <D : ModelDto<T>, T> Response<D>.parseResponse(
        metricUtil: MetricFacade,
        eventGood: AnalyticsEventType,
        eventFail: AnalyticsEventType,
        screenType: ScreenType,
    ): T {
        val body = body()
        if (body == null) {
            // The HTTP code travels with the fail event, so for example a 204 with no body is
            // reported as RS fail with code 204.
            metricUtil.trackEvent(MetricEvent.AnalyticsEvent(eventFail, screenType, EventCategory.RS_FAIL, code()))
            // The exception carries the request URL taken from the raw OkHttp response.
            throw EndpointBodyNullException(raw().request.url.toString())
        }
        metricUtil.trackEvent(MetricEvent.AnalyticsEvent(eventGood, screenType, EventCategory.RS_GOOD))
        return body.toModel()
    }

    /** The server's error when it sent one, else the HTTP failure itself. */
    fun Response<*>.toErrorEntity(error: SPayErrorDto?): ErrorEntity =
        if (error != null) apiErrorHandler.map(error)
        else networkErrorHandler.map(retrofit2.HttpException(this))
}
