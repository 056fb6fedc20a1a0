/*
 * Creates ChatViewModel instances from five dependencies, including an Android Context. The
 * constructor stores one Provider per dependency. Each get() reads every provider once, in a fixed
 * order, and hands the values to newInstance, which calls the ChatViewModel constructor, so each
 * call produces a new view model. create() is the static way to build the factory from providers,
 * and newInstance accepts concrete values directly.
 */
package ru.galranix.specialist.ui.chat;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.galranix.specialist.data.repository.ChatRepository;
import ru.galranix.specialist.data.repository.MessagesRepository;
import ru.galranix.specialist.data.repository.RequestRepository;

public final class ChatViewModel_Factory implements Factory<ChatViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ChatRepository> chatRepositoryProvider;

  private final Provider<MessagesRepository> messagesRepositoryProvider;

  private final Provider<RequestRepository> requestRepositoryProvider;

  /**
   * The Context handed to the view model is whatever the graph binds for Context; this factory
   * does not choose which one.
   */
  private final Provider<Context> contextProvider;

  public ChatViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ChatRepository> chatRepositoryProvider,
      Provider<MessagesRepository> messagesRepositoryProvider,
      Provider<RequestRepository> requestRepositoryProvider, Provider<Context> contextProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.chatRepositoryProvider = chatRepositoryProvider;
    this.messagesRepositoryProvider = messagesRepositoryProvider;
    this.requestRepositoryProvider = requestRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ChatViewModel get() {
    // The order must stay SavedStateHandle, ChatRepository, MessagesRepository, RequestRepository,
    // Context to match the ChatViewModel constructor.
    return newInstance(savedStateHandleProvider.get(), chatRepositoryProvider.get(), messagesRepositoryProvider.get(), requestRepositoryProvider.get(), contextProvider.get());
  }

  public static ChatViewModel_Factory create(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ChatRepository> chatRepositoryProvider,
      Provider<MessagesRepository> messagesRepositoryProvider,
      Provider<RequestRepository> requestRepositoryProvider, Provider<Context> contextProvider) {
    return new ChatViewModel_Factory(savedStateHandleProvider, chatRepositoryProvider, messagesRepositoryProvider, requestRepositoryProvider, contextProvider);
  }

  public static ChatViewModel newInstance(SavedStateHandle savedStateHandle,
      ChatRepository chatRepository, MessagesRepository messagesRepository,
      RequestRepository requestRepository, Context context) {
    return new ChatViewModel(savedStateHandle, chatRepository, messagesRepository, requestRepository, context);
  }
}
