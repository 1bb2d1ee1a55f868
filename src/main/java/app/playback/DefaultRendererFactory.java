/*
 * Creates buffer settings for any codec with both numeric values zero and the ForwardDuration
 * buffer type.
 */
package app.playback;

import buffer.AdSettings;
import buffer.BufferSettings;
import buffer.BufferType;

import media.label.Codec;

public final class DefaultRendererFactory implements AdSettings {
    @Override
    public final BufferSettings create(Codec codec) {
        return new BufferSettings(0.0d, 0.0d, codec, BufferType.ForwardDuration);
    }
}
