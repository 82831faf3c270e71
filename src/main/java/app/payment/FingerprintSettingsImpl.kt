/*
 * Configures the fingerprint library to collect exactly the given parameter types and to cache GPS
 * for two days. It adds no patches or external parameters, uses the RSA application key without a
 * report signature, and serializes through JsonStringSerializer.
 */
package app.payment

import java.util.HashSet
import zone.bi.mobile.fingerprint.api.GpsCachingPeriod
import zone.bi.mobile.fingerprint.api.ParameterType
import zone.bi.mobile.fingerprint.api.externalsource.ExternalParameter
import zone.bi.mobile.fingerprint.api.patch.ParameterPatch
import zone.bi.mobile.fingerprint.api.serialize.BaseSerializer
import zone.bi.mobile.fingerprint.api.serialize.JsonStringSerializer
import zone.bi.mobile.fingerprint.api.settings.FingerprintSettings

class FingerprintSettingsImpl(
    private val parameters: List<ParameterType>
): FingerprintSettings<String>() {
    override fun getGpsCachingPeriod() = GpsCachingPeriod.TWO_DAYS

    /**
     * Each call returns a new HashSet, so duplicates collapse and changes to the result leave the
     * constructor list untouched.
     */
    override fun getParameterTypes(): MutableSet<ParameterType> = HashSet(parameters)

    override fun getPatchArray(): Array<ParameterPatch>? = null

    override fun getExternalParameterArray(): Array<ExternalParameter<*>>? = null

    override fun useRsaApplicationKey() = true

    override fun addReportSignature() = false

    override fun getSerializer(): BaseSerializer<String> = JsonStringSerializer("")
}
