/*
 * Supplies UpdateRepository instances built from a context, an HTTP client and a JSON serializer,
 * each taken from its provider when get runs.
 */
package ru.galranix.specialist.data.update;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class UpdateRepository_Factory implements Factory<UpdateRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Gson> gsonProvider;

  public UpdateRepository_Factory(Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider) {
    this.contextProvider = contextProvider;
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
  }

  /**
   * Each call builds a new UpdateRepository and reads each of the three providers once.
   */
  @Override
  public UpdateRepository get() {
    return newInstance(contextProvider.get(), clientProvider.get(), gsonProvider.get());
  }

  public static UpdateRepository_Factory create(Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider) {
    return new UpdateRepository_Factory(contextProvider, clientProvider, gsonProvider);
  }

  /**
   * Static path for callers that already hold the three dependencies, so no providers are
   * involved; the argument order follows the repository constructor.
   */
  public static UpdateRepository newInstance(Context context, OkHttpClient client, Gson gson) {
    return new UpdateRepository(context, client, gson);
  }
}
