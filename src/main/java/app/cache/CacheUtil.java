/*
 * Static helpers shared by the cache code: a main-thread check, null-safe equality and 31-based
 * hash accumulation for building equals and hashCode, size validation, bitmap memory size, null
 * filtering of sets, and one lazily created Handler bound to the main looper. All methods are
 * stateless except getMainHandler, which creates and then shares a single Handler across every
 * caller and thread.
 */
package app.cache;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Set;

public final class CacheUtil {
    /**
     * Lowercase hexadecimal digits, indexed by a nibble value from 0 to 15.
     */
    public static final char[] HEX_CHARS = "0123456789abcdef".toCharArray();
    public static final char[] TEMP_CHARS = new char[64];
    /**
     * Volatile so the double-checked creation in getMainHandler publishes a fully constructed
     * Handler to other threads.
     */
    public static volatile Handler mainHandler;

    /**
     * A thread with no Looper gets null from myLooper, which never equals the main looper, so it
     * throws too.
     */
    public static void assertMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalArgumentException("You must call this method "
                + "on the main thread");
        }
    }

    public static boolean equalsNullSafe(Object a,
        Object b) {
        // Two nulls count as equal; a non-null a uses its own equals, which decides how a null b
        // is treated.
        return a == null ? b == null : a.equals(b);
    }

    public static int combineHash(int hashCode, Object o) {
        // A null object adds 0. Example: combineHash(1, "a") gives 1 * 31 + 97 = 128.
        return hashCode * 31 + (o == null ? 0 : o.hashCode());
    }

    public static int combineBoolean(int hashCode, boolean b) {
        // Example: combineBoolean(2, true) gives 2 * 31 + 1 = 63, and with false it gives 62.
        return hashCode * 31 + (b ? 1 : 0);
    }

    // Integer.MIN_VALUE stands for the original size
    public static boolean isValidDimensions(int width, int height) {
        // Example: (100, Integer.MIN_VALUE) passes, while (0, 50) and (-1, 50) fail because zero
        // and other negatives are rejected.
        return (width > 0 || width == Integer.MIN_VALUE)
            && (height > 0 || height == Integer.MIN_VALUE);
    }

    public static int getBitmapByteSize(Bitmap bitmap) {
        if (bitmap.isRecycled()) {
            throw new IllegalStateException("Cannot obtain size for recycled Bitmap: " + bitmap + "["
                + bitmap.getWidth() + "x" + bitmap.getHeight() + "] " + bitmap.getConfig());
        }
        // getAllocationByteCount reports the whole allocation, which can exceed the pixel data
        // when a bitmap reuses a larger buffer; on a NullPointerException the size falls back to
        // height times row bytes.
        try {
            return bitmap.getAllocationByteCount();
        } catch (NullPointerException e) {
            return bitmap.getHeight() * bitmap.getRowBytes();
        }
    }

    public static <T> ArrayList<T> nonNullList(Set<T> sourceSet) {
        // Capacity is the set size, so the list never regrows; it comes out shorter by the number
        // of null elements, in the set's iteration order.
        ArrayList<T> result = new ArrayList<>(sourceSet.size());
        for (T o : sourceSet) {
            if (o != null) {
                result.add(o);
            }
        }
        return result;
    }

    public static Handler getMainHandler() {
        // The lock is only taken while no Handler exists yet; the second check stops two racing
        // threads from each creating one.
        if (mainHandler == null) {
            synchronized (CacheUtil.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }
}
