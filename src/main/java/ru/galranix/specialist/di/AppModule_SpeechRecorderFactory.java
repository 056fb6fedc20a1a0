/*
 * Supplies a SpeechRecorder by passing the context from its provider to AppModule's speechRecorder
 * method.
 */
package ru.galranix.specialist.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.galranix.specialist.data.dictation.SpeechRecorder;

public final class AppModule_SpeechRecorderFactory implements Factory<SpeechRecorder> {
  private final Provider<Context> contextProvider;

  public AppModule_SpeechRecorderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SpeechRecorder get() {
    return speechRecorder(contextProvider.get());
  }

  public static AppModule_SpeechRecorderFactory create(Provider<Context> contextProvider) {
    return new AppModule_SpeechRecorderFactory(contextProvider);
  }

  /**
   * The module result goes through a null check, so a null return fails here with an exception
   * instead of reaching the code that asked for a SpeechRecorder.
   */
  public static SpeechRecorder speechRecorder(Context context) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.speechRecorder(context));
  }
}
