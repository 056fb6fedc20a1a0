/*
 * Adds FormLockViewModel to two multibinding maps keyed by class. BindsModule maps the key to the
 * view model typed as ViewModel, and KeyModule maps the same key to a Boolean.
 */
package ru.galranix.specialist.ui.components;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FormLockViewModel_HiltModules {
  private FormLockViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(FormLockViewModel.class)
    public abstract ViewModel binds(FormLockViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(FormLockViewModel.class)
    public static boolean provide() {
      // The value is constant true, so only the presence of the key carries information.
      return true;
    }
  }
}
