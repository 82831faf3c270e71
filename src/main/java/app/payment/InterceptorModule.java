/*
 * Gives the gateway's OkHttp client an interceptor that lets the parser see every response.
 */
package app.payment;

import dagger.Module;
import okhttp3.Interceptor;

/**
 * Dagger module for the gateway client's interceptors.
 */
@Module
public final class InterceptorModule {
    /**
     * Passes every response to the parser, so it can take the token from it, and returns it unchanged.
     */
    public Interceptor providesInterceptor(ApiConfig config, SpayDataStore dataStore, ResponseParser parser) {
        // The parser runs after the call returns. If proceed throws, the parser is not called and
        // the exception goes on to the caller.
        return chain -> {
            okhttp3.Response response = chain.proceed(chain.request());
            parser.onResponse(response);
            return response;
        };
    }
}
