/*
 * Produces one string describing the host app: label, version name and CPU ABI joined by single
 * spaces, e.g. "Shop 2.1.0 arm64-v8a". The label and version are looked up through runSafely and
 * kept in volatile fields, so later computes reuse them. The settings are held only to be returned
 * through SettingsAware.
 */
package fingerprint.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import zone.bi.mobile.fingerprint.api.ParameterType;
import zone.bi.mobile.fingerprint.api.settings.FingerprintSettings;

class AppInfoParameter
        extends BaseParameter<String>
        implements SettingsAware
{

    private final Context context;
    private final FingerprintSettings<?> settings;
    /**
     * If runSafely yields null, the field stays null and the lookup is repeated on the next
     * compute.
     */
    private volatile String appVersion;
    private volatile String appLabel;

    AppInfoParameter(final Context context, final FingerprintSettings<?> settings)
    {
        super(
                ParameterType.AgentAppInfo
        );
        this.context = context;
        this.settings = settings;
    }

    private String getAbi()
    {
        // Build.CPU_ABI reports only the primary ABI of the device.
        return Build.CPU_ABI;
    }

    private String getAppLabel()
    {
        if (appLabel == null)
        {
            appLabel = runSafely(
                    () -> {
                        final ApplicationInfo applicationInfo = context.getApplicationInfo();
                        // labelRes is 0 when the label was not given as a resource, so the package
                        // manager's label is used; otherwise the resource is resolved through the
                        // context.
                        final int stringId = applicationInfo.labelRes;
                        return stringId == 0 ? context
                                .getPackageManager()
                                .getApplicationLabel(
                                        applicationInfo
                                ).toString() : context.getString(
                                stringId
                        );
                    }
            );
        }
        return appLabel;
    }

    private String getAppVersion()
    {
        if (appVersion == null)
        {
            appVersion = runSafely(
                    () -> {
                        try
                        {
                            return context
                                    .getPackageManager()
                                    .getPackageInfo(
                                            context.getPackageName(),
                                            0
                                    ).versionName;
                        } catch (PackageManager.NameNotFoundException e)
                        {
                            // A missing package gives an empty version, which is cached as
                            // non-null and so never looked up again; a null versionName would be
                            // retried instead.
                            return "";
                        }
                    }
            );
        }
        return appVersion;
    }

    @Override
    public FingerprintSettings<?> getSettings()
    {
        return settings;
    }

    @SuppressWarnings("StringBufferReplaceableByString")
    @Override
    protected String compute()
            throws ParameterUnavailableException, ParameterNotReadyException, ParameterComputeException
    {
        // Null parts are concatenated as the text "null"; e.g. label "Shop", version null and ABI
        // "arm64-v8a" give "Shop null arm64-v8a".
        return getAppLabel() + " " + getAppVersion() + " " + getAbi();
    }
}
