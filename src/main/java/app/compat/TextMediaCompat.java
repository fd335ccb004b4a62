/*
 * Thin wrappers over platform builders. The layout always starts at index 0, so i is the end index
 * and i2 the width.
 */
package app.compat;

import android.media.MediaDescription;
import android.net.Uri;
import android.text.StaticLayout;
import android.text.TextPaint;

public final class TextMediaCompat {
    public static StaticLayout.Builder obtainLayoutBuilder(CharSequence charSequence, int i, TextPaint textPaint, int i2) {
        return StaticLayout.Builder.obtain(charSequence, 0, i, textPaint, i2);
    }

    public static void setMediaUri(MediaDescription.Builder builder, Uri uri) {
        builder.setMediaUri(uri);
    }
}
