/*
 * Holds the identity module in a public field; it has no get and builds nothing.
 */
package app.payment;

/**
 * Built by the BNPL subcomponent from the identity module and handed to UserRepositoryFactory;
 * nothing reads a product from it.
 */
public final class SdkCallbackFactory {
    public final IdentityModule module;

    public SdkCallbackFactory(IdentityModule module) {
        this.module = module;
    }
}
