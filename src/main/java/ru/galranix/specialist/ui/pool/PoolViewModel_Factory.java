/*
 * Creates a PoolViewModel from a single RequestRepository provider; get() resolves the provider on
 * each call and hands the result to newInstance(), so every call returns a new view model.
 */
package ru.galranix.specialist.ui.pool;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.galranix.specialist.data.repository.RequestRepository;

public final class PoolViewModel_Factory implements Factory<PoolViewModel> {
  private final Provider<RequestRepository> repositoryProvider;

  public PoolViewModel_Factory(Provider<RequestRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public PoolViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static PoolViewModel_Factory create(Provider<RequestRepository> repositoryProvider) {
    return new PoolViewModel_Factory(repositoryProvider);
  }

  /**
   * Static so code already holding a repository can build the view model without a factory.
   */
  public static PoolViewModel newInstance(RequestRepository repository) {
    return new PoolViewModel(repository);
  }
}
