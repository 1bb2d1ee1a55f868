/*
 * Supplies LocalAssetMapper objects, which need no dependencies: create hands back one shared
 * factory kept in InstanceHolder, yet each get() still builds a new mapper through newInstance.
 */
package app1001.common.data.local.mapper;


public final class LocalAssetMapper_Factory implements dagger.internal.Provider<LocalAssetMapper> {
  @Override
  public LocalAssetMapper get() {
    return newInstance();
  }

  public static LocalAssetMapper_Factory create() {
    return InstanceHolder.instance();
  }

  public static LocalAssetMapper newInstance() {
    return new LocalAssetMapper();
  }

  public static final class InstanceHolder {
    private static final LocalAssetMapper_Factory INSTANCE = new LocalAssetMapper_Factory();

    private InstanceHolder() {}

    public static LocalAssetMapper_Factory instance() {
      return INSTANCE;
    }
  }
}
