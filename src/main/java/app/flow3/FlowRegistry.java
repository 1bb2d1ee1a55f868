/*
 * allowedKeys is a set made from DrawOwner.keys plus WebUiHost.keys, so duplicates collapse;
 * pendingItems starts empty for each instance.
 */
package app.flow3;

import collections.CollectionUtils;
import collections.SetOps;

import java.util.ArrayList;
import java.util.Set;

public final class FlowRegistry {
    public final Set allowedKeys = CollectionUtils.toSet(SetOps.plus(DrawOwner.keys, (Iterable) WebUiHost.keys));
    public final ArrayList pendingItems = new ArrayList();
}
