/*
 * Contract a component meets: a holder, a SourceRegistry and a PlaylistPlayer.
 */
package app.di2;

import androidx.dynamicanimation.animation.h_2;
import app.playback4.PlaylistPlayer;
import app.playback4.SourceRegistry;

public interface Component {

    h_2 createHolder();

    SourceRegistry getDatabase();

    PlaylistPlayer getPipeline();
}
