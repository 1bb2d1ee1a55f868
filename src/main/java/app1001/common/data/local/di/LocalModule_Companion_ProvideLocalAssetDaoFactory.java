/*
 * Supplies the LocalAssetDao binding by delegating to LocalModule.Companion.provideLocalAssetDao
 * with a LocalDatabase taken from dbProvider. get() resolves the database and passes it to the
 * static provideLocalAssetDao, which makes the module call and the null check.
 */
package app1001.common.data.local.di;



import app1001.common.data.local.LocalDatabase;
import app1001.common.data.local.dao.LocalAssetDao;


public final class LocalModule_Companion_ProvideLocalAssetDaoFactory implements dagger.internal.Provider<LocalAssetDao> {
  private final javax.inject.Provider dbProvider;

  public LocalModule_Companion_ProvideLocalAssetDaoFactory(javax.inject.Provider dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public LocalAssetDao get() {
    return provideLocalAssetDao((LocalDatabase) dbProvider.get());
  }

  public static LocalModule_Companion_ProvideLocalAssetDaoFactory create(
      javax.inject.Provider dbProvider) {
    return new LocalModule_Companion_ProvideLocalAssetDaoFactory(dbProvider);
  }

  public static LocalAssetDao provideLocalAssetDao(LocalDatabase db) {
    // The returned DAO is passed to checkNotNullFromProvides before being handed out, on both the get() and the
    // static path.
    LocalAssetDao dao = LocalModule.Companion.provideLocalAssetDao(db);
    // A null DAO from the module makes this throw NullPointerException instead of being injected.
    dagger.internal.Preconditions.checkNotNullFromProvides(dao);
    return dao;
  }
}
