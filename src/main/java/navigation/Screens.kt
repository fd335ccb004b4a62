/*
 * Gives other names to the fragment screen type, so each screen can use the name it declares; all
 * of them resolve to FragmentScreenImpl.
 */
package navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import app.navigation.FragmentCreator
import app.navigation.FragmentScreen
import app.navigation.FragmentScreenImpl

/**
 * The screen of a fragment, under the names the screens' createScreen declare.
 */
typealias Screen = FragmentScreenImpl

typealias NavScreen = FragmentScreenImpl

typealias AppScreen = FragmentScreenImpl

object NavScreens {
    /**
     * Both objects only pass the creator on to FragmentScreen.create.
     */
    fun create(creator: FragmentCreator<FragmentFactory, Fragment>): FragmentScreenImpl =
        FragmentScreen.create(creator)
}

object AppFragmentScreen {
    fun create(creator: FragmentCreator<FragmentFactory, Fragment>): FragmentScreenImpl =
        FragmentScreen.create(creator)
}
