/*
 * Acts as a Cb.d_2 whose get() builds one of five objects chosen by switchId: 0 a configured
 * VideoRendererAdapter, 1 an S8.B_2, 2 a q9.q_2, 3 a w9.A_2, any other value an S8.r_2. Each get()
 * call reads the providers again and constructs a new object, so nothing is cached here. The
 * second constructor fixes switchId 4 and stores a Cb.b_2 as seventhProvider, whose field b the
 * default branch reads directly.
 */
package player.module;

import E7.a0_2;

import S8.B_2;
import S8.C_2;
import S8.O_2;
import S8.P_2;
import S8.Q_2;
import S8.V_2;
import S8.v_2;

import android.os.Handler;

import ads.ima.g0_2;

import com.bitmovin.player.api.PlayerConfig;

import ad.tracking.r_2;

import w9.A_2;
import app.playback4.D_2;
import w9.J_2;
import app.playback4.c0_2;

public final class ComponentProvider implements Cb.d_2 {
    public final int switchId;
    public final Cb.d_2 firstProvider;
    public final Cb.d_2 secondProvider;
    public final Cb.d_2 thirdProvider;
    public final Cb.d_2 fourthProvider;
    public final Cb.d_2 fifthProvider;
    public final Cb.d_2 sixthProvider;
    public final Cb.d_2 seventhProvider;

    public ComponentProvider(Cb.d_2 first, Cb.d_2 second, Cb.d_2 third, Cb.d_2 fourth, Cb.d_2 fifth, Cb.d_2 sixth, Cb.d_2 seventh, int i) {
        this.switchId = i;
        this.firstProvider = first;
        this.secondProvider = second;
        this.thirdProvider = third;
        this.fourthProvider = fourth;
        this.fifthProvider = fifth;
        this.sixthProvider = sixth;
        this.seventhProvider = seventh;
    }

    /**
     * The default branch casts seventhProvider to Cb.b_2, so a first-constructor instance with an
     * id outside 0 to 3 and another provider type there throws ClassCastException from get().
     */
    public ComponentProvider(Cb.d_2 first, Cb.b_2 config, Cb.d_2 second, Cb.d_2 third, Cb.d_2 fourth, Cb.d_2 fifth, Cb.d_2 sixth) {
        this.switchId = 4;
        this.firstProvider = first;
        this.seventhProvider = config;
        this.secondProvider = second;
        this.thirdProvider = third;
        this.fourthProvider = fourth;
        this.fifthProvider = fifth;
        this.sixthProvider = sixth;
    }

    @Override
    public final Object get() {
        switch (this.switchId) {
            case 0:
                {
                    t8.c_2 eventEmitter = (t8.c_2) this.firstProvider.get();
                    v8.d_2 limits = (v8.d_2) this.secondProvider.get();
                    c0_2 sourceProvider = (c0_2) this.thirdProvider.get();
                    J_2 env = (J_2) this.fourthProvider.get();
                    u8.p settings = (u8.p) this.fifthProvider.get();
                    b9.d_2 typeSafetyProvider = (b9.d_2) this.sixthProvider.get();
                    Handler imaHandler = (Handler) this.seventhProvider.get();
                    // Built with 2 and AUTO_TRACK_FORMAT; the steps below wire it, and
                    // VideoRendererAdapter.dispose() reverses them by nulling e.n, passing m to
                    // d.g and the forwarder to Ia.i_2.H, nulling g and clearing h.
                    VideoRendererAdapter videoRendererAdapter = new VideoRendererAdapter(2, VideoQualityService.AUTO_TRACK_FORMAT, eventEmitter, sourceProvider, env, settings, typeSafetyProvider);
                    videoRendererAdapter.e.n = videoRendererAdapter.k;
                    r9.h_2 listener = videoRendererAdapter.m;
                    videoRendererAdapter.d.c(listener);
                    C_2 forwarder = videoRendererAdapter.l_2;
                    t8.c_2 emitter = videoRendererAdapter.a;
                    // getClass() throws NullPointerException for a null emitter before Ia.i_2.I
                    // links the forwarder to a0_2.class.
                    emitter.getClass();
                    Ia.i_2.I(emitter, a0_2.class, forwarder);
                    videoRendererAdapter.g = null;
                    videoRendererAdapter.h.clear();
                    int firstLimit = ((v8.p) limits.b.getValue()).a;
                    int secondLimit = ((v8.p) limits.b.getValue()).b;
                    S2.q_2 selector = videoRendererAdapter.e;
                    // The builder starts from the parameters selector.i() returns; only e and f
                    // (the two limits), h (true) and g (false) are set before a new S2.k_2 goes to
                    // selector.e. With a of 3 and b of 4, e becomes 3 and f 4.
                    S2.k_2 parameters = selector.i();
                    parameters.getClass();
                    S2.j_2 builder = new S2.j_2(parameters);
                    builder.e = firstLimit;
                    builder.f = secondLimit;
                    builder.h = true;
                    builder.g = false;
                    selector.e(new S2.k_2(builder));
                    return videoRendererAdapter;
                }
            case 1:
                {
                    // Cases 1 to 3 cast each provider's value to the matching constructor
                    // parameter and pass them in order; a provider of the wrong type fails with
                    // ClassCastException here.
                    v_2 first = (v_2) this.firstProvider.get();
                    V_2 second = (V_2) this.secondProvider.get();
                    P_2 third = (P_2) this.thirdProvider.get();
                    O_2 fourth = (O_2) this.fourthProvider.get();
                    S8.l fifth = (S8.l) this.fifthProvider.get();
                    m9.o_2 sixth = (m9.o_2) this.sixthProvider.get();
                    S8.n_2 seventh = (S8.n_2) this.seventhProvider.get();
                    return new B_2(first, second, third, fourth, fifth, sixth, seventh);
                }
            case 2:
                {
                    String first = (String) this.firstProvider.get();
                    E9.f_2 second = (E9.f_2) this.secondProvider.get();
                    u9.c_2 third = (u9.c_2) this.thirdProvider.get();
                    q9.n_2 fourth = (q9.n_2) this.fourthProvider.get();
                    u8.p fifth = (u8.p) this.fifthProvider.get();
                    t8.e_2 sixth = (t8.e_2) this.sixthProvider.get();
                    v8.j_2 seventh = (v8.j_2) this.seventhProvider.get();
                    return new q9.q_2(first, second, third, fourth, fifth, sixth, seventh);
                }
            case 3:
                {
                    E9.v_2 first = (E9.v_2) this.firstProvider.get();
                    c0_2 sourceProvider2 = (c0_2) this.secondProvider.get();
                    u9.a_2 third = (u9.a_2) this.thirdProvider.get();
                    D_2 fourth = (D_2) this.fourthProvider.get();
                    O9.l fifth = (O9.l) this.fifthProvider.get();
                    O9.f_2 sixth = (O9.f_2) this.sixthProvider.get();
                    w9.a0_2 seventh = (w9.a0_2) this.seventhProvider.get();
                    return new A_2(first, sourceProvider2, third, fourth, fifth, sixth, seventh);
                }
            default:
                {
                    t8.c_2 eventEmitter = (t8.c_2) this.firstProvider.get();
                    // The PlayerConfig comes from field b of the Cb.b_2 rather than a get() call,
                    // before the remaining providers are read.
                    PlayerConfig config = (PlayerConfig) ((Cb.b_2) this.seventhProvider).b;
                    Q_2 manager = (Q_2) this.secondProvider.get();
                    r_2 events = (r_2) this.thirdProvider.get();
                    Y8.d_2 listener = (Y8.d_2) this.fourthProvider.get();
                    l8.e_2 fifth = (l8.e_2) this.fifthProvider.get();
                    g0_2 imaAdLoaderProvider = (g0_2) this.sixthProvider.get();
                    return new S8.r_2(eventEmitter, config, manager, events, listener, fifth, imaAdLoaderProvider);
                }
        }
    }
}
