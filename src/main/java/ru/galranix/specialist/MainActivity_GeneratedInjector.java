/*
 * Implemented by ActivityC, which gives it the method that injects MainActivity's fields.
 */
package ru.galranix.specialist;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
