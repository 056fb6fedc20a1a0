/*
 * Registers MyRequestsViewModel under its class key in two map bindings. One maps the key to the
 * view model, and the other maps the same key to a constant true entry.
 */
package ru.galranix.specialist.ui.myrequests;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MyRequestsViewModel_HiltModules {
  private MyRequestsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MyRequestsViewModel.class)
    public abstract ViewModel binds(MyRequestsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MyRequestsViewModel.class)
    public static boolean provide() {
      // Always true, so this entry only marks that the key is present.
      return true;
    }
  }
}
