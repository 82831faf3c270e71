// Stand-in for the fingerprint SDK's settings (zone.bi.mobile.fingerprint.api.settings.FingerprintSettings), which no registry serves: the API types that fingerprint.core implements and app.payment calls.
package zone.bi.mobile.fingerprint.api.settings;

import java.util.Set;

import zone.bi.mobile.fingerprint.api.GpsCachingPeriod;
import zone.bi.mobile.fingerprint.api.ParameterType;
import zone.bi.mobile.fingerprint.api.externalsource.ExternalParameter;
import zone.bi.mobile.fingerprint.api.patch.ParameterPatch;
import zone.bi.mobile.fingerprint.api.serialize.BaseSerializer;

public abstract class FingerprintSettings<T> {
    public abstract GpsCachingPeriod getGpsCachingPeriod();

    public abstract Set<ParameterType> getParameterTypes();

    public abstract ParameterPatch[] getPatchArray();

    public abstract ExternalParameter<?>[] getExternalParameterArray();

    public abstract boolean useRsaApplicationKey();

    public abstract boolean addReportSignature();

    public abstract BaseSerializer<T> getSerializer();
}
