/*
 * Fills MainActivity's two injected fields from providers held since construction. Each
 * injectMembers call asks both providers again, and the static setters write straight into the
 * activity's non-private fields.
 */
package ru.galranix.specialist;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.galranix.specialist.data.auth.PasswordVault;
import ru.galranix.specialist.data.push.DeepLinkBus;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<DeepLinkBus> deepLinkBusProvider;

  private final Provider<PasswordVault> passwordVaultProvider;

  public MainActivity_MembersInjector(Provider<DeepLinkBus> deepLinkBusProvider,
      Provider<PasswordVault> passwordVaultProvider) {
    this.deepLinkBusProvider = deepLinkBusProvider;
    this.passwordVaultProvider = passwordVaultProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<DeepLinkBus> deepLinkBusProvider,
      Provider<PasswordVault> passwordVaultProvider) {
    return new MainActivity_MembersInjector(deepLinkBusProvider, passwordVaultProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Sets deepLinkBus first, then passwordVault. Whether each get returns a shared or a new
    // instance depends on that binding's scope.
    injectDeepLinkBus(instance, deepLinkBusProvider.get());
    injectPasswordVault(instance, passwordVaultProvider.get());
  }

  /**
   * Static, so a component that already holds a resolved instance can set the field without a
   * provider.
   */
  public static void injectDeepLinkBus(MainActivity instance, DeepLinkBus deepLinkBus) {
    instance.deepLinkBus = deepLinkBus;
  }

  public static void injectPasswordVault(MainActivity instance, PasswordVault passwordVault) {
    instance.passwordVault = passwordVault;
  }
}
