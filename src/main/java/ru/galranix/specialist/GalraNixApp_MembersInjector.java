/*
 * Writes the two dependencies of a GalraNixApp into its fields. injectMembers draws one fresh
 * value from each provider on every call and hands it to the static setters, the worker factory
 * first and then the client. The static setters also let a caller inject values it already holds,
 * without any provider.
 */
package ru.galranix.specialist;

import androidx.hilt.work.HiltWorkerFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Field injector for GalraNixApp. It writes the workerFactory and authedClient fields directly, so
 * those fields must not be private.
 */
public final class GalraNixApp_MembersInjector implements MembersInjector<GalraNixApp> {
  /**
   * A provider is asked for a value only inside injectMembers, so building the injector creates no
   * factory or client yet.
   */
  private final Provider<HiltWorkerFactory> workerFactoryProvider;

  private final Provider<OkHttpClient> authedClientProvider;

  public GalraNixApp_MembersInjector(Provider<HiltWorkerFactory> workerFactoryProvider,
      Provider<OkHttpClient> authedClientProvider) {
    this.workerFactoryProvider = workerFactoryProvider;
    this.authedClientProvider = authedClientProvider;
  }

  /**
   * Only stores the two providers; no value is drawn from them here.
   */
  public static MembersInjector<GalraNixApp> create(
      Provider<HiltWorkerFactory> workerFactoryProvider,
      Provider<OkHttpClient> authedClientProvider) {
    return new GalraNixApp_MembersInjector(workerFactoryProvider, authedClientProvider);
  }

  @Override
  public void injectMembers(GalraNixApp instance) {
    injectWorkerFactory(instance, workerFactoryProvider.get());
    injectAuthedClient(instance, authedClientProvider.get());
  }

  /**
   * A plain field write with no null check, so a null factory is stored as given.
   */
  public static void injectWorkerFactory(GalraNixApp instance, HiltWorkerFactory workerFactory) {
    instance.workerFactory = workerFactory;
  }

  /**
   * The client is the @Named("main") binding, the one ApiService also uses.
   */
  public static void injectAuthedClient(GalraNixApp instance, OkHttpClient authedClient) {
    instance.authedClient = authedClient;
  }
}
