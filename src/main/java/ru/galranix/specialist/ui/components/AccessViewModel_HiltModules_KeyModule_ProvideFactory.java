/*
 * Wraps KeyModule.provide() as a Factory<Boolean>: create() returns one shared instance, and get()
 * boxes the constant true.
 */
package ru.galranix.specialist.ui.components;

import dagger.internal.Factory;

public final class AccessViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AccessViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AccessViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is created lazily, the first time create() reads this holder, and JVM class
   * initialisation runs that setup once.
   */
  private static final class InstanceHolder {
    private static final AccessViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AccessViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
