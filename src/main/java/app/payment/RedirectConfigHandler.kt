/*
 * Builds a click-stream tracker from the config's decoded app id and URL, then sets the tracker's
 * session to a hash of the merchant app package; the key store half of the pair is ignored.
 */
package app.payment

import java.security.KeyStore
import spay.sdk.RedirectActivity
import spay.sdk.domain.model.response.SPaySdkConfig

class RedirectConfigHandler(
    private val activity: RedirectActivity
) : (Pair<SPaySdkConfig, KeyStore>) -> Unit {
    override fun invoke(pair: Pair<SPaySdkConfig, KeyStore>) {
        val (config, _) = pair
        val schemas = config.schemas
        val appId = schemas.clickStreamAppId?.decode().orEmpty()
        val serverUrl = schemas.clickStreamUrl?.decode().orEmpty()

        val tracker = ClickStreamTracker.Builder(
            appId = appId,
            serverUrl = serverUrl,
            context = activity
        ).build()

        val merchant = activity.sPayDataContract.getMerchantDataWithOrderId()
        // With no merchant data or no package, the stored contract data is cleared and an empty
        // string is hashed instead.
        val pkg = merchant?.appPackage ?: run {
            activity.sPayDataContract.clearData()
            ""
        }

        val hashedSession = activity.appNameUtil.hash(pkg).orEmpty()
        tracker.sessionStore?.setSession(hashedSession)
    }
}
