/*
 * Holds a single static value created through LazyFactory from a SerializerProvider2 instance.
 */
package app.playback3;

import db.LazyFactory;
import hd.LazyValue;
import player.serializers.SerializerProvider2;

public abstract class SharedScheduler {
    public static final LazyValue scheduler = LazyFactory.create(new SerializerProvider2(13));
}
