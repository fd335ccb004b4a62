package o

/**
 * AndroidX's ArrayMap, as the meter styles keep their overrides.
 */
typealias h_2<K, V> = androidx.collection.ArrayMap<K, V>

/**
 * AndroidX's SparseArrayCompat, as the delegate adapter keeps its delegates by view type.
 */
typealias i_2<T> = androidx.collection.SparseArrayCompat<T>
