/*
 * Supplies a LocationProvider by passing the context from its provider to AppModule's
 * locationProvider method.
 */
package ru.galranix.specialist.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.galranix.specialist.capture.LocationProvider;

public final class AppModule_LocationProviderFactory implements Factory<LocationProvider> {
  private final Provider<Context> contextProvider;

  public AppModule_LocationProviderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LocationProvider get() {
    return locationProvider(contextProvider.get());
  }

  public static AppModule_LocationProviderFactory create(Provider<Context> contextProvider) {
    return new AppModule_LocationProviderFactory(contextProvider);
  }

  /**
   * The module result goes through a null check, so a null return fails here with an exception
   * instead of reaching the code that asked for a LocationProvider.
   */
  public static LocationProvider locationProvider(Context context) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.locationProvider(context));
  }
}
