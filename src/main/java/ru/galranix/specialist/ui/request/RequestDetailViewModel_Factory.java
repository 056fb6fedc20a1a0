/*
 * Builds a RequestDetailViewModel from ten dependencies: saved navigation state, several
 * repositories, a token store and a location source. The factory holds one Provider per dependency
 * and resolves them only when get() is called. Creating the factory therefore resolves nothing,
 * and each build gets whatever the providers hand out at that moment. create() gives the same
 * result as the public constructor, and newInstance bypasses the providers for callers that
 * already hold the objects.
 */
package ru.galranix.specialist.ui.request;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.galranix.specialist.capture.LocationProvider;
import ru.galranix.specialist.data.auth.TokenStore;
import ru.galranix.specialist.data.repository.AccessRepository;
import ru.galranix.specialist.data.repository.ChatRepository;
import ru.galranix.specialist.data.repository.ExpenseRepository;
import ru.galranix.specialist.data.repository.FaultCodeRepository;
import ru.galranix.specialist.data.repository.FormRepository;
import ru.galranix.specialist.data.repository.MediaRepository;
import ru.galranix.specialist.data.repository.RequestRepository;

public final class RequestDetailViewModel_Factory implements Factory<RequestDetailViewModel> {
  /**
   * The ten provider fields are set once in the constructor and never replaced. Their order here,
   * in the constructor, in create() and in newInstance all follows the view model's constructor
   * parameters.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<RequestRepository> requestRepositoryProvider;

  private final Provider<MediaRepository> mediaRepositoryProvider;

  /**
   * Unlike its neighbours, this field's name has no Provider suffix. It is still a Provider, and
   * its get() yields the LocationProvider object.
   */
  private final Provider<LocationProvider> locationProvider;

  private final Provider<TokenStore> tokenStoreProvider;

  private final Provider<AccessRepository> accessRepositoryProvider;

  private final Provider<FaultCodeRepository> faultCodeRepositoryProvider;

  private final Provider<ChatRepository> chatRepositoryProvider;

  private final Provider<ExpenseRepository> expenseRepositoryProvider;

  private final Provider<FormRepository> formRepositoryProvider;

  public RequestDetailViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<RequestRepository> requestRepositoryProvider,
      Provider<MediaRepository> mediaRepositoryProvider,
      Provider<LocationProvider> locationProvider, Provider<TokenStore> tokenStoreProvider,
      Provider<AccessRepository> accessRepositoryProvider,
      Provider<FaultCodeRepository> faultCodeRepositoryProvider,
      Provider<ChatRepository> chatRepositoryProvider,
      Provider<ExpenseRepository> expenseRepositoryProvider,
      Provider<FormRepository> formRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.requestRepositoryProvider = requestRepositoryProvider;
    this.mediaRepositoryProvider = mediaRepositoryProvider;
    this.locationProvider = locationProvider;
    this.tokenStoreProvider = tokenStoreProvider;
    this.accessRepositoryProvider = accessRepositoryProvider;
    this.faultCodeRepositoryProvider = faultCodeRepositoryProvider;
    this.chatRepositoryProvider = chatRepositoryProvider;
    this.expenseRepositoryProvider = expenseRepositoryProvider;
    this.formRepositoryProvider = formRepositoryProvider;
  }

  @Override
  public RequestDetailViewModel get() {
    // Each call resolves all ten providers in parameter order and returns a new view model. If any
    // provider throws, no view model is built and the exception reaches the caller.
    return newInstance(savedStateHandleProvider.get(), requestRepositoryProvider.get(), mediaRepositoryProvider.get(), locationProvider.get(), tokenStoreProvider.get(), accessRepositoryProvider.get(), faultCodeRepositoryProvider.get(), chatRepositoryProvider.get(), expenseRepositoryProvider.get(), formRepositoryProvider.get());
  }

  /**
   * Gives the same result as calling the constructor with identical arguments. It does no caching,
   * so two calls give two separate factories.
   */
  public static RequestDetailViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<RequestRepository> requestRepositoryProvider,
      Provider<MediaRepository> mediaRepositoryProvider,
      Provider<LocationProvider> locationProvider, Provider<TokenStore> tokenStoreProvider,
      Provider<AccessRepository> accessRepositoryProvider,
      Provider<FaultCodeRepository> faultCodeRepositoryProvider,
      Provider<ChatRepository> chatRepositoryProvider,
      Provider<ExpenseRepository> expenseRepositoryProvider,
      Provider<FormRepository> formRepositoryProvider) {
    return new RequestDetailViewModel_Factory(savedStateHandleProvider, requestRepositoryProvider, mediaRepositoryProvider, locationProvider, tokenStoreProvider, accessRepositoryProvider, faultCodeRepositoryProvider, chatRepositoryProvider, expenseRepositoryProvider, formRepositoryProvider);
  }

  /**
   * Adding, removing or reordering a RequestDetailViewModel constructor parameter needs matching
   * changes here, in get(), in create(), in the constructor and in the fields. Because all ten
   * types differ, a mismatch fails to compile rather than passing the wrong objects.
   */
  public static RequestDetailViewModel newInstance(SavedStateHandle savedStateHandle,
      RequestRepository requestRepository, MediaRepository mediaRepository,
      LocationProvider locationProvider, TokenStore tokenStore,
      AccessRepository accessRepository, FaultCodeRepository faultCodeRepository,
      ChatRepository chatRepository, ExpenseRepository expenseRepository,
      FormRepository formRepository) {
    return new RequestDetailViewModel(savedStateHandle, requestRepository, mediaRepository, locationProvider, tokenStore, accessRepository, faultCodeRepository, chatRepository, expenseRepository, formRepository);
  }
}
