package player.ui;

import app1001.common.domain.model.isp.ExternalAppMetadata;

public abstract class ExternalApps {
    /**
     * This entry has no package name (the default, empty), only a link.
     */
    public static final ExternalAppMetadata osn = new ExternalAppMetadata("", "https://open.osnplus.com/MxNNleue9Mb", "osn");
    /**
     * These entries give a package name along with its store link.
     */
    public static final ExternalAppMetadata tod = new ExternalAppMetadata("com.todtv.tod", "https://play.google.com/store/apps/details?id=com.todtv.tod", "todtv");
    public static final ExternalAppMetadata yango = new ExternalAppMetadata("com.yango.saft", "https://play.google.com/store/apps/details?id=com.yango.saft", "saft");
}
