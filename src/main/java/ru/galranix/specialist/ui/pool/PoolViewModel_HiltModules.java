/*
 * Adds PoolViewModel to two Dagger maps keyed by its class: the ViewModel map via BindsModule and
 * a boolean map via KeyModule, whose value is always true.
 */
package ru.galranix.specialist.ui.pool;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PoolViewModel_HiltModules {
  private PoolViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PoolViewModel.class)
    public abstract ViewModel binds(PoolViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PoolViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
