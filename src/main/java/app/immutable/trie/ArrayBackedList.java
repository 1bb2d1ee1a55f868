/*
 * Read-only list over an Object array. The size is the array length, get passes the index and size
 * to mh.g_2.U before reading, and searches go to l. Iteration uses a SingleOrArrayIterator bounded
 * by the whole array. EMPTY shares one zero-length array.
 */
package app.immutable.trie;

import id.l;

import java.util.ListIterator;

public final class ArrayBackedList extends AbstractImmutableList implements Oe.b_2 {
    public static final ArrayBackedList EMPTY = new ArrayBackedList(new Object[0]);
    /**
     * Stored as passed, with no copy made here, so later writes to the caller's array show through
     * this list.
     */
    public final Object[] elements;

    @Override
    public final Object get(int index) {
        Object[] array = this.elements;
        mh.g_2.U(index, getSize());
        return array[index];
    }

    @Override
    public final int indexOf(Object obj) {
        return l.v0(this.elements, obj);
    }

    @Override
    public final ListIterator listIterator(int index) {
        Object[] array = this.elements;
        // Bounded by array.length, which is the same value getSize() returns.
        mh.g_2.W(index, array.length);
        // The iterator spans 0 to array.length and starts at index, so previous() can walk back to
        // 0.
        return new SingleOrArrayIterator(array, index, array.length);
    }

    @Override
    public final int getSize() {
        return this.elements.length;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        return l.z0(obj, this.elements);
    }

    public ArrayBackedList(Object[] array) {
        this.elements = array;
    }
}
