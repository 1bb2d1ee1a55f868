package app1001.common.data.local.datasource;

import Cb.d_2;

import sources.UserAppPreferencesDataSource;

import android.content.Context;

import gd.a_2;

import clock.EpochTimeProvider;

/**
 * Each get() builds a new LocalUserAuthDataSourceImpl; nothing is cached between calls.
 */
public final class LocalUserAuthDataSourceImpl_Factory implements d_2<LocalUserAuthDataSourceImpl> {
  private final a_2 applicationContextProvider;

  private final a_2 userAppPreferencesDataSourceProvider;

  private final a_2 epochTimeProvider;

  public LocalUserAuthDataSourceImpl_Factory(a_2 applicationContextProvider,
      a_2 userAppPreferencesDataSourceProvider, a_2 epochTimeProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.userAppPreferencesDataSourceProvider = userAppPreferencesDataSourceProvider;
    this.epochTimeProvider = epochTimeProvider;
  }

  @Override
  public LocalUserAuthDataSourceImpl get() {
    // The casts are unchecked until runtime: a provider bound to the wrong type throws
    // ClassCastException here. The order (context, preferences, time) must match the constructor.
    return newInstance((Context) applicationContextProvider.get(), (UserAppPreferencesDataSource) userAppPreferencesDataSourceProvider.get(), (EpochTimeProvider) epochTimeProvider.get());
  }

  public static LocalUserAuthDataSourceImpl_Factory create(a_2 applicationContextProvider,
      a_2 userAppPreferencesDataSourceProvider, a_2 epochTimeProvider) {
    return new LocalUserAuthDataSourceImpl_Factory(applicationContextProvider, userAppPreferencesDataSourceProvider, epochTimeProvider);
  }

  /**
   * Direct construction path for callers that already hold the three dependencies.
   */
  public static LocalUserAuthDataSourceImpl newInstance(Context applicationContext,
      UserAppPreferencesDataSource userAppPreferencesDataSource, EpochTimeProvider epochTime) {
    return new LocalUserAuthDataSourceImpl(applicationContext, userAppPreferencesDataSource, epochTime);
  }
}
