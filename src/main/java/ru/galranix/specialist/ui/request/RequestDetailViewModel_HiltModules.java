/*
 * Makes RequestDetailViewModel reachable through Hilt. BindsModule adds it to a map of ViewModel
 * entries keyed by its class, and KeyModule stores true under the same key, marking the class as
 * one Hilt can build.
 */
package ru.galranix.specialist.ui.request;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RequestDetailViewModel_HiltModules {
  private RequestDetailViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(RequestDetailViewModel.class)
    public abstract ViewModel binds(RequestDetailViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(RequestDetailViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
