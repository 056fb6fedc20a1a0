/*
 * Creates MyRequestsViewModel from request, chat and form repositories that come through
 * providers. create wraps the three providers in a factory. get resolves the providers in that
 * order and passes the results to newInstance, which callers can also use directly when they
 * already hold the repositories.
 */
package ru.galranix.specialist.ui.myrequests;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.galranix.specialist.data.repository.ChatRepository;
import ru.galranix.specialist.data.repository.FormRepository;
import ru.galranix.specialist.data.repository.RequestRepository;

public final class MyRequestsViewModel_Factory implements Factory<MyRequestsViewModel> {
  private final Provider<RequestRepository> repositoryProvider;

  private final Provider<ChatRepository> chatRepositoryProvider;

  private final Provider<FormRepository> formRepositoryProvider;

  public MyRequestsViewModel_Factory(Provider<RequestRepository> repositoryProvider,
      Provider<ChatRepository> chatRepositoryProvider,
      Provider<FormRepository> formRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.chatRepositoryProvider = chatRepositoryProvider;
    this.formRepositoryProvider = formRepositoryProvider;
  }

  @Override
  public MyRequestsViewModel get() {
    // Providers are resolved in the constructor's parameter order. If one throws, the call stops
    // and no view model is built.
    return newInstance(repositoryProvider.get(), chatRepositoryProvider.get(), formRepositoryProvider.get());
  }

  public static MyRequestsViewModel_Factory create(Provider<RequestRepository> repositoryProvider,
      Provider<ChatRepository> chatRepositoryProvider,
      Provider<FormRepository> formRepositoryProvider) {
    return new MyRequestsViewModel_Factory(repositoryProvider, chatRepositoryProvider, formRepositoryProvider);
  }

  public static MyRequestsViewModel newInstance(RequestRepository repository,
      ChatRepository chatRepository, FormRepository formRepository) {
    // Static and free of any provider, so it only forwards the three arguments to the constructor.
    return new MyRequestsViewModel(repository, chatRepository, formRepository);
  }
}
