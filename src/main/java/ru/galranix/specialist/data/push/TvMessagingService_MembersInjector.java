/*
 * Fills the dependency fields of a TvMessagingService that has already been constructed. create
 * and the constructor store one provider per field. injectMembers asks each provider for a value
 * and passes it to a static setter that assigns the field directly. Because the fields are
 * assigned from this class, they can't be private in TvMessagingService.
 */
package ru.galranix.specialist.data.push;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.galranix.specialist.data.repository.ChatRepository;
import ru.galranix.specialist.data.repository.ExpenseRepository;
import ru.galranix.specialist.data.repository.MessagesRepository;

public final class TvMessagingService_MembersInjector implements MembersInjector<TvMessagingService> {
  private final Provider<PushTokenManager> pushTokenManagerProvider;

  private final Provider<ChatRepository> chatRepositoryProvider;

  private final Provider<ExpenseRepository> expenseRepositoryProvider;

  private final Provider<MessagesRepository> messagesRepositoryProvider;

  public TvMessagingService_MembersInjector(Provider<PushTokenManager> pushTokenManagerProvider,
      Provider<ChatRepository> chatRepositoryProvider,
      Provider<ExpenseRepository> expenseRepositoryProvider,
      Provider<MessagesRepository> messagesRepositoryProvider) {
    this.pushTokenManagerProvider = pushTokenManagerProvider;
    this.chatRepositoryProvider = chatRepositoryProvider;
    this.expenseRepositoryProvider = expenseRepositoryProvider;
    this.messagesRepositoryProvider = messagesRepositoryProvider;
  }

  public static MembersInjector<TvMessagingService> create(
      Provider<PushTokenManager> pushTokenManagerProvider,
      Provider<ChatRepository> chatRepositoryProvider,
      Provider<ExpenseRepository> expenseRepositoryProvider,
      Provider<MessagesRepository> messagesRepositoryProvider) {
    return new TvMessagingService_MembersInjector(pushTokenManagerProvider, chatRepositoryProvider, expenseRepositoryProvider, messagesRepositoryProvider);
  }

  /**
   * Resolves the four providers in a fixed order and assigns each result at once. Nothing is
   * cached, so calling this twice on one service replaces each field with whatever its provider
   * returns the second time.
   */
  @Override
  public void injectMembers(TvMessagingService instance) {
    injectPushTokenManager(instance, pushTokenManagerProvider.get());
    injectChatRepository(instance, chatRepositoryProvider.get());
    injectExpenseRepository(instance, expenseRepositoryProvider.get());
    injectMessagesRepository(instance, messagesRepositoryProvider.get());
  }

  /**
   * Public and static so one field can be set on its own with a given value. Each of the four
   * setters overwrites its field without checking for null or an earlier value.
   */
  public static void injectPushTokenManager(TvMessagingService instance,
      PushTokenManager pushTokenManager) {
    instance.pushTokenManager = pushTokenManager;
  }

  public static void injectChatRepository(TvMessagingService instance,
      ChatRepository chatRepository) {
    instance.chatRepository = chatRepository;
  }

  public static void injectExpenseRepository(TvMessagingService instance,
      ExpenseRepository expenseRepository) {
    instance.expenseRepository = expenseRepository;
  }

  public static void injectMessagesRepository(TvMessagingService instance,
      MessagesRepository messagesRepository) {
    instance.messagesRepository = messagesRepository;
  }
}
