package app.payment;

import dagger.Module;

/**
 * Dagger module of the SDK's reducer: the result channel the host gave the SDK when it built the
 * graph.
 */
@Module
public final class AppModule {
    private final ResultCallback hostReducer;

    public AppModule(ResultCallback hostReducer) {
        this.hostReducer = hostReducer;
    }

    /** The reducer every flow hands its results to: the host's result channel. */
    public ResultCallback provideSPaySdkReducer(CardsRepository sPayStorage, SpayDataStore sPayDataContract, MetricFacade metricFacade) {
        return hostReducer;
    }
}
