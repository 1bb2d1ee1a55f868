package player.ui;

import app1001.common.domain.model.isp.ExternalAppMetadata;

public abstract class ExternalApps {
    /**
     * This entry has no package name, only a link, and uses the five-argument constructor.
     */
    public static final ExternalAppMetadata osn = new ExternalAppMetadata(null, "https://open.osnplus.com/MxNNleue9Mb", "osn", 1, null);
    /**
     * These entries give a package name along with its store link.
     */
    public static final ExternalAppMetadata tod = new ExternalAppMetadata("com.todtv.tod", "https://play.google.com/store/apps/details?id=com.todtv.tod", "todtv");
    public static final ExternalAppMetadata yango = new ExternalAppMetadata("com.yango.saft", "https://play.google.com/store/apps/details?id=com.yango.saft", "saft");
}
