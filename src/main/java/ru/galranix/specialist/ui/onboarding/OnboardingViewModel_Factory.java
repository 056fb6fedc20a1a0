/*
 * Creates OnboardingViewModel from an API service, a token store and an access repository, each
 * supplied through a provider. create wraps the providers in a factory, and get resolves them and
 * passes them to newInstance, which calls the constructor.
 */
package ru.galranix.specialist.ui.onboarding;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.galranix.specialist.data.auth.TokenStore;
import ru.galranix.specialist.data.remote.ApiService;
import ru.galranix.specialist.data.repository.AccessRepository;

public final class OnboardingViewModel_Factory implements Factory<OnboardingViewModel> {
  private final Provider<ApiService> apiProvider;

  private final Provider<TokenStore> tokenStoreProvider;

  private final Provider<AccessRepository> accessRepositoryProvider;

  public OnboardingViewModel_Factory(Provider<ApiService> apiProvider,
      Provider<TokenStore> tokenStoreProvider,
      Provider<AccessRepository> accessRepositoryProvider) {
    this.apiProvider = apiProvider;
    this.tokenStoreProvider = tokenStoreProvider;
    this.accessRepositoryProvider = accessRepositoryProvider;
  }

  @Override
  public OnboardingViewModel get() {
    // The three providers are resolved anew on each call, in the order api, token store, access
    // repository, matching the constructor's parameters.
    return newInstance(apiProvider.get(), tokenStoreProvider.get(), accessRepositoryProvider.get());
  }

  public static OnboardingViewModel_Factory create(Provider<ApiService> apiProvider,
      Provider<TokenStore> tokenStoreProvider,
      Provider<AccessRepository> accessRepositoryProvider) {
    return new OnboardingViewModel_Factory(apiProvider, tokenStoreProvider, accessRepositoryProvider);
  }

  public static OnboardingViewModel newInstance(ApiService api, TokenStore tokenStore,
      AccessRepository accessRepository) {
    // Callers that already hold the dependencies can use this without a factory.
    return new OnboardingViewModel(api, tokenStore, accessRepository);
  }
}
