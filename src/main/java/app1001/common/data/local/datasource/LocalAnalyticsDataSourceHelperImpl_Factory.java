package app1001.common.data.local.datasource;

import Cb.d_2;

import android.content.Context;

import gd.a_2;

/**
 * Builds a new LocalAnalyticsDataSourceHelperImpl on every get(); the context provider is read
 * each time, not cached here.
 */
public final class LocalAnalyticsDataSourceHelperImpl_Factory implements d_2<LocalAnalyticsDataSourceHelperImpl> {
  private final a_2 applicationContextProvider;

  public LocalAnalyticsDataSourceHelperImpl_Factory(a_2 applicationContextProvider) {
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public LocalAnalyticsDataSourceHelperImpl get() {
    // The provider is untyped, so a wrongly wired binding fails here with ClassCastException, not
    // at construction.
    return newInstance((Context) applicationContextProvider.get());
  }

  public static LocalAnalyticsDataSourceHelperImpl_Factory create(
      a_2 applicationContextProvider) {
    return new LocalAnalyticsDataSourceHelperImpl_Factory(applicationContextProvider);
  }

  public static LocalAnalyticsDataSourceHelperImpl newInstance(Context applicationContext) {
    return new LocalAnalyticsDataSourceHelperImpl(applicationContext);
  }
}
