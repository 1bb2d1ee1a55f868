/*
 * Posts a MetadataData event carrying a Metadata object and a source URL on a
 * PlayerMetadataListener's event emitter: invoke builds a fresh job through create, then
 * invokeSuspend reads the emitter and posts.
 */
package app.dispatch2;

import app.metadata.Metadata;

import player.events.MetadataData;

import eventbus.EventBusBase;

import Re.H_2;

import hd.C_2;

import kotlin.jvm.functions.Function2;

public final class ReleaseSessionJob extends nd.i_2 implements Function2 {
    public final PlayerMetadataListener player;
    public final Metadata request;
    public final String sourceUrl;

    public ReleaseSessionJob(PlayerMetadataListener playerMetadataListener, Metadata metadata, String str, ld.e_2 continuation) {
        super(2, continuation);
        this.player = playerMetadataListener;
        this.request = metadata;
        this.sourceUrl = str;
    }

    @Override
    public final ld.e_2 create(Object obj, ld.e_2 continuation) {
        Metadata racketPrefs = this.request;
        // The first argument is ignored; the new job keeps the same listener, metadata and URL and
        // differs only in its continuation.
        return new ReleaseSessionJob(this.player, racketPrefs, this.sourceUrl, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ReleaseSessionJob) create((H_2) obj, (ld.e_2) obj2)).invokeSuspend(C_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        md.a_2 coroutineSingletons = md.a_2.COROUTINE_SUSPENDED;
        g4.a_2.R(obj);
        // The emitter is read from the listener at run time, not at construction.
        EventBusBase eventEmitter = this.player.eventEmitter;
        Metadata racketPrefs = this.request;
        String str = this.sourceUrl;
        eventEmitter.post(new MetadataData(racketPrefs, str));
        return C_2.a;
    }
}
