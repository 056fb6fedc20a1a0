/*
 * Builds RequestRepository objects for Dagger from six collaborators: ApiService, RequestDao,
 * OutboxDao, SyncManager, ConnectivityObserver and TokenStore. create and the constructor keep
 * only the providers. Each get resolves all six in constructor order and passes them to
 * newInstance, which does the plain construction. MediaRepository_Factory also takes OutboxDao and
 * SyncManager, and FormRepository_Factory also takes SyncManager. Whether these repositories share
 * one outbox and one sync manager depends on the providers passed to each create.
 */
package ru.galranix.specialist.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.galranix.specialist.data.auth.TokenStore;
import ru.galranix.specialist.data.local.OutboxDao;
import ru.galranix.specialist.data.local.RequestDao;
import ru.galranix.specialist.data.remote.ApiService;
import ru.galranix.specialist.data.sync.SyncManager;
import ru.galranix.specialist.util.ConnectivityObserver;

public final class RequestRepository_Factory implements Factory<RequestRepository> {
  private final Provider<ApiService> apiProvider;

  private final Provider<RequestDao> requestDaoProvider;

  private final Provider<OutboxDao> outboxDaoProvider;

  private final Provider<SyncManager> syncManagerProvider;

  private final Provider<ConnectivityObserver> connectivityProvider;

  private final Provider<TokenStore> tokenStoreProvider;

  public RequestRepository_Factory(Provider<ApiService> apiProvider,
      Provider<RequestDao> requestDaoProvider, Provider<OutboxDao> outboxDaoProvider,
      Provider<SyncManager> syncManagerProvider,
      Provider<ConnectivityObserver> connectivityProvider,
      Provider<TokenStore> tokenStoreProvider) {
    this.apiProvider = apiProvider;
    this.requestDaoProvider = requestDaoProvider;
    this.outboxDaoProvider = outboxDaoProvider;
    this.syncManagerProvider = syncManagerProvider;
    this.connectivityProvider = connectivityProvider;
    this.tokenStoreProvider = tokenStoreProvider;
  }

  @Override
  public RequestRepository get() {
    // Each provider's get runs once per RequestRepository built here. If any of them throws, the
    // later ones are not called and nothing is returned.
    return newInstance(apiProvider.get(), requestDaoProvider.get(), outboxDaoProvider.get(), syncManagerProvider.get(), connectivityProvider.get(), tokenStoreProvider.get());
  }

  public static RequestRepository_Factory create(Provider<ApiService> apiProvider,
      Provider<RequestDao> requestDaoProvider, Provider<OutboxDao> outboxDaoProvider,
      Provider<SyncManager> syncManagerProvider,
      Provider<ConnectivityObserver> connectivityProvider,
      Provider<TokenStore> tokenStoreProvider) {
    return new RequestRepository_Factory(apiProvider, requestDaoProvider, outboxDaoProvider, syncManagerProvider, connectivityProvider, tokenStoreProvider);
  }

  public static RequestRepository newInstance(ApiService api, RequestDao requestDao,
      OutboxDao outboxDao, SyncManager syncManager, ConnectivityObserver connectivity,
      TokenStore tokenStore) {
    return new RequestRepository(api, requestDao, outboxDao, syncManager, connectivity, tokenStore);
  }
}
