/*
 * Builds AuthRepository objects for Dagger from seven collaborators: ApiService, TokenStore,
 * PushTokenManager, AccessRepository, PasswordVault, ChatRepository and MessagesRepository. create
 * and the constructor only store the providers. Each get call resolves all seven in the order of
 * the AuthRepository constructor and passes them to newInstance. Several of these collaborators
 * are objects with factories of their own. Building one AuthRepository can therefore build those
 * as well, unless their providers return shared instances.
 */
package ru.galranix.specialist.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.galranix.specialist.data.auth.PasswordVault;
import ru.galranix.specialist.data.auth.TokenStore;
import ru.galranix.specialist.data.push.PushTokenManager;
import ru.galranix.specialist.data.remote.ApiService;

public final class AuthRepository_Factory implements Factory<AuthRepository> {
  private final Provider<ApiService> apiProvider;

  private final Provider<TokenStore> tokenStoreProvider;

  private final Provider<PushTokenManager> pushTokenManagerProvider;

  private final Provider<AccessRepository> accessRepositoryProvider;

  private final Provider<PasswordVault> passwordVaultProvider;

  private final Provider<ChatRepository> chatRepositoryProvider;

  private final Provider<MessagesRepository> messagesRepositoryProvider;

  public AuthRepository_Factory(Provider<ApiService> apiProvider,
      Provider<TokenStore> tokenStoreProvider, Provider<PushTokenManager> pushTokenManagerProvider,
      Provider<AccessRepository> accessRepositoryProvider,
      Provider<PasswordVault> passwordVaultProvider, Provider<ChatRepository> chatRepositoryProvider,
      Provider<MessagesRepository> messagesRepositoryProvider) {
    this.apiProvider = apiProvider;
    this.tokenStoreProvider = tokenStoreProvider;
    this.pushTokenManagerProvider = pushTokenManagerProvider;
    this.accessRepositoryProvider = accessRepositoryProvider;
    this.passwordVaultProvider = passwordVaultProvider;
    this.chatRepositoryProvider = chatRepositoryProvider;
    this.messagesRepositoryProvider = messagesRepositoryProvider;
  }

  @Override
  public AuthRepository get() {
    // Providers are called left to right. If one throws, the later ones are never called and no
    // AuthRepository is built.
    return newInstance(apiProvider.get(), tokenStoreProvider.get(), pushTokenManagerProvider.get(), accessRepositoryProvider.get(), passwordVaultProvider.get(), chatRepositoryProvider.get(), messagesRepositoryProvider.get());
  }

  public static AuthRepository_Factory create(Provider<ApiService> apiProvider,
      Provider<TokenStore> tokenStoreProvider, Provider<PushTokenManager> pushTokenManagerProvider,
      Provider<AccessRepository> accessRepositoryProvider,
      Provider<PasswordVault> passwordVaultProvider, Provider<ChatRepository> chatRepositoryProvider,
      Provider<MessagesRepository> messagesRepositoryProvider) {
    return new AuthRepository_Factory(apiProvider, tokenStoreProvider, pushTokenManagerProvider, accessRepositoryProvider, passwordVaultProvider, chatRepositoryProvider, messagesRepositoryProvider);
  }

  /**
   * Every parameter has a distinct type, so a misordered call fails to compile rather than wiring
   * the wrong object.
   */
  public static AuthRepository newInstance(ApiService api, TokenStore tokenStore,
      PushTokenManager pushTokenManager, AccessRepository accessRepository,
      PasswordVault passwordVault, ChatRepository chatRepository,
      MessagesRepository messagesRepository) {
    return new AuthRepository(api, tokenStore, pushTokenManager, accessRepository, passwordVault, chatRepository, messagesRepository);
  }
}
