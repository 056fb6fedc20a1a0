/*
 * Builds PdfViewerViewModel instances for Dagger by pulling a SavedStateHandle, an OkHttpClient
 * and a Context from three providers and passing them to the view model's constructor.
 * Construction goes through the static newInstance, so get() and any direct caller share one path.
 */
package ru.galranix.specialist.ui.pdf;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class PdfViewerViewModel_Factory implements Factory<PdfViewerViewModel> {
  private final Provider<SavedStateHandle> savedStateProvider;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Context> contextProvider;

  public PdfViewerViewModel_Factory(Provider<SavedStateHandle> savedStateProvider,
      Provider<OkHttpClient> clientProvider, Provider<Context> contextProvider) {
    this.savedStateProvider = savedStateProvider;
    this.clientProvider = clientProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public PdfViewerViewModel get() {
    // Each call asks all three providers again, left to right, and returns a new view model;
    // whether the dependencies themselves are shared depends on how those providers are scoped.
    return newInstance(savedStateProvider.get(), clientProvider.get(), contextProvider.get());
  }

  public static PdfViewerViewModel_Factory create(Provider<SavedStateHandle> savedStateProvider,
      Provider<OkHttpClient> clientProvider, Provider<Context> contextProvider) {
    return new PdfViewerViewModel_Factory(savedStateProvider, clientProvider, contextProvider);
  }

  public static PdfViewerViewModel newInstance(SavedStateHandle savedState, OkHttpClient client,
      Context context) {
    return new PdfViewerViewModel(savedState, client, context);
  }
}
