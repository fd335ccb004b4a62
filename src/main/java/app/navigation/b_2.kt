/*
 * Wraps a FragmentNavigator that is built once over the given activity and kept for the life of
 * this object.
 */
package app.navigation

import app.selratra.ru.selratra.presentation.ui.activities.BaseActivity
import router.Command

/**
 * Navigator of a screen-hosting activity: b runs navigation steps in order on the activity's
 * fragment navigator.
 */
class b_2(activity: BaseActivity) {

    private val navigator = FragmentNavigator(activity)

    fun b(vararg commands: Command) {
        // The vararg is passed on as one array, so the commands keep the order in which the caller
        // gave them.
        navigator.executeCommands(commands)
    }
}
