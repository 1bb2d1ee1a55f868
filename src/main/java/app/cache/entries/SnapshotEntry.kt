/*
 * Map entry that copies the iterator's current key and value when built and writes value changes
 * back into the iterator's map.
 */
package app.cache.entries

import java.util.ConcurrentModificationException

class SnapshotEntry<K, V>(
    private val iterator: SnapshotIterator<K, V>
) : MutableMap.MutableEntry<K, V> {

    override val key: K
    override var value: V

    init {
        val current = iterator.entry
        key = current.key
        value = current.value
    }

    override fun setValue(newValue: V): V {
        val owner = iterator
        val map = owner.map
        // The map must not have changed since the iterator was created
        if (map.modCount() != owner.expectedModCount) {
            throw ConcurrentModificationException()
        }
        // The cached value is replaced only after put returns, so a put that throws leaves this
        // entry unchanged.
        val oldValue = value
        map.put(key, newValue)
        value = newValue
        return oldValue
    }
}
