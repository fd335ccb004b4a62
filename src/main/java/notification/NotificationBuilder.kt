/*
 * A mutable notification builder: callers set the public fields, the flags and an optional style,
 * and build copies them into a NotificationCompat.Builder for channelId. The inner Notification
 * supplies only the icon, the time and the flags; everything else comes from the fields.
 */
package notification

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat

/**
 * A notification button: icon, title and the intent it sends.
 */
typealias Action = NotificationCompat.Action

/**
 * The expanded style that shows the whole text of a notification.
 */
class BigTextStyle {

    var bigText: CharSequence? = null
}

/**
 * Collects the parts of a notification on [channelId] and builds it with NotificationCompat.
 */
class NotificationBuilder(private val context: Context, private val channelId: String) {

    /**
     * Holds the small icon ([Notification.icon]), the time ([Notification.when]) and the flags.
     */
    val notification: Notification = Notification()

    var color: Int = NotificationCompat.COLOR_DEFAULT
    var priority: Int = NotificationCompat.PRIORITY_DEFAULT
    var contentTitle: CharSequence? = null
    var contentText: CharSequence? = null
    var contentIntent: PendingIntent? = null
    var showWhen: Boolean = true
    val actions: ArrayList<Action> = ArrayList()
    private var style: BigTextStyle? = null

    fun setStyle(style: BigTextStyle?) {
        this.style = style
    }

    /**
     * Sets ([value] true) or clears a Notification.FLAG_* bit.
     */
    fun setFlag(mask: Int, value: Boolean) {
        // OR sets the bit and AND with the inverse clears it, leaving the other bits alone: flags
        // 5 with mask 4 give 1 when cleared and 5 when set.
        notification.flags = if (value) notification.flags or mask else notification.flags and mask.inv()
    }

    fun build(): Notification {
        val builder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(notification.icon)
            .setColor(color)
            .setPriority(priority)
            .setContentTitle(contentTitle)
            .setContentText(contentText)
            .setContentIntent(contentIntent)
            .setWhen(notification.`when`)
            .setShowWhen(showWhen)
            .setAutoCancel(notification.flags and Notification.FLAG_AUTO_CANCEL != 0)
            .setOnlyAlertOnce(notification.flags and Notification.FLAG_ONLY_ALERT_ONCE != 0)
        // The style is applied only when set, and its text is read at build time.
        style?.let { builder.setStyle(NotificationCompat.BigTextStyle().bigText(it.bigText)) }
        // Actions are added in list order.
        actions.forEach { builder.addAction(it) }
        return builder.build()
    }

    companion object {
        /**
         * Longest text a notification keeps, as NotificationCompat limits it.
         */
        private const val MAX_CHARSEQUENCE_LENGTH = 5 * 1024

        @JvmStatic
        fun limitCharSequenceLength(cs: CharSequence?): CharSequence? {
            if (cs == null) return null
            // Null stays null, and a text of 6000 characters keeps its first 5120.
            return if (cs.length > MAX_CHARSEQUENCE_LENGTH) cs.subSequence(0, MAX_CHARSEQUENCE_LENGTH) else cs
        }
    }
}
