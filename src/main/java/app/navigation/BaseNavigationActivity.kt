package app.navigation

/**
 * Keys of the activity that hosts navigation screens.
 */
object BaseNavigationActivity {
    /**
     * Argument key under which a screen hands its arguments to its fragment.
     */
    const val SCREEN_ARGS = "arg_value"
}
