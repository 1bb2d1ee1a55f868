/*
 * Cast control type that adds nothing beyond the Disposable contract it extends.
 */
package app.cast2;

import lifecycle.Disposable;

public interface CastControl
extends Disposable {
}
