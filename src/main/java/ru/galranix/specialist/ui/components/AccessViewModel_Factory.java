/*
 * Creates an AccessViewModel from its single AccessRepository. get() reads the provider once and
 * passes the value to newInstance, which builds a new view model on every call. create() wraps a
 * provider into this factory.
 */
package ru.galranix.specialist.ui.components;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.galranix.specialist.data.repository.AccessRepository;

public final class AccessViewModel_Factory implements Factory<AccessViewModel> {
  private final Provider<AccessRepository> accessRepositoryProvider;

  public AccessViewModel_Factory(Provider<AccessRepository> accessRepositoryProvider) {
    this.accessRepositoryProvider = accessRepositoryProvider;
  }

  @Override
  public AccessViewModel get() {
    return newInstance(accessRepositoryProvider.get());
  }

  public static AccessViewModel_Factory create(
      Provider<AccessRepository> accessRepositoryProvider) {
    return new AccessViewModel_Factory(accessRepositoryProvider);
  }

  public static AccessViewModel newInstance(AccessRepository accessRepository) {
    return new AccessViewModel(accessRepository);
  }
}
