/*
 * A single suspendable action: run takes a continuation and returns an Object.
 */
package ad.model;

import coroutines.Continuation2;

public interface SuspendAction {
    Object run(Continuation2 continuation2);
}
