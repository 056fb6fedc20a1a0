/*
 * Registers InvestigationViewModel with Hilt's view model maps. KeyModule adds the class key with
 * a constant true value, so only the presence of the key carries information. BindsModule maps the
 * same key to the view model itself, typed as ViewModel.
 */
package ru.galranix.specialist.ui.investigation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class InvestigationViewModel_HiltModules {
  private InvestigationViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(InvestigationViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(InvestigationViewModel.class)
    public abstract ViewModel binds(InvestigationViewModel vm);
  }
}
