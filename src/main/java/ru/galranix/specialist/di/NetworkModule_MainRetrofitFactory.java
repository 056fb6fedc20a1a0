/*
 * Supplies the main Retrofit instance from an OkHttpClient and a Gson, each taken from its
 * provider. Which OkHttpClient arrives depends on the binding wired into clientProvider, because
 * this class does not choose between the clients.
 */
package ru.galranix.specialist.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_MainRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Gson> gsonProvider;

  public NetworkModule_MainRetrofitFactory(Provider<OkHttpClient> clientProvider,
      Provider<Gson> gsonProvider) {
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit get() {
    return mainRetrofit(clientProvider.get(), gsonProvider.get());
  }

  public static NetworkModule_MainRetrofitFactory create(Provider<OkHttpClient> clientProvider,
      Provider<Gson> gsonProvider) {
    return new NetworkModule_MainRetrofitFactory(clientProvider, gsonProvider);
  }

  /**
   * A null Retrofit from the module makes the null check throw here instead of reaching the API
   * factories that depend on it.
   */
  public static Retrofit mainRetrofit(OkHttpClient client, Gson gson) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.mainRetrofit(client, gson));
  }
}
