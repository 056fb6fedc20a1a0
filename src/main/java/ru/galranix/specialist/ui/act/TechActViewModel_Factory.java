/*
 * Creates TechActViewModel instances from six dependencies. The constructor keeps one Provider per
 * dependency. Each get() asks every provider for a value once, in a fixed order, and passes the
 * results to newInstance, which calls the view-model constructor, so every call yields a new view
 * model. create() builds the factory from providers, and newInstance serves callers that already
 * hold the concrete values.
 */
package ru.galranix.specialist.ui.act;

import androidx.lifecycle.SavedStateHandle;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.galranix.specialist.data.auth.TokenStore;
import ru.galranix.specialist.data.remote.ApiService;
import ru.galranix.specialist.data.repository.FormRepository;
import ru.galranix.specialist.data.repository.MediaRepository;

public final class TechActViewModel_Factory implements Factory<TechActViewModel> {
  /**
   * Providers are stored instead of values, so dependencies are resolved on each get() rather than
   * when the factory is built. Whether the same object comes back each time depends on how each
   * provider is bound.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ApiService> apiProvider;

  private final Provider<TokenStore> tokenStoreProvider;

  private final Provider<MediaRepository> mediaRepositoryProvider;

  private final Provider<FormRepository> formRepositoryProvider;

  private final Provider<Gson> gsonProvider;

  public TechActViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ApiService> apiProvider, Provider<TokenStore> tokenStoreProvider,
      Provider<MediaRepository> mediaRepositoryProvider,
      Provider<FormRepository> formRepositoryProvider, Provider<Gson> gsonProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.apiProvider = apiProvider;
    this.tokenStoreProvider = tokenStoreProvider;
    this.mediaRepositoryProvider = mediaRepositoryProvider;
    this.formRepositoryProvider = formRepositoryProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public TechActViewModel get() {
    // The argument order must match newInstance and the TechActViewModel constructor:
    // SavedStateHandle, ApiService, TokenStore, MediaRepository, FormRepository, Gson.
    return newInstance(savedStateHandleProvider.get(), apiProvider.get(), tokenStoreProvider.get(), mediaRepositoryProvider.get(), formRepositoryProvider.get(), gsonProvider.get());
  }

  public static TechActViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<ApiService> apiProvider,
      Provider<TokenStore> tokenStoreProvider, Provider<MediaRepository> mediaRepositoryProvider,
      Provider<FormRepository> formRepositoryProvider, Provider<Gson> gsonProvider) {
    return new TechActViewModel_Factory(savedStateHandleProvider, apiProvider, tokenStoreProvider, mediaRepositoryProvider, formRepositoryProvider, gsonProvider);
  }

  public static TechActViewModel newInstance(SavedStateHandle savedStateHandle, ApiService api,
      TokenStore tokenStore, MediaRepository mediaRepository, FormRepository formRepository,
      Gson gson) {
    return new TechActViewModel(savedStateHandle, api, tokenStore, mediaRepository, formRepository, gson);
  }
}
