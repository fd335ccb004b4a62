/*
 * Least-recently-used cache whose bound is the sum of per-entry sizes from getSize, which is 1 by
 * default and meant to be overridden. put stores an Entry holding the value and its size, adds to
 * currentSize and then calls trimToSize, which evicts from the head of the access-ordered map
 * until the total fits. entryRemoved is called for evictions, for replaced values that differ from
 * the new one, and for items rejected as too large. Every public operation is synchronized on the
 * instance.
 */
package app.cache;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class SizeBoundedCache<T, Y> {
    // Access order, so iteration starts at the least recently used entry
    public final LinkedHashMap<T, Entry<Y>> entries = new LinkedHashMap<>(100, 0.75f, true);
    /**
     * Upper bound on currentSize, in the units getSize returns.
     */
    public final long maxSize;
    /**
     * Sum of the sizes stored in the entries currently held.
     */
    public long currentSize;

    public SizeBoundedCache(long maxSize) {
        this.maxSize = maxSize;
    }

    public final synchronized Y get(T key) {
        // An access-ordered get moves the entry to the tail, so reading counts as use and delays
        // its eviction.
        Entry<Y> entry = entries.get(key);
        return entry != null ? entry.value : null;
    }

    /**
     * The size is recorded in the Entry at put time, so removal subtracts the same amount even if
     * this later returns a different value.
     */
    public int getSize(Y item) {
        return 1;
    }

    public void entryRemoved(T key, Y oldValue) { }

    public final synchronized Y put(T key, Y item) {
        int itemSize = getSize(item);
        // An item as large as the whole cache is never stored. Example: with maxSize 100, an item
        // of size 100 goes straight to entryRemoved, and any entry already under the key stays.
        if (itemSize >= maxSize) {
            entryRemoved(key, item);
            return null;
        }

        if (item != null) {
            currentSize += itemSize;
        }

        // A null item stores a null entry and adds nothing to currentSize.
        Entry<Y> old = entries.put(key, item == null ? null : new Entry<>(itemSize, item));
        if (old != null) {
            currentSize -= old.size;

            // Replacing a value with an equal one does not notify entryRemoved.
            if (!old.value.equals(item)) {
                entryRemoved(key, old.value);
            }
        }

        trimToSize(maxSize);
        return old != null ? old.value : null;
    }

    public final synchronized void trimToSize(long size) {
        Map.Entry<T, Entry<Y>> last;
        Iterator<Map.Entry<T, Entry<Y>>> cacheIterator;
        // Example: maxSize 3, each entry size 1; put a, b and c, get a, then put d; currentSize
        // becomes 4, so b, now least recently used, is removed.
        while (currentSize > size) {
            // A fresh iterator on each pass, so next always returns the current least recently
            // used entry.
            cacheIterator = entries.entrySet().iterator();
            last = cacheIterator.next();
            Entry<Y> toRemove = last.getValue();
            currentSize -= toRemove.size;
            T key = last.getKey();
            cacheIterator.remove();
            entryRemoved(key, toRemove.value);
        }
    }

    public static final class Entry<Y> {
        public final Y value;
        public final int size;

        public Entry(int size, Y value) {
            this.value = value;
            this.size = size;
        }
    }
}
