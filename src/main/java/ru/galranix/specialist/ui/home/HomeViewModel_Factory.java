/*
 * Builds a HomeViewModel for Dagger from six dependencies: the request, access, form and messages
 * repositories, the ApiService and the TokenStore. Providers are captured once by the constructor
 * or by create(). Each get() resolves all six and passes them to newInstance, which forwards them
 * unchanged to the HomeViewModel constructor. The argument order is the same in the constructor,
 * create, get and newInstance, so adding or reordering a dependency means editing all four in
 * step.
 */
package ru.galranix.specialist.ui.home;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.galranix.specialist.data.auth.TokenStore;
import ru.galranix.specialist.data.remote.ApiService;
import ru.galranix.specialist.data.repository.AccessRepository;
import ru.galranix.specialist.data.repository.FormRepository;
import ru.galranix.specialist.data.repository.MessagesRepository;
import ru.galranix.specialist.data.repository.RequestRepository;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<RequestRepository> requestRepositoryProvider;

  private final Provider<ApiService> apiProvider;

  private final Provider<TokenStore> tokenStoreProvider;

  private final Provider<AccessRepository> accessRepositoryProvider;

  private final Provider<FormRepository> formRepositoryProvider;

  private final Provider<MessagesRepository> messagesRepositoryProvider;

  public HomeViewModel_Factory(Provider<RequestRepository> requestRepositoryProvider,
      Provider<ApiService> apiProvider, Provider<TokenStore> tokenStoreProvider,
      Provider<AccessRepository> accessRepositoryProvider,
      Provider<FormRepository> formRepositoryProvider,
      Provider<MessagesRepository> messagesRepositoryProvider) {
    this.requestRepositoryProvider = requestRepositoryProvider;
    this.apiProvider = apiProvider;
    this.tokenStoreProvider = tokenStoreProvider;
    this.accessRepositoryProvider = accessRepositoryProvider;
    this.formRepositoryProvider = formRepositoryProvider;
    this.messagesRepositoryProvider = messagesRepositoryProvider;
  }

  @Override
  public HomeViewModel get() {
    // All six providers are resolved on every call, in order, before construction, and a failure
    // in any of them leaves no instance.
    return newInstance(requestRepositoryProvider.get(), apiProvider.get(), tokenStoreProvider.get(), accessRepositoryProvider.get(), formRepositoryProvider.get(), messagesRepositoryProvider.get());
  }

  /**
   * Has the same effect as the public constructor; the static form lets callers wire the factory
   * without using new.
   */
  public static HomeViewModel_Factory create(
      Provider<RequestRepository> requestRepositoryProvider, Provider<ApiService> apiProvider,
      Provider<TokenStore> tokenStoreProvider, Provider<AccessRepository> accessRepositoryProvider,
      Provider<FormRepository> formRepositoryProvider,
      Provider<MessagesRepository> messagesRepositoryProvider) {
    return new HomeViewModel_Factory(requestRepositoryProvider, apiProvider, tokenStoreProvider, accessRepositoryProvider, formRepositoryProvider, messagesRepositoryProvider);
  }

  /**
   * Skips providers entirely and takes ready values in the constructor's parameter order.
   */
  public static HomeViewModel newInstance(RequestRepository requestRepository, ApiService api,
      TokenStore tokenStore, AccessRepository accessRepository, FormRepository formRepository,
      MessagesRepository messagesRepository) {
    return new HomeViewModel(requestRepository, api, tokenStore, accessRepository, formRepository, messagesRepository);
  }
}
