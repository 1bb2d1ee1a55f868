package app1001.common.data.local.di;

import Cb.d_2;

import Ia.i_2;

import app1001.common.data.local.LocalDatabase;
import app1001.common.data.local.dao.LocalAssetDao;

import gd.a_2;

/**
 * Each get() asks the current LocalDatabase from dbProvider for its asset DAO.
 */
public final class LocalModule_Companion_ProvideLocalAssetDaoFactory implements d_2<LocalAssetDao> {
  private final a_2 dbProvider;

  public LocalModule_Companion_ProvideLocalAssetDaoFactory(a_2 dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public LocalAssetDao get() {
    // Whether the DAO is shared depends on how dbProvider is scoped; this factory keeps no
    // instance.
    return provideLocalAssetDao((LocalDatabase) dbProvider.get());
  }

  public static LocalModule_Companion_ProvideLocalAssetDaoFactory create(
      a_2 dbProvider) {
    return new LocalModule_Companion_ProvideLocalAssetDaoFactory(dbProvider);
  }

  public static LocalAssetDao provideLocalAssetDao(LocalDatabase db) {
    // The returned DAO is passed to i_2.t before being handed out, on both the get() and the
    // static path.
    LocalAssetDao dao = LocalModule.Companion.provideLocalAssetDao(db);
    i_2.t(dao);
    return dao;
  }
}
