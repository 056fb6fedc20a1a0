/*
 * Creates AppViewModel from eight dependencies: authentication and access repositories, a
 * connectivity observer, outbox and form data-access objects, a sync manager, a push-token manager
 * and a deep-link bus. The factory stores one provider for each dependency. get resolves all of
 * them on every call and hands them to newInstance, which calls the constructor. The public
 * constructor and create build the same factory, so either can be used.
 */
package ru.galranix.specialist.ui.nav;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.galranix.specialist.data.local.FormDao;
import ru.galranix.specialist.data.local.OutboxDao;
import ru.galranix.specialist.data.push.DeepLinkBus;
import ru.galranix.specialist.data.push.PushTokenManager;
import ru.galranix.specialist.data.repository.AccessRepository;
import ru.galranix.specialist.data.repository.AuthRepository;
import ru.galranix.specialist.data.sync.SyncManager;
import ru.galranix.specialist.util.ConnectivityObserver;

public final class AppViewModel_Factory implements Factory<AppViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<ConnectivityObserver> connectivityProvider;

  private final Provider<OutboxDao> outboxDaoProvider;

  private final Provider<FormDao> formDaoProvider;

  private final Provider<SyncManager> syncManagerProvider;

  private final Provider<PushTokenManager> pushTokenManagerProvider;

  private final Provider<DeepLinkBus> deepLinkBusProvider;

  private final Provider<AccessRepository> accessRepositoryProvider;

  /**
   * All eight parameter types differ, so passing providers in the wrong order fails to compile
   * instead of wiring the wrong dependency.
   */
  public AppViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<ConnectivityObserver> connectivityProvider,
      Provider<OutboxDao> outboxDaoProvider, Provider<FormDao> formDaoProvider,
      Provider<SyncManager> syncManagerProvider,
      Provider<PushTokenManager> pushTokenManagerProvider,
      Provider<DeepLinkBus> deepLinkBusProvider,
      Provider<AccessRepository> accessRepositoryProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.connectivityProvider = connectivityProvider;
    this.outboxDaoProvider = outboxDaoProvider;
    this.formDaoProvider = formDaoProvider;
    this.syncManagerProvider = syncManagerProvider;
    this.pushTokenManagerProvider = pushTokenManagerProvider;
    this.deepLinkBusProvider = deepLinkBusProvider;
    this.accessRepositoryProvider = accessRepositoryProvider;
  }

  @Override
  public AppViewModel get() {
    // Every provider is resolved on each get, in constructor order. If one throws, the ones before
    // it have already run and no view model is built.
    return newInstance(authRepositoryProvider.get(), connectivityProvider.get(), outboxDaoProvider.get(), formDaoProvider.get(), syncManagerProvider.get(), pushTokenManagerProvider.get(), deepLinkBusProvider.get(), accessRepositoryProvider.get());
  }

  public static AppViewModel_Factory create(Provider<AuthRepository> authRepositoryProvider,
      Provider<ConnectivityObserver> connectivityProvider,
      Provider<OutboxDao> outboxDaoProvider, Provider<FormDao> formDaoProvider,
      Provider<SyncManager> syncManagerProvider,
      Provider<PushTokenManager> pushTokenManagerProvider,
      Provider<DeepLinkBus> deepLinkBusProvider,
      Provider<AccessRepository> accessRepositoryProvider) {
    // Only forwards to the constructor, keeping the same parameter order.
    return new AppViewModel_Factory(authRepositoryProvider, connectivityProvider, outboxDaoProvider, formDaoProvider, syncManagerProvider, pushTokenManagerProvider, deepLinkBusProvider, accessRepositoryProvider);
  }

  public static AppViewModel newInstance(AuthRepository authRepository,
      ConnectivityObserver connectivity, OutboxDao outboxDao, FormDao formDao,
      SyncManager syncManager, PushTokenManager pushTokenManager, DeepLinkBus deepLinkBus,
      AccessRepository accessRepository) {
    // Static and independent of the stored providers, so code that already holds all eight
    // dependencies can build the view model without a factory.
    return new AppViewModel(authRepository, connectivity, outboxDao, formDao, syncManager, pushTokenManager, deepLinkBus, accessRepository);
  }
}
