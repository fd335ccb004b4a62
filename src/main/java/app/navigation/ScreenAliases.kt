/*
 * Gives the fragment screen type three alias names and offers four entry points: one top-level
 * function and three objects. Each entry point only calls FragmentScreen.create with the creator
 * it is given, so they all yield the same kind of screen.
 */
package app.navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

/**
 * The screen of a fragment, under the names the screens' createScreen declare.
 */
typealias Screen = FragmentScreenImpl

/**
 * This is the same type as Screen, so values pass between these aliases without conversion.
 */
typealias NavigationScreen = FragmentScreenImpl

typealias BaseScreen = FragmentScreenImpl

/**
 * A fragment screen made by [creator], as FragmentScreen.create makes it.
 */
fun FragmentScreen(creator: FragmentCreator<FragmentFactory, Fragment>): FragmentScreenImpl =
    FragmentScreen.create(creator)

object Factory {
    fun create(creator: FragmentCreator<FragmentFactory, Fragment>): FragmentScreenImpl =
        FragmentScreen.create(creator)
}

object FragmentScreenFactory {
    fun create(creator: FragmentCreator<FragmentFactory, Fragment>): FragmentScreenImpl =
        FragmentScreen.create(creator)
}

object FragmentScreenCreator {
    fun create(creator: FragmentCreator<FragmentFactory, Fragment>): FragmentScreenImpl =
        FragmentScreen.create(creator)
}
