/*
 * Pairs one mutable value with a growable list of items.
 */
package app.analytics4;

import java.util.ArrayList;

public final class ItemHolder {
    public Object value;
    public final ArrayList items = new ArrayList();
}
