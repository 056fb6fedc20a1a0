/*
 * Supplies RefreshApi by passing the Retrofit from its provider to NetworkModule's refreshApi
 * method.
 */
package ru.galranix.specialist.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

import ru.galranix.specialist.data.remote.RefreshApi;

public final class NetworkModule_RefreshApiFactory implements Factory<RefreshApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_RefreshApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RefreshApi get() {
    return refreshApi(retrofitProvider.get());
  }

  public static NetworkModule_RefreshApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_RefreshApiFactory(retrofitProvider);
  }

  /**
   * The Retrofit passed in decides which HTTP client the RefreshApi calls go through, and a null
   * result from the module makes the null check throw.
   */
  public static RefreshApi refreshApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.refreshApi(retrofit));
  }
}
