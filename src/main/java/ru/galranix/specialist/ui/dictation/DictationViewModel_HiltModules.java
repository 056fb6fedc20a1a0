/*
 * Registers DictationViewModel in two class-keyed Dagger maps: KeyModule adds a true marker entry,
 * and BindsModule maps the same key to the injected instance typed as ViewModel.
 */
package ru.galranix.specialist.ui.dictation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DictationViewModel_HiltModules {
  /**
   * The private constructor keeps this holder uninstantiable; only its nested modules are used.
   */
  private DictationViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DictationViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(DictationViewModel.class)
    public abstract ViewModel binds(DictationViewModel vm);
  }
}
