/*
 * Builds a DictationViewModel for Dagger: each get() call asks the stored providers for an
 * ApiService and a SpeechRecorder and passes them through newInstance to the constructor, while
 * create() only wraps the providers.
 */
package ru.galranix.specialist.ui.dictation;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.galranix.specialist.data.dictation.SpeechRecorder;
import ru.galranix.specialist.data.remote.ApiService;

public final class DictationViewModel_Factory implements Factory<DictationViewModel> {
  private final Provider<ApiService> apiProvider;

  private final Provider<SpeechRecorder> recorderProvider;

  public DictationViewModel_Factory(Provider<ApiService> apiProvider,
      Provider<SpeechRecorder> recorderProvider) {
    this.apiProvider = apiProvider;
    this.recorderProvider = recorderProvider;
  }

  @Override
  public DictationViewModel get() {
    // The providers are queried in constructor-argument order, API first and recorder second.
    return newInstance(apiProvider.get(), recorderProvider.get());
  }

  public static DictationViewModel_Factory create(Provider<ApiService> apiProvider,
      Provider<SpeechRecorder> recorderProvider) {
    return new DictationViewModel_Factory(apiProvider, recorderProvider);
  }

  public static DictationViewModel newInstance(ApiService api, SpeechRecorder recorder) {
    return new DictationViewModel(api, recorder);
  }
}
