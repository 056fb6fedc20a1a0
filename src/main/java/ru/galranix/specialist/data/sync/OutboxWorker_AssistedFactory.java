/*
 * Declares the assisted factory that creates an OutboxWorker from a context and worker parameters.
 */
package ru.galranix.specialist.data.sync;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface OutboxWorker_AssistedFactory extends WorkerAssistedFactory<OutboxWorker> {
}
