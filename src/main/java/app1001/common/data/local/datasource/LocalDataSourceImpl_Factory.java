package app1001.common.data.local.datasource;

import Cb.d_2;

import sources.LocalAnalyticsDataSourceHelper;

import app1001.common.data.local.dao.LocalAssetDao;
import app1001.common.data.local.dao.RecommendationDao;
import app1001.common.data.local.mapper.LocalAssetMapper;

import gd.a_2;

/**
 * Each get() builds a fresh LocalDataSourceImpl from four providers, each read once per call.
 */
public final class LocalDataSourceImpl_Factory implements d_2<LocalDataSourceImpl> {
  private final a_2 localAssetDaoProvider;

  private final a_2 recommendationDaoProvider;

  private final a_2 localAssetMapperProvider;

  private final a_2 applicationConfigurationDataSourceProvider;

  public LocalDataSourceImpl_Factory(a_2 localAssetDaoProvider,
      a_2 recommendationDaoProvider, a_2 localAssetMapperProvider,
      a_2 applicationConfigurationDataSourceProvider) {
    this.localAssetDaoProvider = localAssetDaoProvider;
    this.recommendationDaoProvider = recommendationDaoProvider;
    this.localAssetMapperProvider = localAssetMapperProvider;
    this.applicationConfigurationDataSourceProvider = applicationConfigurationDataSourceProvider;
  }

  @Override
  public LocalDataSourceImpl get() {
    // Argument order must match the LocalDataSourceImpl constructor. The provider named
    // applicationConfigurationDataSourceProvider must yield a LocalAnalyticsDataSourceHelper, or
    // this cast throws ClassCastException.
    return newInstance((LocalAssetDao) localAssetDaoProvider.get(), (RecommendationDao) recommendationDaoProvider.get(), (LocalAssetMapper) localAssetMapperProvider.get(), (LocalAnalyticsDataSourceHelper) applicationConfigurationDataSourceProvider.get());
  }

  public static LocalDataSourceImpl_Factory create(a_2 localAssetDaoProvider,
      a_2 recommendationDaoProvider, a_2 localAssetMapperProvider,
      a_2 applicationConfigurationDataSourceProvider) {
    return new LocalDataSourceImpl_Factory(localAssetDaoProvider, recommendationDaoProvider, localAssetMapperProvider, applicationConfigurationDataSourceProvider);
  }

  /**
   * Lets callers construct the instance directly with already resolved dependencies, bypassing the
   * providers.
   */
  public static LocalDataSourceImpl newInstance(LocalAssetDao localAssetDao,
      RecommendationDao recommendationDao, LocalAssetMapper localAssetMapper,
      LocalAnalyticsDataSourceHelper applicationConfigurationDataSource) {
    return new LocalDataSourceImpl(localAssetDao, recommendationDao, localAssetMapper, applicationConfigurationDataSource);
  }
}
