/*
 * Exposes KeyModule's constant true as a Dagger Factory of Boolean, boxing the primitive on every
 * get() call.
 */
package ru.galranix.specialist.ui.investigation;

import dagger.internal.Factory;

public final class InvestigationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static InvestigationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return InvestigationViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Uses the holder-class idiom: the single instance is created on the first create() call, and
   * JVM class initialisation makes that lazy creation thread-safe.
   */
  private static final class InstanceHolder {
    private static final InvestigationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new InvestigationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
