/*
 * Supplies the Retrofit instance used for refresh calls, built from an OkHttpClient and a Gson
 * that are each taken from its provider. Which OkHttpClient arrives depends on the binding wired
 * into clientProvider, because this class does not choose one.
 */
package ru.galranix.specialist.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_RefreshRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Gson> gsonProvider;

  public NetworkModule_RefreshRetrofitFactory(Provider<OkHttpClient> clientProvider,
      Provider<Gson> gsonProvider) {
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit get() {
    return refreshRetrofit(clientProvider.get(), gsonProvider.get());
  }

  public static NetworkModule_RefreshRetrofitFactory create(Provider<OkHttpClient> clientProvider,
      Provider<Gson> gsonProvider) {
    return new NetworkModule_RefreshRetrofitFactory(clientProvider, gsonProvider);
  }

  /**
   * A null Retrofit from the module makes the null check throw before RefreshApi can be built on
   * it.
   */
  public static Retrofit refreshRetrofit(OkHttpClient client, Gson gson) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.refreshRetrofit(client, gson));
  }
}
