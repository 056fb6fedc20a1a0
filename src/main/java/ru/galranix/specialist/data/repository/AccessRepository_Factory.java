/*
 * Builds AccessRepository objects for Dagger from an ApiService and a TokenStore. The constructor
 * and create only keep the two providers. get resolves both in argument order and passes them to
 * newInstance, which does the plain construction and can be called directly with ready values.
 */
package ru.galranix.specialist.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.galranix.specialist.data.auth.TokenStore;
import ru.galranix.specialist.data.remote.ApiService;

public final class AccessRepository_Factory implements Factory<AccessRepository> {
  private final Provider<ApiService> apiProvider;

  private final Provider<TokenStore> tokenStoreProvider;

  public AccessRepository_Factory(Provider<ApiService> apiProvider,
      Provider<TokenStore> tokenStoreProvider) {
    this.apiProvider = apiProvider;
    this.tokenStoreProvider = tokenStoreProvider;
  }

  @Override
  public AccessRepository get() {
    return newInstance(apiProvider.get(), tokenStoreProvider.get());
  }

  public static AccessRepository_Factory create(Provider<ApiService> apiProvider,
      Provider<TokenStore> tokenStoreProvider) {
    return new AccessRepository_Factory(apiProvider, tokenStoreProvider);
  }

  public static AccessRepository newInstance(ApiService api, TokenStore tokenStore) {
    return new AccessRepository(api, tokenStore);
  }
}
