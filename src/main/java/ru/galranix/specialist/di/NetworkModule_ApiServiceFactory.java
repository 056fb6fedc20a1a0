package ru.galranix.specialist.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

import ru.galranix.specialist.data.remote.ApiService;

/**
 * Builds ApiService from the main Retrofit, so every call goes through the authenticated client.
 */
public final class NetworkModule_ApiServiceFactory implements Factory<ApiService> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ApiServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApiService get() {
    return apiService(retrofitProvider.get());
  }

  public static NetworkModule_ApiServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ApiServiceFactory(retrofitProvider);
  }

  public static ApiService apiService(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.apiService(retrofit));
  }
}
