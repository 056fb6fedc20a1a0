/*
 * Supplies DeepLinkBus instances to Dagger; create always returns the one factory object, built on
 * first use of InstanceHolder, while get constructs a new bus on each call.
 */
package ru.galranix.specialist.data.push;

import dagger.internal.Factory;

public final class DeepLinkBus_Factory implements Factory<DeepLinkBus> {
  @Override
  public DeepLinkBus get() {
    return newInstance();
  }

  public static DeepLinkBus_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DeepLinkBus newInstance() {
    return new DeepLinkBus();
  }

  private static final class InstanceHolder {
    private static final DeepLinkBus_Factory INSTANCE = new DeepLinkBus_Factory();
  }
}
