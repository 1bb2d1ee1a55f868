package player;

import com.bitmovin.player.api.PlayerConfig;

/**
 * Holds a shared default configuration for players built without one.
 */
public abstract class PlayerDefaults {
   /** Shared instance built once, every part at its default (the 2047 mask of the compiled call). */
   public static final PlayerConfig DEFAULT_CONFIG = new PlayerConfig();

   /** The cast check of an Activity without a player: it never handles a cast connection itself. */
   public static final kotlin.jvm.functions.Function1<Boolean, Boolean> DEFAULT = connected -> false;
}
