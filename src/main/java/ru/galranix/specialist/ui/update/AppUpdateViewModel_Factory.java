/*
 * Builds an AppUpdateViewModel around an UpdateRepository taken from a Provider. get() asks the
 * provider on every call and always returns a new view model, while newInstance serves callers
 * that already hold a repository.
 */
package ru.galranix.specialist.ui.update;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.galranix.specialist.data.update.UpdateRepository;

public final class AppUpdateViewModel_Factory implements Factory<AppUpdateViewModel> {
  private final Provider<UpdateRepository> repoProvider;

  public AppUpdateViewModel_Factory(Provider<UpdateRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public AppUpdateViewModel get() {
    return newInstance(repoProvider.get());
  }

  public static AppUpdateViewModel_Factory create(Provider<UpdateRepository> repoProvider) {
    return new AppUpdateViewModel_Factory(repoProvider);
  }

  public static AppUpdateViewModel newInstance(UpdateRepository repo) {
    return new AppUpdateViewModel(repo);
  }
}
