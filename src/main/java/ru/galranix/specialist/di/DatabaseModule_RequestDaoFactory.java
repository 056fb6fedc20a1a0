/*
 * Supplies a RequestDao by passing the AppDatabase from its provider to DatabaseModule's
 * requestDao method.
 */
package ru.galranix.specialist.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.galranix.specialist.data.local.AppDatabase;
import ru.galranix.specialist.data.local.RequestDao;

public final class DatabaseModule_RequestDaoFactory implements Factory<RequestDao> {
  private final Provider<AppDatabase> dbProvider;

  public DatabaseModule_RequestDaoFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public RequestDao get() {
    return requestDao(dbProvider.get());
  }

  public static DatabaseModule_RequestDaoFactory create(Provider<AppDatabase> dbProvider) {
    return new DatabaseModule_RequestDaoFactory(dbProvider);
  }

  /**
   * The result goes through a null check, so a null RequestDao from the module throws here instead
   * of reaching the code that injects it.
   */
  public static RequestDao requestDao(AppDatabase db) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.requestDao(db));
  }
}
