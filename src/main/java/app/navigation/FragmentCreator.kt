package app.navigation

import ru.selratra.sdk.uikit.thememanager.ui.BaseThemeFragment

/**
 * Interface [FragmentCreator] is responsible for describing fragment creator
 */
fun interface FragmentCreator<A : Any, R : Any> {
    /**
     * The factory arrives as Any; the type parameters are not used here.
     */
    fun createFragment(factory: Any): BaseThemeFragment
}
