/*
 * Creates CaptureViewModel instances from four dependencies. The constructor stores one Provider
 * for each. Every get() reads all four providers once, in order, and passes the values to
 * newInstance, which calls the CaptureViewModel constructor, so each call returns a new view
 * model. create() builds the factory from providers, and newInstance is used when concrete values
 * are already available.
 */
package ru.galranix.specialist.ui.capture;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.galranix.specialist.capture.LocationProvider;
import ru.galranix.specialist.data.repository.MediaRepository;
import ru.galranix.specialist.data.repository.RequestRepository;

public final class CaptureViewModel_Factory implements Factory<CaptureViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<RequestRepository> requestRepositoryProvider;

  private final Provider<MediaRepository> mediaRepositoryProvider;

  /**
   * Unlike the other fields, this name lacks the Provider suffix. It holds a Provider of
   * LocationProvider, so locationProvider.get() yields the LocationProvider itself.
   */
  private final Provider<LocationProvider> locationProvider;

  public CaptureViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<RequestRepository> requestRepositoryProvider,
      Provider<MediaRepository> mediaRepositoryProvider,
      Provider<LocationProvider> locationProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.requestRepositoryProvider = requestRepositoryProvider;
    this.mediaRepositoryProvider = mediaRepositoryProvider;
    this.locationProvider = locationProvider;
  }

  @Override
  public CaptureViewModel get() {
    // The order must stay SavedStateHandle, RequestRepository, MediaRepository, LocationProvider
    // to match the constructor's parameters.
    return newInstance(savedStateHandleProvider.get(), requestRepositoryProvider.get(), mediaRepositoryProvider.get(), locationProvider.get());
  }

  public static CaptureViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<RequestRepository> requestRepositoryProvider,
      Provider<MediaRepository> mediaRepositoryProvider,
      Provider<LocationProvider> locationProvider) {
    return new CaptureViewModel_Factory(savedStateHandleProvider, requestRepositoryProvider, mediaRepositoryProvider, locationProvider);
  }

  public static CaptureViewModel newInstance(SavedStateHandle savedStateHandle,
      RequestRepository requestRepository, MediaRepository mediaRepository,
      LocationProvider locationProvider) {
    return new CaptureViewModel(savedStateHandle, requestRepository, mediaRepository, locationProvider);
  }
}
