/*
 * Builds LocalAnalyticsDataSourceHelperImpl objects for Dagger from an application Context: get()
 * pulls a Context from the stored provider and hands it to newInstance, which calls the
 * constructor, while create wraps a provider and newInstance also serves callers that already hold
 * a Context.
 */
package app1001.common.data.local.datasource;


import android.content.Context;


public final class LocalAnalyticsDataSourceHelperImpl_Factory implements dagger.internal.Provider<LocalAnalyticsDataSourceHelperImpl> {
  private final javax.inject.Provider applicationContextProvider;

  public LocalAnalyticsDataSourceHelperImpl_Factory(javax.inject.Provider applicationContextProvider) {
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public LocalAnalyticsDataSourceHelperImpl get() {
    return newInstance((Context) applicationContextProvider.get());
  }

  public static LocalAnalyticsDataSourceHelperImpl_Factory create(
      javax.inject.Provider applicationContextProvider) {
    return new LocalAnalyticsDataSourceHelperImpl_Factory(applicationContextProvider);
  }

  public static LocalAnalyticsDataSourceHelperImpl newInstance(Context applicationContext) {
    return new LocalAnalyticsDataSourceHelperImpl(applicationContext);
  }
}
