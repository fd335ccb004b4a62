/*
 * Wraps a drawable and exposes it as p, so callers read or replace what is drawn through one
 * property.
 */
package f

import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableWrapper

/**
 * A drawable that draws another one, [p], which can be swapped.
 */
open class c_2(drawable: Drawable?) : DrawableWrapper(drawable) {
    var p: Drawable?
        get() = drawable
        set(value) {
            drawable = value
        }
}
