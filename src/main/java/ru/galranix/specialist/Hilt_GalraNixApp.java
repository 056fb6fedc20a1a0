/*
 * Holds the application's singleton dependency component and fills GalraNixApp's fields from it
 * once, at the start of onCreate. The component is built through the supplier, with the
 * application itself as its context module. componentManager and generatedComponent both hand out
 * that one manager and its component.
 */
package ru.galranix.specialist;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base class of GalraNixApp that Hilt's bytecode step would put in place of Application. It owns
 * the singleton component and injects the application in onCreate, before the subclass body runs.
 */
public abstract class Hilt_GalraNixApp extends Application implements GeneratedComponentManagerHolder {
  /**
   * Guards hiltInternalInject, so a second call, for example from a subclass override, leaves the
   * fields as first written.
   */
  private boolean injected = false;

  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerGalraNixApp_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_GalraNixApp.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    if (!injected) {
      // The flag is set before the injection call, so if injecting throws, a later call does not
      // try again.
      injected = true;
      // Safe because GalraNixApp is the only subclass.
      ((GalraNixApp_GeneratedInjector) generatedComponent()).injectGalraNixApp(UnsafeCasts.<GalraNixApp>unsafeCast(this));
    }
  }
}
