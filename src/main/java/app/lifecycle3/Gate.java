/*
 * Reports whether something is open, in general or for a Size.
 */
package app.lifecycle3;

import app.display.Size;

public interface Gate {
    boolean isOpen();

    boolean isOpenFor(Size size);
}
