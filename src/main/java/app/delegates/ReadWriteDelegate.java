package app.delegates;

import kotlin.reflect.KProperty;

/**
 * Property delegate that adds writes to reads.
 */
public interface ReadWriteDelegate extends ReadOnlyDelegate {
    void setValue(Object thisRef, KProperty kProperty, Object value);
}
