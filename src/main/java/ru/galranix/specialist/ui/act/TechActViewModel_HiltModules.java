/*
 * Adds TechActViewModel to two multibinding maps keyed by class. BindsModule maps the key to the
 * view model typed as ViewModel, and KeyModule maps the same key to a Boolean.
 */
package ru.galranix.specialist.ui.act;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TechActViewModel_HiltModules {
  private TechActViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TechActViewModel.class)
    public abstract ViewModel binds(TechActViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TechActViewModel.class)
    public static boolean provide() {
      // The value is constant true, so the entry carries meaning only through its key.
      return true;
    }
  }
}
