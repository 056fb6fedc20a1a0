/*
 * Builds ExpenseRepository objects for Dagger from a single ApiService provider. get resolves the
 * provider on each call and newInstance performs the construction. Every get therefore yields a
 * new repository, even when the ApiService itself is shared.
 */
package ru.galranix.specialist.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.galranix.specialist.data.remote.ApiService;

public final class ExpenseRepository_Factory implements Factory<ExpenseRepository> {
  private final Provider<ApiService> apiProvider;

  public ExpenseRepository_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public ExpenseRepository get() {
    return newInstance(apiProvider.get());
  }

  public static ExpenseRepository_Factory create(Provider<ApiService> apiProvider) {
    return new ExpenseRepository_Factory(apiProvider);
  }

  public static ExpenseRepository newInstance(ApiService api) {
    return new ExpenseRepository(api);
  }
}
