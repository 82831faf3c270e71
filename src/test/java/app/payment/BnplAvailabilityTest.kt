/*
 * Walks one BnplFeatureHandlerImpl through merchant and bank updates and a config change, reading
 * system and user activation after each step. It also checks that an unrecognised parameter is
 * rejected with UnknownParameterException.
 */
package app.payment

import android.app.Application
import app.payment.BnplFeatureHandlerImpl.ActivationSource
import app.payment.BnplFeatureHandlerImpl.FeatureUpdate
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Pay-in-parts availability: the system switch needs merchant, config and bank; the user switch is its own. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BnplAvailabilityTest {
    @Test
    fun systemActivationNeedsMerchantAndBankWhileUserActivationIsSeparate() {
        val handler = BnplFeatureHandlerImpl()
        // A fresh handler keeps the system switch off until both merchant and bank have been
        // enabled.
        assertEquals(false, handler.resolve<Boolean>(ActivationSource.BY_SYSTEM))

        handler.handleEvent(FeatureUpdate.MerchantEnabled(true))
        assertEquals(false, handler.resolve<Boolean>(ActivationSource.BY_SYSTEM))

        handler.handleEvent(FeatureUpdate.BankEnabled(true))
        assertEquals(true, handler.resolve<Boolean>(ActivationSource.BY_SYSTEM))
        assertEquals(false, handler.resolve<Boolean>(ActivationSource.BY_USER))

        // Config is changed after both events have arrived, and the next resolve already reflects
        // it. So config is read at resolve time, not only when events come in.
        handler.isEnabledByConfig = false
        assertEquals(false, handler.resolve<Boolean>(ActivationSource.BY_SYSTEM))
    }

    @Test(expected = UnknownParameterException::class)
    fun unknownParameterIsRejected() {
        BnplFeatureHandlerImpl().resolve<Boolean>(object : FeatureParameter {})
    }
}
