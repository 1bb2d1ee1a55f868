/*
 * Suspending handler that takes a DigestHolder and a continuation.
 */
package app.flow;

import kotlin.coroutines.Continuation;

public interface Handler2 {
    Object handle(DigestHolder message, Continuation callback);
}
