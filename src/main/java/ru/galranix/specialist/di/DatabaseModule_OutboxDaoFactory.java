/*
 * Supplies an OutboxDao by passing the AppDatabase from its provider to DatabaseModule's outboxDao
 * method.
 */
package ru.galranix.specialist.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.galranix.specialist.data.local.AppDatabase;
import ru.galranix.specialist.data.local.OutboxDao;

public final class DatabaseModule_OutboxDaoFactory implements Factory<OutboxDao> {
  private final Provider<AppDatabase> dbProvider;

  public DatabaseModule_OutboxDaoFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public OutboxDao get() {
    return outboxDao(dbProvider.get());
  }

  public static DatabaseModule_OutboxDaoFactory create(Provider<AppDatabase> dbProvider) {
    return new DatabaseModule_OutboxDaoFactory(dbProvider);
  }

  /**
   * The result goes through a null check, so a null OutboxDao from the module throws here instead
   * of reaching the code that injects it.
   */
  public static OutboxDao outboxDao(AppDatabase db) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.outboxDao(db));
  }
}
