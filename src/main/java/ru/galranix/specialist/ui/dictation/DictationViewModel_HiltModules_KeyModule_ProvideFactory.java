/*
 * Exposes KeyModule's constant true marker as a stateless Dagger factory, so create() returns one
 * shared instance.
 */
package ru.galranix.specialist.ui.dictation;

import dagger.internal.Factory;

public final class DictationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DictationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DictationViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder delays building that instance until create() first loads it, and JVM class
   * initialization makes this thread-safe.
   */
  private static final class InstanceHolder {
    private static final DictationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DictationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
