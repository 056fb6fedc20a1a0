/*
 * Builds PushTokenManager objects for Dagger from an ApiService and a TokenStore. create and the
 * constructor only keep the two providers. Each get call asks both for a value and passes them to
 * newInstance, which does the plain construction and can also be called directly with ready
 * values.
 */
package ru.galranix.specialist.data.push;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.galranix.specialist.data.auth.TokenStore;
import ru.galranix.specialist.data.remote.ApiService;

public final class PushTokenManager_Factory implements Factory<PushTokenManager> {
  private final Provider<ApiService> apiProvider;

  private final Provider<TokenStore> tokenStoreProvider;

  public PushTokenManager_Factory(Provider<ApiService> apiProvider,
      Provider<TokenStore> tokenStoreProvider) {
    this.apiProvider = apiProvider;
    this.tokenStoreProvider = tokenStoreProvider;
  }

  @Override
  public PushTokenManager get() {
    return newInstance(apiProvider.get(), tokenStoreProvider.get());
  }

  public static PushTokenManager_Factory create(Provider<ApiService> apiProvider,
      Provider<TokenStore> tokenStoreProvider) {
    return new PushTokenManager_Factory(apiProvider, tokenStoreProvider);
  }

  public static PushTokenManager newInstance(ApiService api, TokenStore tokenStore) {
    return new PushTokenManager(api, tokenStore);
  }
}
