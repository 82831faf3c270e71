/*
 * Supplies an App Set ID from Google Play services in two phases. compute() answers only from the
 * parameter cache and otherwise signals not ready. computeAsync() returns a task that asks the
 * AppSet client for the ID and caches it when the returned scope matches this parameter's type.
 * The type passed to the constructor decides which scope is accepted, so one class serves both
 * AppSetIdScopeApp and AppSetIdScopeDeveloper. The callback hears that the parameter is ready when
 * the request completes, whether or not a value was cached.
 */
package fingerprint.core;

import android.content.Context;

import com.google.android.gms.appset.AppSet;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.Set;

import zone.bi.mobile.fingerprint.api.LazyInitializeParameterCallback;
import zone.bi.mobile.fingerprint.api.ParameterType;

abstract class AppSetIdParameter extends BaseParameter<String>
        implements AsyncParameter<String>, PermissionAware
{

    private final Context context;
    private final ParameterCache cache;

    /**
     * scope and appSetId hold the latest AppSet result and are written only in onSuccess.
     */
    private int scope;
    private String appSetId = "";

    AppSetIdParameter(final ParameterType type,
                      final Context context,
                      final ParameterCache cache)
    {
        super(
                type
        );
        this.context = context;
        this.cache = cache;
    }

    @Override
    public Set<String> getPermissions()
    {
        return SetUtils.setOf(
                new String[]{
                        PermissionKeys.FIRST,
                        PermissionKeys.SECOND,
                        PermissionKeys.THIRD,
                        PermissionKeys.FOURTH,
                        PermissionKeys.FIFTH
                }
        );
    }

    @Override
    public ParameterCache getCache()
    {
        return cache;
    }

    @Override
    protected String compute()
            throws ParameterNotReadyException, ParameterUnavailableException
    {
        final String cachedValue = getCachedValue();

        // A cached "0" counts as no value, so compute falls through to the Play services check.
        if (cachedValue != null && !cachedValue.equals("0"))
        {
            return cachedValue;
        }

        if (GoogleApiAvailability
                .getInstance()
                .isGooglePlayServicesAvailable(
                        context
                ) != ConnectionResult.SUCCESS)
        {
            // Without Play services no ID can arrive, so this case is reported as unavailable
            // rather than not ready.
            throw new ParameterUnavailableException("!GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mContext)");
        }

        storeValue(null);
        throw new ParameterNotReadyException("cachedValue == null");
    }

    @Override
    public AsyncParameter.Task computeAsync(final LazyInitializeParameterCallback callback)
    {
        return new AsyncParameter.Task()
        {

            @Override
            public void run()
            {
                final ParameterType type = getType();

                // Any cached value short-circuits the request and signals readiness at once.
                // Unlike compute, this check also treats a cached "0" as present.
                if (getCachedValue() != null)
                {
                    if (callback != null)
                    {
                        callback.onParameterReady(
                                type
                        );
                    }
                    return;
                }

                AppSet.getClient(
                        context
                ).getAppSetIdInfo()
                        .addOnSuccessListener(
                                new OnSuccessListener<AppSetIdInfo>()
                                {

                                    @Override
                                    public void onSuccess(final AppSetIdInfo info)
                                    {
                                        scope = info.getScope();
                                        appSetId = info.getId();

                                        // The ID is cached only when its scope matches this
                                        // parameter's type. For example, a developer-scope result
                                        // received by the AppSetIdScopeApp parameter is dropped,
                                        // and the cache stays empty.
                                        if (type == ParameterType.AppSetIdScopeApp &&
                                                scope == AppSetIdInfo.SCOPE_APP)
                                        {
                                            cacheValue(
                                                    appSetId
                                            );
                                        } else if
                                        (type == ParameterType.AppSetIdScopeDeveloper &&
                                                scope == AppSetIdInfo.SCOPE_DEVELOPER)
                                        {
                                            cacheValue(
                                                    appSetId
                                            );
                                        }
                                    }
                                }
                        )
                        .addOnCompleteListener(
                                task ->
                                {
                                    // The complete listener fires after success or failure, so the
                                    // callback is told the parameter is ready even when nothing
                                    // was cached.
                                    if (callback != null)
                                    {
                                        callback.onParameterReady(
                                                type
                                        );
                                    }
                                }
                        );
            }
        };
    }
}
