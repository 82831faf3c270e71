package app.payment;

/**
 * Модуль для реализации сбер id
 */
@dagger.Module
public final class SberIdModule {

    public SberIdModule() {
    }
}
