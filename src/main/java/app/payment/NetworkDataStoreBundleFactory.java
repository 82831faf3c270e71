/*
 * Dagger factory that pairs the network module and the data store into a new
 * NetworkDataStoreBundle on every get call.
 */
package app.payment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkDataStoreBundleFactory implements Factory {
  public final Provider<LazyNetworkModule> networkModuleProvider;

  public final Provider<SpayDataStore> dataStoreProvider;

  public NetworkDataStoreBundleFactory(Provider<LazyNetworkModule> networkModuleProvider,
      Provider<SpayDataStore> dataStoreProvider) {
    this.networkModuleProvider = networkModuleProvider;
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public Object get() {
    // Reads the network module provider first, then the data store provider.
    return new NetworkDataStoreBundle(networkModuleProvider.get(), dataStoreProvider.get());
  }
}
