package app1001.common.data.local.di;

import Cb.d_2;

import Ia.i_2;

import android.content.Context;

import app1001.common.data.local.LocalDatabase;

import gd.a_2;

/**
 * Each get() calls the module to produce a LocalDatabase; any sharing must come from the scope
 * this factory is bound in.
 */
public final class LocalModule_Companion_ProvideLocalDatabaseFactory implements d_2<LocalDatabase> {
  private final a_2 contextProvider;

  public LocalModule_Companion_ProvideLocalDatabaseFactory(a_2 contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LocalDatabase get() {
    return provideLocalDatabase((Context) contextProvider.get());
  }

  public static LocalModule_Companion_ProvideLocalDatabaseFactory create(
      a_2 contextProvider) {
    return new LocalModule_Companion_ProvideLocalDatabaseFactory(contextProvider);
  }

  public static LocalDatabase provideLocalDatabase(Context context) {
    // The database is passed to i_2.t before it is returned, so both entry points behave the same.
    LocalDatabase database = LocalModule.Companion.provideLocalDatabase(context);
    i_2.t(database);
    return database;
  }
}
