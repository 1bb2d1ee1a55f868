/*
 * Closeable handle type that adds no members to the Closeable contract.
 */
package app.cast2;

import java.io.Closeable;

public interface ResourceHandle
extends Closeable {
}
