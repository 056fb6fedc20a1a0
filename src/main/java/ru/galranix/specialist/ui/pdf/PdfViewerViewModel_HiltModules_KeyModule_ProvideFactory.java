/*
 * Supplies the constant true from KeyModule.provide() as a Dagger Factory of Boolean, shared
 * through one lazily created instance.
 */
package ru.galranix.specialist.ui.pdf;

import dagger.internal.Factory;

public final class PdfViewerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PdfViewerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PdfViewerViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Class initialisation creates INSTANCE on the first create() call, once and thread-safely under
   * the JVM's class initialisation rules.
   */
  private static final class InstanceHolder {
    private static final PdfViewerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PdfViewerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
