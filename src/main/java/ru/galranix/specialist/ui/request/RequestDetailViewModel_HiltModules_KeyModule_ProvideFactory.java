/*
 * Supplies the boxed value of KeyModule.provide(), which is always true, through one shared
 * factory object. create() always returns that same instance, which the JVM builds on first use of
 * InstanceHolder.
 */
package ru.galranix.specialist.ui.request;

import dagger.internal.Factory;

public final class RequestDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RequestDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RequestDetailViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final RequestDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RequestDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
