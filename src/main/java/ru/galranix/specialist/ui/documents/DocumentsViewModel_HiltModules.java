/*
 * Registers DocumentsViewModel under its class key in two Dagger map bindings: a true marker from
 * KeyModule and, from BindsModule, the injected view model exposed as a plain ViewModel.
 */
package ru.galranix.specialist.ui.documents;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DocumentsViewModel_HiltModules {
  private DocumentsViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DocumentsViewModel.class)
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
    @LazyClassKey(DocumentsViewModel.class)
    public abstract ViewModel binds(DocumentsViewModel vm);
  }
}
