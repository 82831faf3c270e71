/*
 * Dagger factory that supplies a fingerprint SDK factory built from the current context and HTTP
 * client.
 */
package app.payment;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import zone.bi.mobile.fingerprint.api.FingerprintSdkFactory;

public final class FingerprintSdkProvider implements Factory {
  public final FingerprintSdkModule factory;

  public final Provider<Context> contextProvider;

  public final Provider<OkHttpClient> clientProvider;

  public FingerprintSdkProvider(FingerprintSdkModule factory, Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider) {
    this.factory = factory;
    this.contextProvider = contextProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public Object get() {
    // Both dependencies are fetched from their providers on each get call, before the module's
    // static builder runs.
    Context context = contextProvider.get();
    OkHttpClient client = clientProvider.get();
    FingerprintSdkFactory sdkFactory =
        FingerprintSdkModule.provideFingerprintSdkFactory(context, client);
    // Throws a NullPointerException if the module method returned null, so null never enters the
    // graph.
    return Preconditions.checkNotNullFromProvides(sdkFactory);
  }
}
