/*
 * Supplies a FormDao by passing the AppDatabase from its provider to DatabaseModule's formDao
 * method.
 */
package ru.galranix.specialist.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.galranix.specialist.data.local.AppDatabase;
import ru.galranix.specialist.data.local.FormDao;

public final class DatabaseModule_FormDaoFactory implements Factory<FormDao> {
  private final Provider<AppDatabase> dbProvider;

  public DatabaseModule_FormDaoFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public FormDao get() {
    return formDao(dbProvider.get());
  }

  public static DatabaseModule_FormDaoFactory create(Provider<AppDatabase> dbProvider) {
    return new DatabaseModule_FormDaoFactory(dbProvider);
  }

  /**
   * The result goes through a null check, so a null FormDao from the module throws here instead of
   * reaching the code that injects it.
   */
  public static FormDao formDao(AppDatabase db) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.formDao(db));
  }
}
