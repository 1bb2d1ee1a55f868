/*
 * Returns the KSerializer held in a Lazy static on AdSourceType, read through getValue.
 */
package app.advertising;

import com.bitmovin.player.api.advertising.AdSourceType;

import ef.KSerializer;
import hd.Lazy;

public final class AdSourceTypeSerializer {
    public final KSerializer serializer() {
        return (KSerializer) ((Lazy) AdSourceType.a).getValue();
    }
}
