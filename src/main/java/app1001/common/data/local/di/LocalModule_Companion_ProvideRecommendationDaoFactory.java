/*
 * Supplies the RecommendationDao binding by delegating to
 * LocalModule.Companion.provideRecommendationDao with a LocalDatabase taken from dbProvider. get()
 * resolves the database and passes it to the static provideRecommendationDao, which makes the
 * module call and the null check.
 */
package app1001.common.data.local.di;



import app1001.common.data.local.LocalDatabase;
import app1001.common.data.local.dao.RecommendationDao;


public final class LocalModule_Companion_ProvideRecommendationDaoFactory implements dagger.internal.Provider<RecommendationDao> {
  private final javax.inject.Provider dbProvider;

  public LocalModule_Companion_ProvideRecommendationDaoFactory(javax.inject.Provider dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public RecommendationDao get() {
    return provideRecommendationDao((LocalDatabase) dbProvider.get());
  }

  public static LocalModule_Companion_ProvideRecommendationDaoFactory create(
      javax.inject.Provider dbProvider) {
    return new LocalModule_Companion_ProvideRecommendationDaoFactory(dbProvider);
  }

  public static RecommendationDao provideRecommendationDao(LocalDatabase db) {
    // The DAO goes through checkNotNullFromProvides before it is returned; callers of the static method get the same
    // treatment.
    RecommendationDao dao = LocalModule.Companion.provideRecommendationDao(db);
    // A null result throws NullPointerException here rather than reaching code that injects
    // RecommendationDao.
    dagger.internal.Preconditions.checkNotNullFromProvides(dao);
    return dao;
  }
}
