/*
 * Builds ForgotPasswordViewModel instances for Dagger. get() resolves the saved-state and auth
 * repository providers and hands the values to newInstance in constructor order. create only wraps
 * the constructor.
 */
package ru.galranix.specialist.ui.login;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.galranix.specialist.data.repository.AuthRepository;

public final class ForgotPasswordViewModel_Factory implements Factory<ForgotPasswordViewModel> {
  private final Provider<SavedStateHandle> savedStateProvider;

  /**
   * Both providers are queried anew on each get(). Whether every view model gets its own
   * SavedStateHandle or a shared AuthRepository is therefore set by the providers' bindings.
   */
  private final Provider<AuthRepository> authProvider;

  public ForgotPasswordViewModel_Factory(Provider<SavedStateHandle> savedStateProvider,
      Provider<AuthRepository> authProvider) {
    this.savedStateProvider = savedStateProvider;
    this.authProvider = authProvider;
  }

  @Override
  public ForgotPasswordViewModel get() {
    return newInstance(savedStateProvider.get(), authProvider.get());
  }

  public static ForgotPasswordViewModel_Factory create(
      Provider<SavedStateHandle> savedStateProvider, Provider<AuthRepository> authProvider) {
    return new ForgotPasswordViewModel_Factory(savedStateProvider, authProvider);
  }

  /**
   * get() also builds its result here, so a change to the constructor is matched in one place.
   * Callers holding ready values can construct the view model directly.
   */
  public static ForgotPasswordViewModel newInstance(SavedStateHandle savedState,
      AuthRepository auth) {
    return new ForgotPasswordViewModel(savedState, auth);
  }
}
