/*
 * Builds LocalDataSourceImpl objects for Dagger from four dependencies: the local asset DAO, the
 * recommendation DAO, the asset mapper and the application configuration source. The constructor
 * or create stores one provider per dependency, and get() resolves all four and passes them to
 * newInstance, which calls the LocalDataSourceImpl constructor with them in that same order.
 */
package app1001.common.data.local.datasource;


import app.local.ApplicationConfigurationDataSource;

import app1001.common.data.local.dao.LocalAssetDao;
import app1001.common.data.local.dao.RecommendationDao;
import app1001.common.data.local.mapper.LocalAssetMapper;


public final class LocalDataSourceImpl_Factory implements dagger.internal.Provider<LocalDataSourceImpl> {
  private final javax.inject.Provider localAssetDaoProvider;

  private final javax.inject.Provider recommendationDaoProvider;

  private final javax.inject.Provider localAssetMapperProvider;

  private final javax.inject.Provider applicationConfigurationDataSourceProvider;

  public LocalDataSourceImpl_Factory(javax.inject.Provider localAssetDaoProvider,
      javax.inject.Provider recommendationDaoProvider, javax.inject.Provider localAssetMapperProvider,
      javax.inject.Provider applicationConfigurationDataSourceProvider) {
    this.localAssetDaoProvider = localAssetDaoProvider;
    this.recommendationDaoProvider = recommendationDaoProvider;
    this.localAssetMapperProvider = localAssetMapperProvider;
    this.applicationConfigurationDataSourceProvider = applicationConfigurationDataSourceProvider;
  }

  @Override
  public LocalDataSourceImpl get() {
    // The providers are raw types, so each value is cast here, and a binding of the wrong type
    // fails with ClassCastException at this call rather than at compile time; all four values are
    // fetched again on every get().
    return newInstance((LocalAssetDao) localAssetDaoProvider.get(), (RecommendationDao) recommendationDaoProvider.get(), (LocalAssetMapper) localAssetMapperProvider.get(), (ApplicationConfigurationDataSource) applicationConfigurationDataSourceProvider.get());
  }

  /**
   * Only stores the providers; nothing is resolved until get() is called.
   */
  public static LocalDataSourceImpl_Factory create(javax.inject.Provider localAssetDaoProvider,
      javax.inject.Provider recommendationDaoProvider, javax.inject.Provider localAssetMapperProvider,
      javax.inject.Provider applicationConfigurationDataSourceProvider) {
    return new LocalDataSourceImpl_Factory(localAssetDaoProvider, recommendationDaoProvider, localAssetMapperProvider, applicationConfigurationDataSourceProvider);
  }

  public static LocalDataSourceImpl newInstance(LocalAssetDao localAssetDao,
      RecommendationDao recommendationDao, LocalAssetMapper localAssetMapper,
      ApplicationConfigurationDataSource applicationConfigurationDataSource) {
    return new LocalDataSourceImpl(localAssetDao, recommendationDao, localAssetMapper, applicationConfigurationDataSource);
  }
}
