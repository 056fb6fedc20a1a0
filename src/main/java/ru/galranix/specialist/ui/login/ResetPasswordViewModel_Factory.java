/*
 * Builds ResetPasswordViewModel instances for Dagger. get() resolves the saved-state and auth
 * repository providers and passes the values to newInstance in constructor order. create only
 * wraps the constructor.
 */
package ru.galranix.specialist.ui.login;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.galranix.specialist.data.repository.AuthRepository;

public final class ResetPasswordViewModel_Factory implements Factory<ResetPasswordViewModel> {
  private final Provider<SavedStateHandle> savedStateProvider;

  /**
   * Both providers are asked anew on each get(). Whether state or the repository is shared between
   * view models is therefore decided by their bindings, not by this factory.
   */
  private final Provider<AuthRepository> authProvider;

  public ResetPasswordViewModel_Factory(Provider<SavedStateHandle> savedStateProvider,
      Provider<AuthRepository> authProvider) {
    this.savedStateProvider = savedStateProvider;
    this.authProvider = authProvider;
  }

  @Override
  public ResetPasswordViewModel get() {
    return newInstance(savedStateProvider.get(), authProvider.get());
  }

  public static ResetPasswordViewModel_Factory create(
      Provider<SavedStateHandle> savedStateProvider, Provider<AuthRepository> authProvider) {
    return new ResetPasswordViewModel_Factory(savedStateProvider, authProvider);
  }

  /**
   * get() also builds its result here, so a constructor change needs matching in one spot. Callers
   * with ready values can use this method without providers.
   */
  public static ResetPasswordViewModel newInstance(SavedStateHandle savedState,
      AuthRepository auth) {
    return new ResetPasswordViewModel(savedState, auth);
  }
}
