/*
 * Builds PoaViewModel instances for Dagger from four providers: a SavedStateHandle, the
 * ApiService, a RequestRepository and a TokenStore. create() wraps the providers, get() resolves
 * them, and newInstance() is the one place that runs the constructor.
 */
package ru.galranix.specialist.ui.poa;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.galranix.specialist.data.auth.TokenStore;
import ru.galranix.specialist.data.remote.ApiService;
import ru.galranix.specialist.data.repository.RequestRepository;

public final class PoaViewModel_Factory implements Factory<PoaViewModel> {
  /**
   * The four provider fields are set once in the constructor and read on every get().
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ApiService> apiProvider;

  private final Provider<RequestRepository> requestRepositoryProvider;

  private final Provider<TokenStore> tokenStoreProvider;

  public PoaViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ApiService> apiProvider, Provider<RequestRepository> requestRepositoryProvider,
      Provider<TokenStore> tokenStoreProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.apiProvider = apiProvider;
    this.requestRepositoryProvider = requestRepositoryProvider;
    this.tokenStoreProvider = tokenStoreProvider;
  }

  @Override
  public PoaViewModel get() {
    // Providers are resolved left to right on each call, so each get() yields a new PoaViewModel;
    // an exception from any provider stops construction before the constructor runs.
    return newInstance(savedStateHandleProvider.get(), apiProvider.get(), requestRepositoryProvider.get(), tokenStoreProvider.get());
  }

  public static PoaViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<ApiService> apiProvider,
      Provider<RequestRepository> requestRepositoryProvider,
      Provider<TokenStore> tokenStoreProvider) {
    return new PoaViewModel_Factory(savedStateHandleProvider, apiProvider, requestRepositoryProvider, tokenStoreProvider);
  }

  /**
   * Lets callers that already hold the resolved dependencies build the view model directly,
   * without going through the providers.
   */
  public static PoaViewModel newInstance(SavedStateHandle savedStateHandle, ApiService api,
      RequestRepository requestRepository, TokenStore tokenStore) {
    return new PoaViewModel(savedStateHandle, api, requestRepository, tokenStore);
  }
}
