/*
 * Immutable four-sided inset value that mirrors android.graphics.Insets. from copies a platform
 * Insets into it, toPlatformInsets converts back through the nested PlatformHelper, and of returns
 * the shared NONE instance whenever all four sides are zero.
 */
package b0;

import android.graphics.Insets;

public final class InsetsCompat {
    public static final InsetsCompat NONE = new InsetsCompat(0, 0, 0, 0);
    public final int bottom;
    public final int left;
    public final int right;
    public final int top;

    public InsetsCompat(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public static InsetsCompat of(int left, int top, int right, int bottom) {
        // Only of and from reuse NONE. Calling the constructor with four zeros gives a distinct
        // object, which is still equal to NONE under equals.
        return (left == 0 && top == 0 && right == 0 && bottom == 0) ? NONE : new InsetsCompat(left, top, right, bottom);
    }

    public static InsetsCompat from(Insets insets) {
        return of(insets.left, insets.top, insets.right, insets.bottom);
    }

    public final Insets toPlatformInsets() {
        return PlatformHelper.of(this.left, this.top, this.right, this.bottom);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // This compares the exact class rather than using instanceof; because the class is final,
        // both give the same result.
        if (obj == null || InsetsCompat.class != obj.getClass()) {
            return false;
        }
        InsetsCompat insetsCompat = (InsetsCompat) obj;
        if (this.bottom != insetsCompat.bottom || this.left != insetsCompat.left || this.right != insetsCompat.right || this.top != insetsCompat.top) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The sides are folded with multiplier 31 in left, top, right, bottom order. For example,
        // (1,2,3,4) gives 1*31+2=33, then 33*31+3=1026, then 1026*31+4=31810; large values wrap
        // silently on int overflow.
        return (((((this.left * 31) + this.top) * 31) + this.right) * 31) + this.bottom;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Insets{left=");
        sb.append(this.left);
        sb.append(", top=");
        sb.append(this.top);
        sb.append(", right=");
        sb.append(this.right);
        sb.append(", bottom=");
        return sb.append(this.bottom).append('}').toString();
    }

    public static final class PlatformHelper {
        /**
         * Delegates to the platform Insets.of, which exists only from Android API level 29.
         */
        public static Insets of(int left, int top, int right, int bottom) {
            return Insets.of(left, top, right, bottom);
        }
    }

}
