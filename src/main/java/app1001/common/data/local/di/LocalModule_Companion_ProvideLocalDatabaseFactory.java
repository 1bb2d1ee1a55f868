/*
 * Supplies the LocalDatabase binding by delegating to LocalModule.Companion.provideLocalDatabase
 * with a Context taken from contextProvider. get() resolves the Context and passes it to the
 * static provideLocalDatabase, which makes the module call and the null check.
 */
package app1001.common.data.local.di;



import android.content.Context;

import app1001.common.data.local.LocalDatabase;


public final class LocalModule_Companion_ProvideLocalDatabaseFactory implements dagger.internal.Provider<LocalDatabase> {
  private final javax.inject.Provider contextProvider;

  public LocalModule_Companion_ProvideLocalDatabaseFactory(javax.inject.Provider contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LocalDatabase get() {
    return provideLocalDatabase((Context) contextProvider.get());
  }

  public static LocalModule_Companion_ProvideLocalDatabaseFactory create(
      javax.inject.Provider contextProvider) {
    return new LocalModule_Companion_ProvideLocalDatabaseFactory(contextProvider);
  }

  public static LocalDatabase provideLocalDatabase(Context context) {
    // The database is passed to checkNotNullFromProvides before it is returned, so both entry points behave the same.
    LocalDatabase database = LocalModule.Companion.provideLocalDatabase(context);
    // If the module returns null this throws NullPointerException, so no injected consumer
    // receives a null database.
    dagger.internal.Preconditions.checkNotNullFromProvides(database);
    return database;
  }
}
