/*
 * Declares a single method that receives a TvMessagingService so its dependencies can be injected
 * into it.
 */
package ru.galranix.specialist.data.push;

public interface TvMessagingService_GeneratedInjector {
  void injectTvMessagingService(TvMessagingService tvMessagingService);
}
