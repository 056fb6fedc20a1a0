/*
 * Wraps KeyModule.provide() as a Factory<Boolean>: create() returns one shared instance, and get()
 * boxes the constant true.
 */
package ru.galranix.specialist.ui.act;

import dagger.internal.Factory;

public final class TechActViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TechActViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TechActViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class defers building INSTANCE until create() first reads it, relying on JVM class
   * initialisation to run that setup once.
   */
  private static final class InstanceHolder {
    private static final TechActViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TechActViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
