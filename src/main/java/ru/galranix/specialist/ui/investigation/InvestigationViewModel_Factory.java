/*
 * Builds InvestigationViewModel instances for Dagger from four injected providers. get() resolves
 * each provider and passes the values to newInstance, which calls the constructor in a fixed
 * order: saved state, API service, context, form repository. create only wraps the constructor, so
 * the dependency graph can hold one factory for this binding.
 */
package ru.galranix.specialist.ui.investigation;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.galranix.specialist.data.remote.ApiService;
import ru.galranix.specialist.data.repository.FormRepository;

public final class InvestigationViewModel_Factory implements Factory<InvestigationViewModel> {
  /**
   * Every provider is asked again on each get(). Whether two view models share a dependency is
   * therefore decided by that provider's own scope, not by this factory.
   */
  private final Provider<SavedStateHandle> savedStateProvider;

  private final Provider<ApiService> apiProvider;

  private final Provider<Context> contextProvider;

  private final Provider<FormRepository> formRepositoryProvider;

  public InvestigationViewModel_Factory(Provider<SavedStateHandle> savedStateProvider,
      Provider<ApiService> apiProvider, Provider<Context> contextProvider,
      Provider<FormRepository> formRepositoryProvider) {
    this.savedStateProvider = savedStateProvider;
    this.apiProvider = apiProvider;
    this.contextProvider = contextProvider;
    this.formRepositoryProvider = formRepositoryProvider;
  }

  @Override
  public InvestigationViewModel get() {
    return newInstance(savedStateProvider.get(), apiProvider.get(), contextProvider.get(), formRepositoryProvider.get());
  }

  public static InvestigationViewModel_Factory create(
      Provider<SavedStateHandle> savedStateProvider, Provider<ApiService> apiProvider,
      Provider<Context> contextProvider, Provider<FormRepository> formRepositoryProvider) {
    return new InvestigationViewModel_Factory(savedStateProvider, apiProvider, contextProvider, formRepositoryProvider);
  }

  /**
   * get() also builds its result here, so a change to the view model's constructor only needs to
   * be matched in this method and the providers list. Callers that already hold the values can
   * build the view model without going through providers.
   */
  public static InvestigationViewModel newInstance(SavedStateHandle savedState, ApiService api,
      Context context, FormRepository formRepository) {
    return new InvestigationViewModel(savedState, api, context, formRepository);
  }
}
