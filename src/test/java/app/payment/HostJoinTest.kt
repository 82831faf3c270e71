package app.payment

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import spay.sdk.SPaySdkApp
import spay.sdk.SPaySdkInitConfig
import spay.sdk.SPaySdkInjector
import spay.sdk.SdkComponentHolder
import spay.sdk.api.InitializationResult
import spay.sdk.api.SPayHelperConfig
import spay.sdk.api.SPayStage

/** Job 1 through the host: initialize builds the component, publishes it and hands it the init config. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HostJoinTest {
    @Test
    fun initializeBuildsAndPublishesTheComponentWithTheInitConfig() {
        var result: InitializationResult? = null
        val config = SPaySdkInitConfig(RuntimeEnvironment.getApplication(), false, SPayStage.Prod,
            SPayHelperConfig(true, emptyList()), true, true) { result = it }

        SPaySdkApp.getInstance().initialize(config)

        val component = SdkComponentHolder.component as PaymentSdkComponent
        assertSame(component, SPaySdkInjector.Holder.component)
        assertSame(config, component.sdkConfigStore.getInitConfig())
        assertEquals(InitializationResult.Success, result)
    }
}
