/*
 * Marks a Disposable IMA component and adds no members of its own.
 */
package ads.ima;

import lifecycle.Disposable;

public interface ImaProvider extends Disposable {}
