/*
 * Dagger factory, shared through Holder.INSTANCE, that returns a new NetworkErrorHandlerImpl on
 * each get call.
 */
package app.payment;

import dagger.internal.Factory;

public final class ObjectFactory implements Factory {


    public static final class Holder {
        public static final ObjectFactory INSTANCE = new ObjectFactory();
    }

    @Override
    public Object get() {
        return new NetworkErrorHandlerImpl();
    }
}
