/*
 * Parameterless action on a PlayerView whose kind picks the behavior: 0 invalidates the view, and
 * any other value returns a boolean built from the view's player and config.
 */
package app.player5;

import hd.Unit;
import vd.a_2;

public final class ConfigAction
implements a_2 {

    public final int kind;
    public final PlayerView owner;

    public ConfigAction(PlayerView playerView, int kind) {
        this.kind = kind;
        this.owner = playerView;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                this.owner.invalidate();

                return Unit.INSTANCE;
            }
            default: {
                // True when no player is attached, without reading the config; otherwise the
                // config's enabled flag decides.
                boolean result = this.owner.player == null || this.owner.getConfig().enabled;

                return result;
            }
        }
    }

}
