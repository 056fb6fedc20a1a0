package ru.galranix.specialist.ui.poa;

import dagger.internal.Factory;

/**
 * Stateless provider of the PoaViewModel key flag, kept as a single shared instance.
 */
public final class PoaViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PoaViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PoaViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is created lazily on first create() call, and class initialization guards it across
   * threads.
   */
  private static final class InstanceHolder {
    private static final PoaViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PoaViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
