package app1001.common.data.local.di;

import Cb.d_2;

import Ia.i_2;

import app1001.common.data.local.LocalDatabase;
import app1001.common.data.local.dao.RecommendationDao;

import gd.a_2;

/**
 * Each get() derives a RecommendationDao from whatever LocalDatabase dbProvider returns at that
 * moment.
 */
public final class LocalModule_Companion_ProvideRecommendationDaoFactory implements d_2<RecommendationDao> {
  private final a_2 dbProvider;

  public LocalModule_Companion_ProvideRecommendationDaoFactory(a_2 dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public RecommendationDao get() {
    return provideRecommendationDao((LocalDatabase) dbProvider.get());
  }

  public static LocalModule_Companion_ProvideRecommendationDaoFactory create(
      a_2 dbProvider) {
    return new LocalModule_Companion_ProvideRecommendationDaoFactory(dbProvider);
  }

  public static RecommendationDao provideRecommendationDao(LocalDatabase db) {
    // The DAO goes through i_2.t before it is returned; callers of the static method get the same
    // treatment.
    RecommendationDao dao = LocalModule.Companion.provideRecommendationDao(db);
    i_2.t(dao);
    return dao;
  }
}
