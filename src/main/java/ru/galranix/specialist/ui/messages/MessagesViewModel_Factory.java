/*
 * Builds MessagesViewModel objects for the dependency graph. The factory holds the repository
 * provider, and each get call takes a repository from it and passes that repository to the
 * constructor through newInstance.
 */
package ru.galranix.specialist.ui.messages;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.galranix.specialist.data.repository.MessagesRepository;

public final class MessagesViewModel_Factory implements Factory<MessagesViewModel> {
  private final Provider<MessagesRepository> messagesRepositoryProvider;

  public MessagesViewModel_Factory(Provider<MessagesRepository> messagesRepositoryProvider) {
    this.messagesRepositoryProvider = messagesRepositoryProvider;
  }

  @Override
  public MessagesViewModel get() {
    // The provider is read on every call, not once at construction, so each new view model gets
    // whatever the provider yields at that moment.
    return newInstance(messagesRepositoryProvider.get());
  }

  public static MessagesViewModel_Factory create(
      Provider<MessagesRepository> messagesRepositoryProvider) {
    return new MessagesViewModel_Factory(messagesRepositoryProvider);
  }

  public static MessagesViewModel newInstance(MessagesRepository messagesRepository) {
    return new MessagesViewModel(messagesRepository);
  }
}
