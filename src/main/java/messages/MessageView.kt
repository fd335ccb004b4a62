/*
 * Callbacks a presenter drives: toggle the notification, then close the screen or handle back.
 */
package messages

/**
 * A screen that ends with a result notification: shows and hides the notification's progress,
 * and leaves when it is finished or the user goes back.
 */
interface MessageView {
    fun showNotification()
    fun hideNotification()
    fun closeScreen()
    fun onBackRequested()
}
