/*
 * Holds one WindowInsetsControllerCompat for the given window and view, and its single action
 * shows the system bars. The nested subclasses add nothing and differ only in how they are built;
 * the first one passes the window's own decor view.
 */
package animation

import android.view.View
import android.view.Window
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Controller of the system bars of a window, one form per API level as the caller picks it. All
 * forms hand on to AndroidX's WindowInsetsControllerCompat, which itself follows the API level.
 */
abstract class r0_2(window: Window, view: View) {

    /**
     * Created once per instance, so a() always acts on the window given at construction.
     */
    private val controller = WindowInsetsControllerCompat(window, view)

    /**
     * Shows the status and navigation bars.
     */
    fun a() {
        controller.show(WindowInsetsCompat.Type.systemBars())
    }

    /** API 30 and above. */
    class d(window: Window) : r0_2(window, window.decorView)

    /** API 26 to 29. */
    class c_2(window: Window, view: View) : r0_2(window, view)

    /** API 23 to 25. */
    class b_2(window: Window, view: View) : r0_2(window, view)

    /** Below API 23. */
    class a_2(window: Window, view: View) : r0_2(window, view)
}
