/*
 * Builds FormRepository objects for Dagger from the remote ApiService, the local FormDao and the
 * SyncManager. The providers are stored unresolved. get asks each one for a value, in that order,
 * and passes them to newInstance. Each get call constructs a separate FormRepository, so whether
 * callers share one depends on how this factory is used.
 */
package ru.galranix.specialist.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.galranix.specialist.data.local.FormDao;
import ru.galranix.specialist.data.remote.ApiService;
import ru.galranix.specialist.data.sync.SyncManager;

public final class FormRepository_Factory implements Factory<FormRepository> {
  private final Provider<ApiService> apiProvider;

  private final Provider<FormDao> daoProvider;

  private final Provider<SyncManager> syncManagerProvider;

  public FormRepository_Factory(Provider<ApiService> apiProvider, Provider<FormDao> daoProvider,
      Provider<SyncManager> syncManagerProvider) {
    this.apiProvider = apiProvider;
    this.daoProvider = daoProvider;
    this.syncManagerProvider = syncManagerProvider;
  }

  @Override
  public FormRepository get() {
    return newInstance(apiProvider.get(), daoProvider.get(), syncManagerProvider.get());
  }

  public static FormRepository_Factory create(Provider<ApiService> apiProvider,
      Provider<FormDao> daoProvider, Provider<SyncManager> syncManagerProvider) {
    return new FormRepository_Factory(apiProvider, daoProvider, syncManagerProvider);
  }

  public static FormRepository newInstance(ApiService api, FormDao dao, SyncManager syncManager) {
    return new FormRepository(api, dao, syncManager);
  }
}
