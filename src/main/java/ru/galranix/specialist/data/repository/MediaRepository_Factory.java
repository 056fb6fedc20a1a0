/*
 * Builds MediaRepository objects for Dagger from an Android Context, the ApiService, the OutboxDao
 * and the SyncManager. All four arrive as providers and are only stored. get resolves them in
 * constructor order and hands them to newInstance. The Context is whatever the provider given to
 * create returns. Nothing here checks it or chooses which kind of Context is used.
 */
package ru.galranix.specialist.data.repository;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.galranix.specialist.data.local.OutboxDao;
import ru.galranix.specialist.data.remote.ApiService;
import ru.galranix.specialist.data.sync.SyncManager;

public final class MediaRepository_Factory implements Factory<MediaRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<ApiService> apiProvider;

  private final Provider<OutboxDao> outboxDaoProvider;

  private final Provider<SyncManager> syncManagerProvider;

  public MediaRepository_Factory(Provider<Context> contextProvider, Provider<ApiService> apiProvider,
      Provider<OutboxDao> outboxDaoProvider, Provider<SyncManager> syncManagerProvider) {
    this.contextProvider = contextProvider;
    this.apiProvider = apiProvider;
    this.outboxDaoProvider = outboxDaoProvider;
    this.syncManagerProvider = syncManagerProvider;
  }

  @Override
  public MediaRepository get() {
    // One value is taken from each provider per call, so each MediaRepository receives whatever
    // those providers return at that moment, for example a shared SyncManager if that provider is
    // scoped.
    return newInstance(contextProvider.get(), apiProvider.get(), outboxDaoProvider.get(), syncManagerProvider.get());
  }

  public static MediaRepository_Factory create(Provider<Context> contextProvider,
      Provider<ApiService> apiProvider, Provider<OutboxDao> outboxDaoProvider,
      Provider<SyncManager> syncManagerProvider) {
    return new MediaRepository_Factory(contextProvider, apiProvider, outboxDaoProvider, syncManagerProvider);
  }

  public static MediaRepository newInstance(Context context, ApiService api, OutboxDao outboxDao,
      SyncManager syncManager) {
    return new MediaRepository(context, api, outboxDao, syncManager);
  }
}
