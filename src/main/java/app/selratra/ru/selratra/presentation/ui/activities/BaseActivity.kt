package app.selratra.ru.selratra.presentation.ui.activities

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import ea.g_2
import app.navigation.b_2
import ru.selratra.sdk.uikit.thememanager.ui.BaseThemeActivity
import app.base.BaseParcelableScreen
import app.base.BaseSerializableScreen

/**
 * Class representing the base activity.
 *
 * Keeps a reference to a navigator and opens the screen passed in the Intent.
 * BaseActivity parses the parcelable or serializable screen from the Intent, applies its orientation,
 * creates the root fragment and forwards activity results to its fragments.
 *
 * @property navScreen Lazy screen to navigate to.
 * @property navigator Fragment navigator to navigate with.
 */
open class BaseActivity : BaseThemeActivity() {

    /**
     * Null when the Intent has no extra under ARG_NAV_SCREEN; read once, on first access.
     */
    private val navScreen by lazy {
        intent.getParcelableExtra<BaseParcelableScreen?>(ARG_NAV_SCREEN)
    }

    /**
     * Null when the Intent has no extra under ARG_NAV_SCREEN_SERIALIZABLE; the cast accepts a
     * missing extra.
     */
    private val navSerializableScreen by lazy {
        intent.getSerializableExtra(ARG_NAV_SCREEN_SERIALIZABLE) as BaseSerializableScreen?
    }

    private val navigator by lazy {
        b_2(this)
    }

    open var defaultOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Precedence: the parcelable screen's priority, then the serializable screen's, then
        // defaultOrientation.
        val orientation = navScreen?.priority ?: navSerializableScreen?.priority ?: defaultOrientation
        // UNSPECIFIED is never written, so the activity keeps its current orientation in that
        // case.
        if (orientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            requestedOrientation = orientation
        }

        // add default fragment
        defaultFragment(savedInstanceState)
    }

    /**
     * Creates the default fragment and attaches it to a container in this activity.
     * Checks for navigation screen types (parcelable first, then serializable) and performs navigation.
     **/
    private fun defaultFragment(savedInstanceState: Bundle?) {
        val navScreen = this.navScreen
        val navSerializableScreen = this.navSerializableScreen
        // The content view is set on every creation, including after recreation, before any
        // fragment is placed in it.
        setContentView(R.layout.layout_content_only)
        // Only on first creation; after recreation the fragment manager restores the fragments, so
        // adding again would duplicate them.
        if (savedInstanceState == null) {
            if (navScreen != null) {
                val defaultFragment = navScreen.createScreen()
                if (defaultFragment != null) {
                    navigator.b(g_2(defaultFragment))
                    // Stops here so the serializable screen is not also opened; a null fragment
                    // falls through to the serializable screen.
                    return
                }
            }
            if (navSerializableScreen != null) {
                val defaultFragment = navSerializableScreen.createScreen()
                if (defaultFragment != null) {
                    navigator.b(g_2(defaultFragment))
                }
            }
        }
    }

    override fun onPause() {
        // pending commands are run in onResumeFragments
        BaseApp.instance.registry.a.a
        super.onPause()
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        val commandBuffer = BaseApp.instance.registry.a.a
        // Commands buffered while paused are replayed in order now that fragments are resumed.
        commandBuffer.a.forEach {
            navigator.b(*it)
        }
        // Cleared after the replay so no entry runs again on the next resume.
        commandBuffer.a.clear()
    }

    companion object Launcher {

        /**
         * Tag for [BaseParcelableScreen] to pass it to the BaseActivity
         */
        const val ARG_NAV_SCREEN = "arg_nav_screen"

        /**
         * Tag for [BaseSerializableScreen] to pass it to the BaseActivity
         */
        const val ARG_NAV_SCREEN_SERIALIZABLE = "arg_nav_screen_serializable"

        /**
         * Method for starting activity with some screen.
         *
         * @param cleanTask clear back stack after opening
         */
        fun startScreen(context: Context, screen: BaseParcelableScreen, cleanTask: Boolean = false) {
            // The extras are taken out of the screen and passed as startActivity options, so they
            // are not parceled along with the screen.
            val bundle = screen.extras
            screen.extras = Bundle(0)
            val intent = Intent(context, BaseActivity::class.java)
            intent.putExtra(ARG_NAV_SCREEN, screen)
            if (cleanTask) {
                // CLEAR_TASK takes effect only together with NEW_TASK, so both are set.
                intent.flags = (Intent.FLAG_ACTIVITY_CLEAR_TASK
                        or Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent, bundle)
        }

        /**
         * Method for starting activity with some screen.
         *
         * @param cleanTask clear back stack after opening
         */
        fun startSerializableScreen(context: Context, screen: BaseSerializableScreen, cleanTask: Boolean = false) {
            // Same as startScreen: the extras become startActivity options instead of travelling
            // inside the serialized screen.
            val bundle = screen.extras
            screen.extras = Bundle(0)
            val intent = Intent(context, BaseActivity::class.java)
            intent.putExtra(ARG_NAV_SCREEN_SERIALIZABLE, screen)
            if (cleanTask) {
                intent.flags = (Intent.FLAG_ACTIVITY_CLEAR_TASK
                        or Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent, bundle)
        }

        const val DEFAULT_VALUE = 0
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every attached fragment receives every result, so each fragment must check requestCode
        // itself.
        supportFragmentManager.fragments.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }
}
