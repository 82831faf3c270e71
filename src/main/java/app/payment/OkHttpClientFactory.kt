/*
 * A Dagger factory that builds the client by passing the provided OkHttpClient.Builder to the
 * network module, and rejects a null result.
 */
package app.payment

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider
import okhttp3.OkHttpClient

public class OkHttpClientFactory public constructor(
  public val module: NetworkModule,
  public val okHttpBuilder: Provider<OkHttpClient.Builder>,
) : Factory<OkHttpClient> {
  public override fun `get`(): OkHttpClient {
    return Preconditions.checkNotNullFromProvides(module.okHttpClient(okHttpBuilder.get()))
  }
}
