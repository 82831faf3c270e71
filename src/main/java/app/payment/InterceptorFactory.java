/*
 * Dagger factory that, on each get, resolves the API config, data store and response parser and
 * passes them to the module's providesInterceptor. checkNotNullFromProvides throws
 * NullPointerException if that method returns null, so a null interceptor never reaches the client
 * builder.
 */
package app.payment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InterceptorFactory implements Factory {
  public final InterceptorModule module;

  public final Provider<ApiConfig> configProvider;

  public final Provider<SpayDataStore> sPayDataStoreProvider;

  public final Provider<ResponseParser> responseParserProvider;

  public InterceptorFactory(InterceptorModule module, Provider<ApiConfig> configProvider,
      Provider<SpayDataStore> sPayDataStoreProvider,
      Provider<ResponseParser> responseParserProvider) {
    this.module = module;
    this.configProvider = configProvider;
    this.sPayDataStoreProvider = sPayDataStoreProvider;
    this.responseParserProvider = responseParserProvider;
  }

  @Override
  public final Object get() {
    return Preconditions.checkNotNullFromProvides(module.providesInterceptor(configProvider.get(), sPayDataStoreProvider.get(), responseParserProvider.get()));
  }
}
