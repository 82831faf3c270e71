/*
 * Supplies the device-fingerprint SDK's factory, which it gets from a FingerprintApiImpl built
 * with the app context.
 */
package app.payment;

import android.content.Context;

import dagger.Module;
import fingerprint.core.FingerprintApiImpl;
import okhttp3.OkHttpClient;
import zone.bi.mobile.fingerprint.api.FingerprintSdkFactory;

/**
 * Dagger module for the device-fingerprint SDK.
 */
@Module
public final class FingerprintSdkModule {
    public static FingerprintSdkFactory provideFingerprintSdkFactory(Context context, OkHttpClient client) {
        return new FingerprintApiImpl(context).getFingerprintSdkFactory();
    }
}
