/*
 * Registers ExpensesViewModel in two Dagger maps keyed by its class: KeyModule contributes a true
 * marker, and BindsModule contributes the injected instance as a ViewModel.
 */
package ru.galranix.specialist.ui.expenses;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ExpensesViewModel_HiltModules {
  private ExpensesViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ExpensesViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The map value is the argument itself, so no body is needed.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ExpensesViewModel.class)
    public abstract ViewModel binds(ExpensesViewModel vm);
  }
}
