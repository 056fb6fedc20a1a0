/*
 * Supplies SpecialistRepository objects to Dagger from one ApiService provider. create wraps the
 * provider, get resolves it on each call and newInstance builds the repository. newInstance also
 * serves callers that already hold an ApiService.
 */
package ru.galranix.specialist.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.galranix.specialist.data.remote.ApiService;

public final class SpecialistRepository_Factory implements Factory<SpecialistRepository> {
  private final Provider<ApiService> apiProvider;

  public SpecialistRepository_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public SpecialistRepository get() {
    return newInstance(apiProvider.get());
  }

  public static SpecialistRepository_Factory create(Provider<ApiService> apiProvider) {
    return new SpecialistRepository_Factory(apiProvider);
  }

  public static SpecialistRepository newInstance(ApiService api) {
    return new SpecialistRepository(api);
  }
}
