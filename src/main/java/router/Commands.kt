package router

/**
 * A navigation step handed to the navigator.
 */
interface Command

/**
 * Opens [screen] in place of the current one.
 */
data class Forward(val screen: Screen) : Command

/**
 * Goes one screen back.
 */
class Back : Command

/**
 * Goes back to [screen], or to the root when it is null.
 */
data class BackTo(val screen: Screen?) : Command
