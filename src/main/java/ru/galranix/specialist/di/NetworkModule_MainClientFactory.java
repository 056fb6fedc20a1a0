/*
 * Supplies the main OkHttpClient by passing an auth interceptor, a token authenticator and a
 * logging interceptor, each taken from its provider, to NetworkModule's mainClient method. This is
 * the only client in the document that receives the auth pieces.
 */
package ru.galranix.specialist.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import ru.galranix.specialist.data.remote.AuthInterceptor;
import ru.galranix.specialist.data.remote.TokenAuthenticator;

public final class NetworkModule_MainClientFactory implements Factory<OkHttpClient> {
  private final Provider<AuthInterceptor> authProvider;

  private final Provider<TokenAuthenticator> authenticatorProvider;

  private final Provider<HttpLoggingInterceptor> loggingProvider;

  public NetworkModule_MainClientFactory(Provider<AuthInterceptor> authProvider,
      Provider<TokenAuthenticator> authenticatorProvider,
      Provider<HttpLoggingInterceptor> loggingProvider) {
    this.authProvider = authProvider;
    this.authenticatorProvider = authenticatorProvider;
    this.loggingProvider = loggingProvider;
  }

  /**
   * All three providers are read on every call before the module builds the client, so a failure
   * in any of them stops the client from being created.
   */
  @Override
  public OkHttpClient get() {
    return mainClient(authProvider.get(), authenticatorProvider.get(), loggingProvider.get());
  }

  public static NetworkModule_MainClientFactory create(Provider<AuthInterceptor> authProvider,
      Provider<TokenAuthenticator> authenticatorProvider,
      Provider<HttpLoggingInterceptor> loggingProvider) {
    return new NetworkModule_MainClientFactory(authProvider, authenticatorProvider, loggingProvider);
  }

  /**
   * The argument order follows the module method. A null client from the module makes the null
   * check throw here instead of being handed to Retrofit or other callers.
   */
  public static OkHttpClient mainClient(AuthInterceptor auth, TokenAuthenticator authenticator,
      HttpLoggingInterceptor logging) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.mainClient(auth, authenticator, logging));
  }
}
