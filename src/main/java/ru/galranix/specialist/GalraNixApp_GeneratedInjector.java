/*
 * Implemented by SingletonC so the root component can inject GalraNixApp's fields.
 */
package ru.galranix.specialist;

public interface GalraNixApp_GeneratedInjector {
  void injectGalraNixApp(GalraNixApp galraNixApp);
}
