/*
 * Builds MessagesRepository objects for Dagger from an ApiService, a TokenStore and a
 * ChatRepository. get resolves the three providers in that order and passes them to newInstance.
 * ChatRepository comes through its own provider, so a call here may build one unless that provider
 * returns a shared instance. The same ChatRepository provider type also feeds
 * AuthRepository_Factory and TvMessagingService_MembersInjector.
 */
package ru.galranix.specialist.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.galranix.specialist.data.auth.TokenStore;
import ru.galranix.specialist.data.remote.ApiService;

public final class MessagesRepository_Factory implements Factory<MessagesRepository> {
  private final Provider<ApiService> apiProvider;

  private final Provider<TokenStore> tokenStoreProvider;

  private final Provider<ChatRepository> chatRepositoryProvider;

  public MessagesRepository_Factory(Provider<ApiService> apiProvider,
      Provider<TokenStore> tokenStoreProvider, Provider<ChatRepository> chatRepositoryProvider) {
    this.apiProvider = apiProvider;
    this.tokenStoreProvider = tokenStoreProvider;
    this.chatRepositoryProvider = chatRepositoryProvider;
  }

  @Override
  public MessagesRepository get() {
    return newInstance(apiProvider.get(), tokenStoreProvider.get(), chatRepositoryProvider.get());
  }

  public static MessagesRepository_Factory create(Provider<ApiService> apiProvider,
      Provider<TokenStore> tokenStoreProvider, Provider<ChatRepository> chatRepositoryProvider) {
    return new MessagesRepository_Factory(apiProvider, tokenStoreProvider, chatRepositoryProvider);
  }

  public static MessagesRepository newInstance(ApiService api, TokenStore tokenStore,
      ChatRepository chatRepository) {
    return new MessagesRepository(api, tokenStore, chatRepository);
  }
}
