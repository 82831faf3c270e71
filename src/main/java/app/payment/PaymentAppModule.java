/*
 * Dagger module that includes eight other modules and also supplies a ClearSdkUtil built from the
 * SpayDataStore and CardsRepository.
 */
package app.payment;

import dagger.Module;

@Module(includes = {ApiModule.class, AppModule.class, AuthModule.class, ViewModelModule.class, SPayModuleBase.class, NetworkModule.class, SdkModule.class, DbModule.class})
public final class PaymentAppModule {
    // Each call creates a new ClearSdkUtil from the data store and cards repository.
    public ClearSdkUtil getSessionHandler(SpayDataStore dataStore, CardsRepository cardsRepository,
            ProcessParameterRegistry featuresHandler, BnplFeatureState authHandler) {
        return new ClearSdkUtil(dataStore, cardsRepository);
    }
}
