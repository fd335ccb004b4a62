/*
 * Reads a value from a TypedArray only when the current XML element declares the attribute in the
 * android namespace, and otherwise returns the caller's default. hasAttribute is the shared test.
 * getComplexColor adds a fallback chain, and obtainAttributes chooses between themed and unthemed
 * resolution.
 */
package app.compat;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;

import org.xmlpull.v1.XmlPullParser;

public final class TypedArrayAttributes {

    /**
     * Returns a plain color for a color integer and otherwise inflates the referenced resource
     * with the given theme. An absent attribute, a failed inflate or a null result all give a
     * ComplexColor with color 0.
     */
    public static ComplexColor getComplexColor(TypedArray typedArray, XmlPullParser xmlPullParser, Resources.Theme theme, String str, int i) {
        int i2;
        ComplexColor complexColor;
        if (hasAttribute(xmlPullParser, str)) {
            TypedValue typedValue = new TypedValue();
            typedArray.getValue(i, typedValue);
            int i3 = typedValue.type;
            // Types 28..31 hold a plain color integer
            if (i3 >= 28 && i3 <= 31) {
                i2 = typedValue.data;
                return new ComplexColor(null, null, i2);
            }
            Resources resources = typedArray.getResources();
            int resourceId = typedArray.getResourceId(i, 0);
            try {
                complexColor = ComplexColor.inflate(resources, resourceId, theme);
            } catch (Exception e) {
                Log.e("ComplexColorCompat", "Failed to inflate ComplexColor.", e);
                complexColor = null;
            }
            if (complexColor != null) {
                return complexColor;
            }
        }
        i2 = 0;
        return new ComplexColor(null, null, i2);
    }

    public static boolean hasAttribute(XmlPullParser xmlPullParser, String str) {
        return xmlPullParser.getAttributeValue("http://schemas.android.com/apk/res/android", str) != null;
    }

    public static float getNamedFloat(TypedArray typedArray, XmlPullParser xmlPullParser, String str, int i, float f) {
        if (!hasAttribute(xmlPullParser, str)) {
            return f;
        }
        return typedArray.getFloat(i, f);
    }

    public static int getNamedInt(TypedArray typedArray, XmlPullParser xmlPullParser, String str, int i, int i2) {
        if (!hasAttribute(xmlPullParser, str)) {
            return i2;
        }
        return typedArray.getInt(i, i2);
    }

    /**
     * There is no default argument here: an undeclared attribute yields null.
     */
    public static String obtainStringAttribute(TypedArray typedArray, XmlResourceParser xmlResourceParser, String str, int i) {
        if (!hasAttribute(xmlResourceParser, str)) {
            return null;
        }
        return typedArray.getString(i);
    }

    public static TypedArray obtainAttributes(Resources resources, Resources.Theme theme, AttributeSet attributeSet, int[] iArr) {
        // Without a theme, theme references in the set are left unresolved. With one, no default
        // style attribute or style resource is applied (both 0).
        if (theme == null) {
            return resources.obtainAttributes(attributeSet, iArr);
        }
        return theme.obtainStyledAttributes(attributeSet, iArr, 0, 0);
    }
}
