package app.playback4;

import app.media.SourceDescriptor;

/**
 * Source descriptor type that loadSource accepts; it declares no members of its own.
 */
public interface CastMarker extends SourceDescriptor {
}
