package app.navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import router.Screen

/**
 * Interface [FragmentScreen] is responsible for describing fragment screen
 * @property addToBackStack [Boolean]
 */
interface FragmentScreen : Screen {

    /**
     * Companion object
     */
    companion object Factory {
        /**
         * Create fragments screen
         * @param creator [FragmentCreator]
         */
        fun create(creator: FragmentCreator<FragmentFactory, Fragment>): FragmentScreenImpl = FragmentScreenImpl(creator, null, true)
    }

    /**
     * True makes the navigator replace the container's fragment, false makes it add one; screens
     * from create always use true.
     */
    val addToBackStack: Boolean

    /**
     * @return [Fragment]
     */
    fun createFragment(factory: FragmentFactory): Fragment
}
