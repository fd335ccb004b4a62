package k9

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager

/**
 * Activity of the theme manager. It asks the subclass for the theme to start with, hands every
 * theme change to [syncTheme] and to the theme fragments it shows, and fades the old look out.
 */
abstract class d : AppCompatActivity() {

    private var currentAppTheme: a_2? = null

    /**
     * The theme the activity starts with, read when it is created.
     */
    abstract fun getStartTheme(): a_2

    /**
     * Applies [appTheme] to the activity's own views.
     */
    abstract fun syncTheme(appTheme: a_2)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        currentAppTheme = getStartTheme()
    }

    /**
     * The start theme is applied once the subclass has set its content in onCreate.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        syncTheme(currentAppTheme())
    }

    fun currentAppTheme(): a_2 = currentAppTheme ?: getStartTheme().also { currentAppTheme = it }

    /**
     * Switches the activity and all theme fragments in it to [theme]. The screen as it looked
     * before is laid over the new one and faded out, starting from [source] when given.
     */
    fun changeTheme(theme: a_2, source: View?) {
        val root = window?.decorView
        val snapshot = root?.takeIf { it.width > 0 && it.height > 0 }?.let { view ->
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            BitmapDrawable(resources, bitmap).apply { setBounds(0, 0, view.width, view.height) }
        }
        currentAppTheme = theme
        syncTheme(theme)
        syncFragments(supportFragmentManager, theme)
        if (root != null && snapshot != null) {
            root.overlay.add(snapshot)
            val duration = if (source != null) FADE_FROM_SOURCE_MS else FADE_MS
            root.animate().setDuration(duration).setUpdateListener { animator ->
                snapshot.alpha = ((1f - animator.animatedFraction) * 255).toInt()
            }.withEndAction {
                root.overlay.remove(snapshot)
            }.start()
        }
    }

    private fun syncFragments(manager: FragmentManager, theme: a_2) {
        manager.fragments.forEach { fragment ->
            if (fragment is f_2 && fragment.view != null) {
                fragment.z2(theme)
            }
            if (fragment.isAdded) {
                syncFragments(fragment.childFragmentManager, theme)
            }
        }
    }

    private companion object {
        const val FADE_MS = 300L
        const val FADE_FROM_SOURCE_MS = 400L
    }
}
