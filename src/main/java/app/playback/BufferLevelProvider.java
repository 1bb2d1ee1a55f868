/*
 * Looks up the buffer settings that apply to a given codec.
 */
package app.playback;

import buffer.BufferSettings;

import media.label.Codec;

public interface BufferLevelProvider {
    BufferSettings getBufferLevel(Codec codec);
}
