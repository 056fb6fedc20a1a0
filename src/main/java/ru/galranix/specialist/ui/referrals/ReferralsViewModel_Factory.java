/*
 * Builds a ReferralsViewModel from the ApiService provider; get() resolves the provider anew on
 * each call and returns a new view model, while create() only stores the provider.
 */
package ru.galranix.specialist.ui.referrals;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.galranix.specialist.data.remote.ApiService;

public final class ReferralsViewModel_Factory implements Factory<ReferralsViewModel> {
  private final Provider<ApiService> apiProvider;

  public ReferralsViewModel_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public ReferralsViewModel get() {
    return newInstance(apiProvider.get());
  }

  public static ReferralsViewModel_Factory create(Provider<ApiService> apiProvider) {
    return new ReferralsViewModel_Factory(apiProvider);
  }

  /**
   * Direct constructor path used by get().
   */
  public static ReferralsViewModel newInstance(ApiService api) {
    return new ReferralsViewModel(api);
  }
}
