package io.stream;

import Ia.i_2;

import ec.h_2;

import io.ktor.utils.io.H_2;

import java.io.InputStream;

public final class StreamReadBody extends h_2 {
    // 0: source is an InputStream; any other value: source is already a channel
    public final int kind;
    public final Object source;

    public StreamReadBody(Object obj, int i) {
        super();
        this.kind = i;
        this.source = obj;
    }

    @Override  // ec.h_2
    public final H_2 readFrom() {
        switch (kind) {
            case 0:
                return i_2.T((InputStream) this.source);
            default:
                return (H_2) this.source;
        }
    }
}
