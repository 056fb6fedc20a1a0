/*
 * Registers FinanceViewModel in two class-keyed Dagger maps: a constant true marker from
 * KeyModule, and from BindsModule the injected instance typed as ViewModel.
 */
package ru.galranix.specialist.ui.finance;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FinanceViewModel_HiltModules {
  private FinanceViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(FinanceViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The parameter is bound directly as the map value.
     */
    @Binds
    @IntoMap
    @LazyClassKey(FinanceViewModel.class)
    public abstract ViewModel binds(FinanceViewModel vm);
  }
}
