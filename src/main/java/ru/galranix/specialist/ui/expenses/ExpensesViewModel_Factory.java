/*
 * Builds an ExpensesViewModel for Dagger from four dependencies: a SavedStateHandle, the expense
 * and request repositories, and an Android Context. The constructor only stores one provider per
 * dependency. get() asks each provider in turn and hands the results to newInstance, which calls
 * the view model constructor with them in the same order. create() is a static shortcut for the
 * constructor.
 */
package ru.galranix.specialist.ui.expenses;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.galranix.specialist.data.repository.ExpenseRepository;
import ru.galranix.specialist.data.repository.RequestRepository;

public final class ExpensesViewModel_Factory implements Factory<ExpensesViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ExpenseRepository> expenseRepositoryProvider;

  private final Provider<RequestRepository> requestRepositoryProvider;

  private final Provider<Context> contextProvider;

  public ExpensesViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ExpenseRepository> expenseRepositoryProvider,
      Provider<RequestRepository> requestRepositoryProvider, Provider<Context> contextProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.expenseRepositoryProvider = expenseRepositoryProvider;
    this.requestRepositoryProvider = requestRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ExpensesViewModel get() {
    // All four providers are queried in constructor order before the view model is built, so if
    // any one throws, no instance is made.
    return newInstance(savedStateHandleProvider.get(), expenseRepositoryProvider.get(), requestRepositoryProvider.get(), contextProvider.get());
  }

  public static ExpensesViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ExpenseRepository> expenseRepositoryProvider,
      Provider<RequestRepository> requestRepositoryProvider, Provider<Context> contextProvider) {
    return new ExpensesViewModel_Factory(savedStateHandleProvider, expenseRepositoryProvider, requestRepositoryProvider, contextProvider);
  }

  /**
   * Takes values that are already resolved, so callers that hold them can build the view model
   * without providers.
   */
  public static ExpensesViewModel newInstance(SavedStateHandle savedStateHandle,
      ExpenseRepository expenseRepository, RequestRepository requestRepository, Context context) {
    return new ExpensesViewModel(savedStateHandle, expenseRepository, requestRepository, context);
  }
}
