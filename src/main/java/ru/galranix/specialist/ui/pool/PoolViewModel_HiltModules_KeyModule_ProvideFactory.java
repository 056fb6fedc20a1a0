/*
 * Wraps KeyModule's constant true for PoolViewModel in a Dagger Factory; get() boxes it as a
 * Boolean and create() hands out one shared instance built on first use.
 */
package ru.galranix.specialist.ui.pool;

import dagger.internal.Factory;

public final class PoolViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PoolViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PoolViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final PoolViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PoolViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
