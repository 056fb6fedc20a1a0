/*
 * Supplies the HTTP logging interceptor built by NetworkModule, which needs no inputs.
 */
package ru.galranix.specialist.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkModule_LoggingFactory implements Factory<HttpLoggingInterceptor> {
  @Override
  public HttpLoggingInterceptor get() {
    return logging();
  }

  /**
   * Returns one shared factory that the holder class creates on first access.
   */
  public static NetworkModule_LoggingFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Asks the module on every call; a null interceptor makes the null check throw.
   */
  public static HttpLoggingInterceptor logging() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.logging());
  }

  private static final class InstanceHolder {
    private static final NetworkModule_LoggingFactory INSTANCE = new NetworkModule_LoggingFactory();
  }
}
