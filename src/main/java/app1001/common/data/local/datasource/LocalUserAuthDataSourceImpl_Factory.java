/*
 * Builds LocalUserAuthDataSourceImpl objects for Dagger from an application Context, a
 * PreferenceStore and an EpochTimeProvider. Providers for all three are stored at construction,
 * and get() resolves them in that order and passes them to newInstance, which calls the
 * constructor; newInstance can also be called directly with ready values.
 */
package app1001.common.data.local.datasource;


import app.local.PreferenceStore;

import android.content.Context;


import time.EpochTimeProvider;

public final class LocalUserAuthDataSourceImpl_Factory implements dagger.internal.Provider<LocalUserAuthDataSourceImpl> {
  private final javax.inject.Provider applicationContextProvider;

  private final javax.inject.Provider userAppPreferencesDataSourceProvider;

  /**
   * Despite its name this field is a provider that yields an EpochTimeProvider; it is not the time
   * source itself.
   */
  private final javax.inject.Provider epochTimeProvider;

  public LocalUserAuthDataSourceImpl_Factory(javax.inject.Provider applicationContextProvider,
      javax.inject.Provider userAppPreferencesDataSourceProvider, javax.inject.Provider epochTimeProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.userAppPreferencesDataSourceProvider = userAppPreferencesDataSourceProvider;
    this.epochTimeProvider = epochTimeProvider;
  }

  @Override
  public LocalUserAuthDataSourceImpl get() {
    // The preferences provider's value is cast to PreferenceStore, so it must supply that type or
    // this line throws ClassCastException.
    return newInstance((Context) applicationContextProvider.get(), (PreferenceStore) userAppPreferencesDataSourceProvider.get(), (EpochTimeProvider) epochTimeProvider.get());
  }

  public static LocalUserAuthDataSourceImpl_Factory create(javax.inject.Provider applicationContextProvider,
      javax.inject.Provider userAppPreferencesDataSourceProvider, javax.inject.Provider epochTimeProvider) {
    return new LocalUserAuthDataSourceImpl_Factory(applicationContextProvider, userAppPreferencesDataSourceProvider, epochTimeProvider);
  }

  public static LocalUserAuthDataSourceImpl newInstance(Context applicationContext,
      PreferenceStore userAppPreferencesDataSource, EpochTimeProvider epochTime) {
    return new LocalUserAuthDataSourceImpl(applicationContext, userAppPreferencesDataSource, epochTime);
  }
}
