/*
 * Places ReferralsViewModel in Dagger's ViewModel map through BindsModule and in a boolean map
 * through KeyModule, both under the same lazy class key.
 */
package ru.galranix.specialist.ui.referrals;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ReferralsViewModel_HiltModules {
  private ReferralsViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * Declares the mapping only; Dagger supplies the ReferralsViewModel from its own binding for
     * that type.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ReferralsViewModel.class)
    public abstract ViewModel binds(ReferralsViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ReferralsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
