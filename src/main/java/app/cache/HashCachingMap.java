/*
 * Every mutating override resets cachedHash before delegating to SimpleArrayMap, so the next
 * hashCode call recomputes from the current contents.
 */
package app.cache;

// Caches the hash code until the map is modified
public final class HashCachingMap<K, V> extends androidx.collection.SimpleArrayMap<K, V> {
    /**
     * Zero means not yet computed; a map whose real hash is 0 recomputes on every call.
     */
    public int cachedHash;

    @Override
    public final void clear() {
        cachedHash = 0;
        super.clear();
    }

    @Override
    public final V setValueAt(int index, V value) {
        cachedHash = 0;
        return super.setValueAt(index, value);
    }

    @Override
    public final void putAll(androidx.collection.SimpleArrayMap<? extends K, ? extends V> map) {
        cachedHash = 0;
        super.putAll(map);
    }

    @Override
    public final V removeAt(int index) {
        cachedHash = 0;
        return super.removeAt(index);
    }

    @Override
    public final int hashCode() {
        if (cachedHash == 0) {
            // The result is kept until the next put, putAll, setValueAt, removeAt or clear.
            cachedHash = super.hashCode();
        }
        return cachedHash;
    }

    @Override
    public final V put(K k, V v) {
        cachedHash = 0;
        return super.put(k, v);
    }
}
