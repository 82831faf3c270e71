/*
 * Dagger factory giving a new OkHttp logging interceptor on each get, writing through HttpLogger
 * at BODY level, so headers and full request and response bodies are logged.
 */
package app.payment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.logging.HttpLoggingInterceptor;

public final class HttpLoggingInterceptorFactory implements Factory {
  public final InterceptorModule module;

  public HttpLoggingInterceptorFactory(InterceptorModule module) {
    this.module = module;
  }

  @Override
  public final Object get() {
    return Preconditions.checkNotNullFromProvides(new HttpLoggingInterceptor(new HttpLogger())
        .setLevel(HttpLoggingInterceptor.Level.BODY));
  }
}
