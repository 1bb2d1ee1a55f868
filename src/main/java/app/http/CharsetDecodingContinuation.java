/*
 * Resume state for Coroutines.decodeText, keeping the decoder, the resume result and a label
 * between suspensions.
 */
package app.http;

import java.nio.charset.CharsetDecoder;

import app.continuation.Continuation2;

import app.coroutines.ContinuationImpl;

import app.support.Coroutines;

public final class CharsetDecodingContinuation extends ContinuationImpl {
    public CharsetDecoder decoder;
    public Object result;
    public int label;

    public CharsetDecodingContinuation(Continuation2 continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Stores the resume value and sets the top bit of label before calling decodeText again
        // with null arguments and this object as its continuation.
        this.label |= Integer.MIN_VALUE;
        return Coroutines.decodeText(null, null, this);
    }
}
