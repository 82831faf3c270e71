/*
 * Dagger module with only an empty constructor and no binding methods.
 */
package app.payment;

@dagger.Module
public final class SberIdLoginModule {

    public SberIdLoginModule() {

    }
}
