/*
 * Static forwarders to ContextCompat for colours and permission checks; the class has no state and
 * cannot be instantiated.
 */
package z;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Colour and permission look-ups of AndroidX ContextCompat, as the views and helpers call them.
 */
public final class ColorResources {
    private ColorResources() {
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static int checkSelfPermission(Context context, String permission) {
        // Returns PackageManager's PERMISSION_GRANTED or PERMISSION_DENIED.
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
