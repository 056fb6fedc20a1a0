/*
 * Wraps KeyModule.provide() as a Factory<Boolean>: create() returns one shared instance, and get()
 * boxes the constant true.
 */
package ru.galranix.specialist.ui.components;

import dagger.internal.Factory;

public final class FormLockViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FormLockViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FormLockViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder delays building INSTANCE until create() first reads it, and JVM class
   * initialisation guarantees a single construction.
   */
  private static final class InstanceHolder {
    private static final FormLockViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FormLockViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
