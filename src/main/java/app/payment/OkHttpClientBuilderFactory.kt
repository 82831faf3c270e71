/*
 * A Dagger factory. Each get() takes the interceptor, the logging interceptor and the SSL config
 * from their providers, passes them to the network module's builder method, and fails through
 * checkNotNullFromProvides if the module returns null.
 */
package app.payment

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

public class OkHttpClientBuilderFactory public constructor(
  public val module: NetworkModule,
  public val interceptor: Provider<Interceptor>,
  public val loggingInterceptor: Provider<HttpLoggingInterceptor>,
  public val sslInteractor: Provider<SslConfig>,
) : Factory<OkHttpClient.Builder> {
  public override fun `get`(): OkHttpClient.Builder {
    return Preconditions.checkNotNullFromProvides(module.okHttpClientBuilder(interceptor.get(),
        loggingInterceptor.get(), sslInteractor.get()))
  }
}
