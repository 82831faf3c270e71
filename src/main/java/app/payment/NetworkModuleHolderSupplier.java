/*
 * Supplies a new NetworkModuleHolder on each get call, each wrapping the same network module given
 * at construction.
 */
package app.payment;

public final class NetworkModuleHolderSupplier implements ConfigSupplier {

    public final LazyNetworkModule networkModule;

    public NetworkModuleHolderSupplier(
            LazyNetworkModule networkModule
    ) {
        this.networkModule = networkModule;
    }

    @Override
    public NetworkModuleHolder get() {
        return new NetworkModuleHolder(networkModule);
    }
}
