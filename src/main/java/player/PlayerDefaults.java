package player;

import com.bitmovin.player.api.PlayerConfig;

/**
 * Holds a shared default configuration for players built without one.
 */
public abstract class PlayerDefaults {
   /**
    * Shared instance built once; the three nulls leave those parts unset and 2047 is passed as the
    * last constructor argument.
    */
   public static final PlayerConfig DEFAULT_CONFIG = new PlayerConfig(null, null, null, 2047);
}
