/*
 * Supplies the Gson instance built by NetworkModule, which needs no inputs.
 */
package ru.galranix.specialist.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_GsonFactory implements Factory<Gson> {
  @Override
  public Gson get() {
    return gson();
  }

  /**
   * Returns one shared factory that the holder class creates on first access.
   */
  public static NetworkModule_GsonFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Asks the module on every call, so whether one Gson is reused is decided in NetworkModule.
   */
  public static Gson gson() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.gson());
  }

  private static final class InstanceHolder {
    private static final NetworkModule_GsonFactory INSTANCE = new NetworkModule_GsonFactory();
  }
}
