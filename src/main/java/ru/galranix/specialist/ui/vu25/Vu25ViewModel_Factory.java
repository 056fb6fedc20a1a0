/*
 * Builds a Vu25ViewModel from saved state, an ApiService, a TokenStore, media and form
 * repositories and a Gson instance. Each is held as a Provider and resolved only when get() runs.
 * Every get() yields a new view model, while newInstance builds one directly from ready objects.
 */
package ru.galranix.specialist.ui.vu25;

import androidx.lifecycle.SavedStateHandle;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.galranix.specialist.data.auth.TokenStore;
import ru.galranix.specialist.data.remote.ApiService;
import ru.galranix.specialist.data.repository.FormRepository;
import ru.galranix.specialist.data.repository.MediaRepository;

public final class Vu25ViewModel_Factory implements Factory<Vu25ViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ApiService> apiProvider;

  private final Provider<TokenStore> tokenStoreProvider;

  private final Provider<MediaRepository> mediaRepositoryProvider;

  private final Provider<FormRepository> formRepositoryProvider;

  /**
   * Only the provider is stored here. Which Gson instance arrives, and whether it is shared with
   * other users, is decided by the binding that supplies it.
   */
  private final Provider<Gson> netGsonProvider;

  public Vu25ViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ApiService> apiProvider, Provider<TokenStore> tokenStoreProvider,
      Provider<MediaRepository> mediaRepositoryProvider,
      Provider<FormRepository> formRepositoryProvider, Provider<Gson> netGsonProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.apiProvider = apiProvider;
    this.tokenStoreProvider = tokenStoreProvider;
    this.mediaRepositoryProvider = mediaRepositoryProvider;
    this.formRepositoryProvider = formRepositoryProvider;
    this.netGsonProvider = netGsonProvider;
  }

  @Override
  public Vu25ViewModel get() {
    // Provider calls run left to right in constructor order. Any provider that throws stops the
    // build before the later dependencies are resolved, and no view model is returned.
    return newInstance(savedStateHandleProvider.get(), apiProvider.get(), tokenStoreProvider.get(), mediaRepositoryProvider.get(), formRepositoryProvider.get(), netGsonProvider.get());
  }

  public static Vu25ViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<ApiService> apiProvider,
      Provider<TokenStore> tokenStoreProvider,
      Provider<MediaRepository> mediaRepositoryProvider,
      Provider<FormRepository> formRepositoryProvider, Provider<Gson> netGsonProvider) {
    return new Vu25ViewModel_Factory(savedStateHandleProvider, apiProvider, tokenStoreProvider, mediaRepositoryProvider, formRepositoryProvider, netGsonProvider);
  }

  /**
   * Parameter order must match Vu25ViewModel's constructor. Because all six types are distinct, a
   * mismatch after editing that constructor fails to compile here rather than passing the wrong
   * objects.
   */
  public static Vu25ViewModel newInstance(SavedStateHandle savedStateHandle, ApiService api,
      TokenStore tokenStore, MediaRepository mediaRepository, FormRepository formRepository,
      Gson netGson) {
    return new Vu25ViewModel(savedStateHandle, api, tokenStore, mediaRepository, formRepository, netGson);
  }
}
