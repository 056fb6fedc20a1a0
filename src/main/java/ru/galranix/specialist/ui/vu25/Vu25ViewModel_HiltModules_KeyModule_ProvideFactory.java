/*
 * Exposes KeyModule.provide() as a Factory of Boolean that always yields true. create() returns
 * one shared instance, made when InstanceHolder is first loaded rather than when this class is.
 */
package ru.galranix.specialist.ui.vu25;

import dagger.internal.Factory;

public final class Vu25ViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static Vu25ViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return Vu25ViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final Vu25ViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new Vu25ViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
