/*
 * Builds a FinanceViewModel for Dagger: get() asks the stored provider for an ApiService on each
 * call, and create() merely wraps that provider.
 */
package ru.galranix.specialist.ui.finance;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.galranix.specialist.data.remote.ApiService;

public final class FinanceViewModel_Factory implements Factory<FinanceViewModel> {
  private final Provider<ApiService> apiProvider;

  public FinanceViewModel_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public FinanceViewModel get() {
    return newInstance(apiProvider.get());
  }

  public static FinanceViewModel_Factory create(Provider<ApiService> apiProvider) {
    return new FinanceViewModel_Factory(apiProvider);
  }

  /**
   * Bypasses the provider when the caller already holds an ApiService.
   */
  public static FinanceViewModel newInstance(ApiService api) {
    return new FinanceViewModel(api);
  }
}
