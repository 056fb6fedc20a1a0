package ru.galranix.specialist.ui.poa;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Holder for the Hilt modules that register PoaViewModel by class key; it cannot be instantiated.
 */
public final class PoaViewModel_HiltModules {
  private PoaViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * Adds PoaViewModel to the ViewModel multibinding map under its class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(PoaViewModel.class)
    public abstract ViewModel binds(PoaViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Records PoaViewModel's class key in a boolean map; the returned value is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(PoaViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
