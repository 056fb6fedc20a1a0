/*
 * Supplies a second OkHttpClient that the module builds from the logging interceptor alone,
 * without the auth interceptor and token authenticator that the main client takes.
 */
package ru.galranix.specialist.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkModule_RefreshClientFactory implements Factory<OkHttpClient> {
  private final Provider<HttpLoggingInterceptor> loggingProvider;

  public NetworkModule_RefreshClientFactory(Provider<HttpLoggingInterceptor> loggingProvider) {
    this.loggingProvider = loggingProvider;
  }

  @Override
  public OkHttpClient get() {
    return refreshClient(loggingProvider.get());
  }

  public static NetworkModule_RefreshClientFactory create(
      Provider<HttpLoggingInterceptor> loggingProvider) {
    return new NetworkModule_RefreshClientFactory(loggingProvider);
  }

  /**
   * Only the logging interceptor is passed in, and a null client from the module makes the null
   * check throw here.
   */
  public static OkHttpClient refreshClient(HttpLoggingInterceptor logging) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.refreshClient(logging));
  }
}
