/*
 * Source subtype with no extra members; PlayerApi.loadSource requires it.
 */
package app.playback4;

import com.bitmovin.player.api.source.Source;

public interface CastMarker extends Source {
}
