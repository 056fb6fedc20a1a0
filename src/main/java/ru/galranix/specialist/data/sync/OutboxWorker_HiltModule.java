/*
 * Adds the OutboxWorker factory to the map of worker factories.
 */
package ru.galranix.specialist.data.sync;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface OutboxWorker_HiltModule {
  @Binds
  @IntoMap
  @StringKey("ru.galranix.specialist.data.sync.OutboxWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(OutboxWorker_AssistedFactory factory);
}
