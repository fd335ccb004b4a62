package listeners

/**
 * What the request form screen does around its result notification: show and hide the
 * notification's progress, and leave the screen (back, or finished after a save).
 */
interface ThemeApplyListener {
    fun showNotificationProgress()
    fun hideNotification()
    fun goBack()
    fun finishScreen()
}
