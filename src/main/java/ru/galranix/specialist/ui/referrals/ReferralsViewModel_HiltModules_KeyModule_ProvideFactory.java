/*
 * Serves the constant true from ReferralsViewModel's KeyModule as a Dagger Factory of Boolean, via
 * one instance created lazily in a holder class.
 */
package ru.galranix.specialist.ui.referrals;

import dagger.internal.Factory;

public final class ReferralsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ReferralsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Static so the value can be read without a factory instance.
   */
  public static boolean provide() {
    return ReferralsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ReferralsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReferralsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
