/*
 * Builds LocationViewModel instances for Dagger from a specialist repository provider and a
 * location provider. get() resolves both and passes them through newInstance in constructor order,
 * while create only wraps the constructor.
 */
package ru.galranix.specialist.ui.location;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.galranix.specialist.capture.LocationProvider;
import ru.galranix.specialist.data.repository.SpecialistRepository;

public final class LocationViewModel_Factory implements Factory<LocationViewModel> {
  private final Provider<SpecialistRepository> repoProvider;

  /**
   * Holds a javax.inject Provider that yields the app's LocationProvider type. Both providers are
   * queried on every get(), so whether instances are shared depends on their scope.
   */
  private final Provider<LocationProvider> locationProvider;

  public LocationViewModel_Factory(Provider<SpecialistRepository> repoProvider,
      Provider<LocationProvider> locationProvider) {
    this.repoProvider = repoProvider;
    this.locationProvider = locationProvider;
  }

  @Override
  public LocationViewModel get() {
    return newInstance(repoProvider.get(), locationProvider.get());
  }

  public static LocationViewModel_Factory create(Provider<SpecialistRepository> repoProvider,
      Provider<LocationProvider> locationProvider) {
    return new LocationViewModel_Factory(repoProvider, locationProvider);
  }

  public static LocationViewModel newInstance(SpecialistRepository repo,
      LocationProvider locationProvider) {
    return new LocationViewModel(repo, locationProvider);
  }
}
