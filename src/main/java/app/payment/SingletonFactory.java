/*
 * Holder.INSTANCE shares the factory itself, but each get call still returns a new
 * SPayErrorMapper.
 */
package app.payment;

import dagger.internal.Factory;

public final class SingletonFactory implements Factory {


    public static final class Holder {
        public static final SingletonFactory INSTANCE = new SingletonFactory();
    }

    @Override
    public Object get() {
        return new SPayErrorMapper();
    }
}
