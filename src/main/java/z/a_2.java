package z;

import android.content.Context;
import android.content.res.ColorStateList;

import androidx.core.content.ContextCompat;

/**
 * AndroidX ContextCompat under the short names the screens call: a checks a permission, b reads a
 * colour, c a colour state list, each for the given context's theme.
 */
public final class a_2 {
    private a_2() {
    }

    public static int a(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static int b(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static ColorStateList c(Context context, int colorRes) {
        return ContextCompat.getColorStateList(context, colorRes);
    }
}
