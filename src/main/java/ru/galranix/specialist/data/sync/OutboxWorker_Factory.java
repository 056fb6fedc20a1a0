/*
 * Builds OutboxWorker instances by combining the context and worker parameters given for each run
 * with four dependencies taken from providers. The get method reads every provider at call time
 * and hands all six values to newInstance, which calls the worker constructor. The static create
 * method is an alternative to calling the constructor directly.
 */
package ru.galranix.specialist.data.sync;

import android.content.Context;

import androidx.work.WorkerParameters;

import javax.inject.Provider;

import ru.galranix.specialist.data.local.OutboxDao;
import ru.galranix.specialist.data.local.RequestDao;
import ru.galranix.specialist.data.remote.ApiService;
import ru.galranix.specialist.data.repository.FormRepository;

public final class OutboxWorker_Factory {
  private final Provider<ApiService> apiProvider;

  private final Provider<OutboxDao> outboxDaoProvider;

  private final Provider<RequestDao> requestDaoProvider;

  private final Provider<FormRepository> formRepositoryProvider;

  public OutboxWorker_Factory(Provider<ApiService> apiProvider,
      Provider<OutboxDao> outboxDaoProvider, Provider<RequestDao> requestDaoProvider,
      Provider<FormRepository> formRepositoryProvider) {
    this.apiProvider = apiProvider;
    this.outboxDaoProvider = outboxDaoProvider;
    this.requestDaoProvider = requestDaoProvider;
    this.formRepositoryProvider = formRepositoryProvider;
  }

  /**
   * All four providers are read again on each call, so whether workers share an ApiService, DAO or
   * repository depends on how those providers are scoped.
   */
  public OutboxWorker get(Context appContext, WorkerParameters params) {
    return newInstance(appContext, params, apiProvider.get(), outboxDaoProvider.get(), requestDaoProvider.get(), formRepositoryProvider.get());
  }

  public static OutboxWorker_Factory create(Provider<ApiService> apiProvider,
      Provider<OutboxDao> outboxDaoProvider, Provider<RequestDao> requestDaoProvider,
      Provider<FormRepository> formRepositoryProvider) {
    return new OutboxWorker_Factory(apiProvider, outboxDaoProvider, requestDaoProvider, formRepositoryProvider);
  }

  /**
   * The argument order must match the OutboxWorker constructor exactly, so changing that
   * constructor's parameters means changing this call too.
   */
  public static OutboxWorker newInstance(Context appContext, WorkerParameters params,
      ApiService api, OutboxDao outboxDao, RequestDao requestDao, FormRepository formRepository) {
    return new OutboxWorker(appContext, params, api, outboxDao, requestDao, formRepository);
  }
}
