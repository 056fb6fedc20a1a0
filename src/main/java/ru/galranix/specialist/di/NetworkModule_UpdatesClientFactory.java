/*
 * Supplies the OkHttpClient from NetworkModule's updatesClient method, which takes no arguments,
 * so none of the injected interceptors are passed to it.
 */
package ru.galranix.specialist.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class NetworkModule_UpdatesClientFactory implements Factory<OkHttpClient> {
  @Override
  public OkHttpClient get() {
    return updatesClient();
  }

  /**
   * Returns one shared factory that the holder class creates on first access.
   */
  public static NetworkModule_UpdatesClientFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Asks the module on every call, and a null client makes the null check throw.
   */
  public static OkHttpClient updatesClient() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.updatesClient());
  }

  private static final class InstanceHolder {
    private static final NetworkModule_UpdatesClientFactory INSTANCE = new NetworkModule_UpdatesClientFactory();
  }
}
