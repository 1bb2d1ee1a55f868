/*
 * Creates one shared Ue.k_2 around a TickEmitter at class initialisation.
 */
package app.playback4;

public abstract class DispatcherHolder {

    public static final Ue.k_2 dispatcher;

    static {
        Ue.k_2 ds = new Ue.k_2(new TickEmitter(2, null));
        dispatcher = ds;
    }
}
