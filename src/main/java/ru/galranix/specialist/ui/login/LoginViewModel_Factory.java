/*
 * Builds LoginViewModel instances for Dagger from an auth repository provider and a password vault
 * provider. get() resolves both providers and passes the values to newInstance in constructor
 * order. create only wraps the constructor.
 */
package ru.galranix.specialist.ui.login;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.galranix.specialist.data.auth.PasswordVault;
import ru.galranix.specialist.data.repository.AuthRepository;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  /**
   * Queried again on every get(), like the repository provider. Whether each login view model sees
   * the same vault instance depends on how PasswordVault is scoped.
   */
  private final Provider<PasswordVault> passwordVaultProvider;

  public LoginViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<PasswordVault> passwordVaultProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.passwordVaultProvider = passwordVaultProvider;
  }

  @Override
  public LoginViewModel get() {
    return newInstance(authRepositoryProvider.get(), passwordVaultProvider.get());
  }

  public static LoginViewModel_Factory create(Provider<AuthRepository> authRepositoryProvider,
      Provider<PasswordVault> passwordVaultProvider) {
    return new LoginViewModel_Factory(authRepositoryProvider, passwordVaultProvider);
  }

  /**
   * get() also builds its result here, so the constructor's argument order is kept in a single
   * place.
   */
  public static LoginViewModel newInstance(AuthRepository authRepository,
      PasswordVault passwordVault) {
    return new LoginViewModel(authRepository, passwordVault);
  }
}
