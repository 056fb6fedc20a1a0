/*
 * Builds a RegisterViewModel from an AuthRepository and a SavedStateHandle. Each is fetched from
 * its own Provider only when get() runs, not when the factory is made, so one factory can serve
 * many builds.
 */
package ru.galranix.specialist.ui.register;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.galranix.specialist.data.repository.AuthRepository;

public final class RegisterViewModel_Factory implements Factory<RegisterViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public RegisterViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public RegisterViewModel get() {
    // Every call creates a new view model and asks both providers again. The arguments must stay
    // in the order newInstance and the constructor expect.
    return newInstance(authRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static RegisterViewModel_Factory create(
      Provider<AuthRepository> authRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new RegisterViewModel_Factory(authRepositoryProvider, savedStateHandleProvider);
  }

  public static RegisterViewModel newInstance(AuthRepository authRepository,
      SavedStateHandle savedStateHandle) {
    return new RegisterViewModel(authRepository, savedStateHandle);
  }
}
