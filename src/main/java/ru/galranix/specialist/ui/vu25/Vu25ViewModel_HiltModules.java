/*
 * Lists Vu25ViewModel with Hilt under its class key. BindsModule contributes it to the map of
 * ViewModel bindings, and KeyModule contributes true to the key map so the lookup sees the class
 * as injectable.
 */
package ru.galranix.specialist.ui.vu25;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class Vu25ViewModel_HiltModules {
  private Vu25ViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(Vu25ViewModel.class)
    public abstract ViewModel binds(Vu25ViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(Vu25ViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
