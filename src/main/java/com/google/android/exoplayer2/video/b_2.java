/*
 * Runnable that defers one of two EventDispatcher calls carrying an int and a long, where the
 * constructor overload used picks the call.
 */
package com.google.android.exoplayer2.video;

public final class b_2 implements Runnable {
    public final int a;
    public final VideoRendererEventListener.EventDispatcher b;
    public final int d;
    public final long c;

    /**
     * Taking the int before the long sets tag 0, which later calls a; the overload below, taking
     * the long first, sets tag 1 and calls e.
     */
    public b_2(VideoRendererEventListener.EventDispatcher eventDispatcher, int i, long j) {
        this.a = 0;
        this.b = eventDispatcher;
        this.d = i;
        this.c = j;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Both branches pass the int before the long, whatever order the constructor took.
        switch (this.a) {
            case 0:
                VideoRendererEventListener.EventDispatcher.a(this.b, this.d, this.c);
                return;
            default:
                VideoRendererEventListener.EventDispatcher.e(this.b, this.d, this.c);
                return;
        }
    }

    public b_2(VideoRendererEventListener.EventDispatcher eventDispatcher, long j, int i) {
        this.a = 1;
        this.b = eventDispatcher;
        this.c = j;
        this.d = i;
    }
}
