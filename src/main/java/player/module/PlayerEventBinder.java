/*
 * Connects a y_2 track service to player events: the constructor registers g, firstListener and
 * secondListener on registry a for S9.f_2, S9.e_2 and S9.h_2, and f and h on emitter b via
 * Ia.i_2.I; dispose() removes the same five through registry.c and Ia.i_2.H.
 */
package player.module;

import E7.X0_2;

import app.source.tracks.w_2;
import app.source.tracks.x_2;
import app.source.tracks.y_2;

import app.cast2.G_2;

import app.playback4.c0_2;

public final class PlayerEventBinder extends y_2 implements VideoQualityService {
    /**
     * Field initializers run after the super call and before the constructor body, so both
     * handlers exist when registered.
     */
    public final PlayerEventHandler firstListener = new PlayerEventHandler(this, 0);
    public final PlayerEventHandler secondListener = new PlayerEventHandler(this, 1);

    public PlayerEventBinder(G_2 cast, t8.c_2 eventEmitter, c0_2 sourceProvider) {
        super(VideoQualityService.AUTO_TRACK_FORMAT, cast, eventEmitter, sourceProvider);
        x_2 g = this.g;
        ((s9.y_2) this.a).b(S9.f_2.class, g);
        w_2 f = this.f;
        t8.c_2 eventEmitter2 = this.b;
        eventEmitter2.getClass();
        Ia.i_2.I(eventEmitter2, E7.x_2.class, f);
        Ia.i_2.I(eventEmitter2, X0_2.class, this.h);
        s9.y_2 registry = (s9.y_2) this.a;
        registry.b(S9.e_2.class, this.firstListener);
        registry.b(S9.h_2.class, this.secondListener);
    }

    @Override
    public final void dispose() {
        s9.y_2 registry = (s9.y_2) this.a;
        registry.c(this.firstListener);
        registry.c(this.secondListener);
        x_2 g = this.g;
        ((s9.y_2) this.a).c(g);
        w_2 f = this.f;
        t8.c_2 eventEmitter = this.b;
        eventEmitter.getClass();
        Ia.i_2.H(eventEmitter, f);
        Ia.i_2.H(eventEmitter, this.h);
    }
}
