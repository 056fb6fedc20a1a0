/*
 * Creates FormLockViewModel instances from a SavedStateHandle and a RequestRepository. The
 * constructor keeps a Provider for each. Every get() reads both providers once and passes the
 * values to newInstance, which calls the constructor, so each call returns a new view model.
 * create() builds the factory from providers, and newInstance takes concrete values directly.
 */
package ru.galranix.specialist.ui.components;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.galranix.specialist.data.repository.RequestRepository;

public final class FormLockViewModel_Factory implements Factory<FormLockViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<RequestRepository> requestRepositoryProvider;

  public FormLockViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<RequestRepository> requestRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.requestRepositoryProvider = requestRepositoryProvider;
  }

  @Override
  public FormLockViewModel get() {
    // The argument order must match newInstance and the constructor: SavedStateHandle first, then
    // RequestRepository.
    return newInstance(savedStateHandleProvider.get(), requestRepositoryProvider.get());
  }

  public static FormLockViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<RequestRepository> requestRepositoryProvider) {
    return new FormLockViewModel_Factory(savedStateHandleProvider, requestRepositoryProvider);
  }

  public static FormLockViewModel newInstance(SavedStateHandle savedStateHandle,
      RequestRepository requestRepository) {
    return new FormLockViewModel(savedStateHandle, requestRepository);
  }
}
