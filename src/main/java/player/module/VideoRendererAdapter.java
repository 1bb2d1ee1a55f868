/*
 * Video specialisation of r9.q_2: g turns a track format into an L7.a_2 quality, b relabels one, h
 * accepts track ids containing "video", and f reports a filtered format as a warning to the
 * source's player. ComponentProvider case 0 wires the instance after construction; dispose()
 * undoes that wiring and sets f.
 */
package player.module;

import B0.x_2;

import E7.d1_2;

import H7.Labeled;

import S8.C_2;

import java.util.UUID;

import w9.J_2;
import app.playback4.V_2;
import app.playback4.Z_2;
import app.playback4.c0_2;

public final class VideoRendererAdapter extends r9.q_2 implements VideoQualityService {
    public VideoRendererAdapter(int i, Labeled quality, t8.c_2 eventEmitter, c0_2 sourceProvider, J_2 playerEnvironment, u8.p settings, b9.d_2 typeSafetyProvider) {
        super(i, quality, eventEmitter, sourceProvider, playerEnvironment, settings, typeSafetyProvider);
    }

    /**
     * Copies every L7.a_2 field except the second, which becomes label; any other Labeled type
     * throws ClassCastException.
     */
    @Override
    public final Labeled b(Labeled quality, String label) {
        L7.a_2 c = (L7.a_2) quality;
        return new L7.a_2(c.a, label, c.c, c.d, c.e, c.f, c.g, c.h, c.i);
    }

    @Override
    public final Labeled g(androidx.media3.common.a_2 trackFormat) {
        StringBuilder sb = new StringBuilder();
        sb.append(trackFormat.v);
        sb.append('x');
        sb.append(trackFormat.w);
        sb.append(", ");
        // Example: v 1280, w 720, j 2500999 gives "1280x720, 2500kbps", since j / 1000 is integer
        // division.
        String str = sb + (trackFormat.j / 1000) + "kbps";
        String str2 = trackFormat.a;
        // Without an id each call invents a random UUID, so the same format gets a different id
        // every time.
        if (str2 == null) {
            str2 = UUID.randomUUID().toString();
        }
        String str3 = str2;
        return new L7.a_2(str3, str, trackFormat.j, trackFormat.h_3, trackFormat.i, trackFormat.k, trackFormat.z, trackFormat.v, trackFormat.w);
    }

    /**
     * Null ids are rejected; the match is a case-sensitive substring test.
     */
    @Override
    public final boolean h(String trackId) {
        return trackId != null && trackId.contains("video");
    }

    @Override
    public final void a() {
        c.b.g.getClass();
    }

    @Override
    public final void f(w9.e_2 source, androidx.media3.common.a_2 format) {
        if (source == null) {
            return;
        }
        B7.p warningCode = B7.p.MediaFiltered;
        StringBuilder sb = new StringBuilder();
        sb.append("The video quality with ID ");
        sb.append(format.a);
        sb.append(", codecs ");
        sb.append(format.k);
        sb.append(", width ");
        sb.append(format.v);
        sb.append(", height ");
        sb.append(format.w);
        sb.append(" and bitrate ");
        d1_2 warning = new d1_2(warningCode, x_2.o(format.j, " was filtered out of the playback session", sb));
        V_2 attached = ((Z_2) source).e;
        // Throws IllegalStateException when the Z_2 source has no e, after the warning has already
        // been built.
        if (attached == null) {
            throw new IllegalStateException("The source is not attached to any player");
        }
        attached.D.b.R(warning);
    }

    @Override
    public final void dispose() {
        this.e.n = null;
        r9.h_2 listener = this.m;
        d.g(listener);
        C_2 forwarder = this.l_2;
        t8.c_2 emitter = this.a;
        emitter.getClass();
        Ia.i_2.H(emitter, forwarder);
        this.g = null;
        this.h.clear();
        this.f = true;
    }
}
