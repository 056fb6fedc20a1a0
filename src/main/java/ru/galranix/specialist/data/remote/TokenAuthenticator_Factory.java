/*
 * Builds TokenAuthenticator objects for Dagger. get resolves the TokenStore at once, but it hands
 * the RefreshApi over as its Provider. The authenticator therefore decides when, or whether, to
 * obtain a RefreshApi.
 */
package ru.galranix.specialist.data.remote;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.galranix.specialist.data.auth.TokenStore;

public final class TokenAuthenticator_Factory implements Factory<TokenAuthenticator> {
  private final Provider<TokenStore> tokenStoreProvider;

  private final Provider<RefreshApi> refreshApiProvider;

  public TokenAuthenticator_Factory(Provider<TokenStore> tokenStoreProvider,
      Provider<RefreshApi> refreshApiProvider) {
    this.tokenStoreProvider = tokenStoreProvider;
    this.refreshApiProvider = refreshApiProvider;
  }

  @Override
  public TokenAuthenticator get() {
    // refreshApiProvider is passed on unresolved. Calling get on it here would resolve the
    // RefreshApi when the authenticator is built, rather than when the authenticator asks for it.
    return newInstance(tokenStoreProvider.get(), refreshApiProvider);
  }

  public static TokenAuthenticator_Factory create(Provider<TokenStore> tokenStoreProvider,
      Provider<RefreshApi> refreshApiProvider) {
    return new TokenAuthenticator_Factory(tokenStoreProvider, refreshApiProvider);
  }

  public static TokenAuthenticator newInstance(TokenStore tokenStore,
      Provider<RefreshApi> refreshApi) {
    return new TokenAuthenticator(tokenStore, refreshApi);
  }
}
