/*
 * SerializerRegistry backed by a HashMap from int keys to SourceErrorCodeSerializer values.
 */
package app.store;

import app.dispatch3.SourceErrorCodeSerializer;
import app.registry.SerializerRegistry;

import java.util.HashMap;

public final class ResultStore implements SerializerRegistry {
    public final HashMap<Integer, SourceErrorCodeSerializer> entries = new HashMap<>();

    @Override
    public final void put(int key, SourceErrorCodeSerializer value) {
        // Key is boxed; putting an existing key replaces its serializer.
        Integer k = key;
        this.entries.put(k, value);
    }
}
