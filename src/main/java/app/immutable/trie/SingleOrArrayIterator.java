/*
 * List iterator over either a slice of an Object array or a single element, chosen by the
 * constructor used and recorded in kind. The cursor and end bound live in the TrieIterator base.
 * hasNext and hasPrevious guard each step, so both ends throw NoSuchElementException.
 */
package app.immutable.trie;

import java.util.NoSuchElementException;

public final class SingleOrArrayIterator extends TrieIterator {
    // 0: items is an Object[] walked by index; 1: items is a single element
    public final int kind;
    public final Object items;

    @Override
    public final Object next() {
        int i = this.kind;
        Object item = this.items;
        switch (i) {
            case 0:
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                int current = this.index;
                this.index++;
                // Returns the element at the old cursor; the cursor now points after it.
                return ((Object[]) item)[current];
            default:
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                // Single element: the size is 1, so next succeeds only from index 0, and previous
                // only from index 1.
                this.index++;
                return item;
        }
    }

    @Override
    public final Object previous() {
        int i = this.kind;
        Object item = this.items;
        switch (i) {
            case 0:
                if (!hasPrevious()) {
                    throw new NoSuchElementException();
                }
                int current = this.index;
                this.index = current - 1;
                // Returns the element just before the cursor: index 3 returns items[2] and leaves
                // the index at 2.
                return ((Object[]) item)[current - 1];
            default:
                if (!hasPrevious()) {
                    throw new NoSuchElementException();
                }
                this.index--;
                return item;
        }
    }

    public SingleOrArrayIterator(Object[] array, int index, int end) {
        // end becomes the size bound, so iteration stops at end, not at array.length.
        super(index, end, 0);
        this.kind = 0;
        this.items = array;
    }

    public SingleOrArrayIterator(Object element, int index) {
        super(index, 1, 0);
        this.kind = 1;
        this.items = element;
    }
}
