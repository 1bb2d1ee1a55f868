package app.delegates;

import kotlin.reflect.KProperty;

/**
 * Property delegate that only supplies reads.
 */
public interface ReadOnlyDelegate {
    Object getValue(Object thisRef, KProperty kProperty);
}
