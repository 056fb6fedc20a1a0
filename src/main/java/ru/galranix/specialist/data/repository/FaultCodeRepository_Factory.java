/*
 * Supplies FaultCodeRepository objects to Dagger, needing only an ApiService. create keeps the
 * provider. Each get asks it for a value and constructs a new repository through newInstance,
 * which can also be used directly with an existing ApiService.
 */
package ru.galranix.specialist.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.galranix.specialist.data.remote.ApiService;

public final class FaultCodeRepository_Factory implements Factory<FaultCodeRepository> {
  private final Provider<ApiService> apiProvider;

  public FaultCodeRepository_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public FaultCodeRepository get() {
    return newInstance(apiProvider.get());
  }

  public static FaultCodeRepository_Factory create(Provider<ApiService> apiProvider) {
    return new FaultCodeRepository_Factory(apiProvider);
  }

  public static FaultCodeRepository newInstance(ApiService api) {
    return new FaultCodeRepository(api);
  }
}
