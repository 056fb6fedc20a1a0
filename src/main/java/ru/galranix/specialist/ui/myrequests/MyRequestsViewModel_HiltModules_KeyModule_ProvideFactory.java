/*
 * Exposes the key module's constant true flag as a Factory<Boolean>. create returns one shared
 * instance, and get boxes the result of the static provide.
 */
package ru.galranix.specialist.ui.myrequests;

import dagger.internal.Factory;

public final class MyRequestsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MyRequestsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MyRequestsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialized only when create first runs, so the single instance is built
   * lazily.
   */
  private static final class InstanceHolder {
    private static final MyRequestsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MyRequestsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
