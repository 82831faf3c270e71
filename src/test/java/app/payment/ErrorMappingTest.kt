/*
 * Checks two mappers: SPayErrorMapper for error bodies sent by the server, and
 * NetworkErrorHandlerImpl for exceptions thrown while calling it.
 */
package app.payment

import android.app.Application
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import spay.sdk.data.dto.response.SPayErrorDto
import spay.sdk.data.dto.response.VerdictDto
import spay.sdk.domain.model.response.ErrorEntity

/** The error mapping rules: server errors and thrown network errors. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ErrorMappingTest {
    private val mapper = SPayErrorMapper()

    @Test
    fun serverErrorsMapToUnknownBadRequestOrApiError() {
        // An empty error body maps to Unknown, and a code with a message maps to ApiError. The
        // same body with a verdict maps to BadRequest, which keeps the verdict.
        assertEquals(ErrorEntity.Unknown, mapper.map(SPayErrorDto()))
        assertEquals(ErrorEntity.ApiError("E1", "declined"), mapper.map(SPayErrorDto("E1", "declined")))
        val bad = mapper.map(SPayErrorDto("E2", "review", verdict = VerdictDto("DENY")))
        assertTrue(bad is ErrorEntity.BadRequest && bad.verdict?.value == "DENY")
    }

    @Test
    fun thrownErrorsMapToTimeoutNoInternetOrUnknown() {
        val network = NetworkErrorHandlerImpl()
        // SocketTimeoutException maps to TimeOut and UnknownHostException (the host name could not
        // be resolved) maps to NoInternet. Any other exception maps to Unknown.
        assertEquals(ErrorEntity.TimeOut, network.map(SocketTimeoutException()))
        assertEquals(ErrorEntity.NoInternet, network.map(UnknownHostException()))
        assertEquals(ErrorEntity.Unknown, network.map(IllegalStateException()))
    }
}
