/*
 * Builds and posts a system notification for a received Push. getNotification picks a brand color
 * and small icon, then fills a NotificationBuilder with the title, the expanded body, the tap
 * intent and a timestamp. It may add receipt view and pay buttons, creates the channel on Android
 * O and later, and posts under notificationId. Each tap target comes from
 * getPushHandlingPendingIntent, a one-shot intent that opens PushHandlingActivity with the push.
 * The request codes differ (notificationId, plus 1001, plus 2001), so the three intents stay
 * distinct. The button branches write the id, title and body into push before their intents are
 * built.
 */
package app.selratra.ru.selratra.fcm

import android.app.Notification.FLAG_AUTO_CANCEL
import android.app.Notification.FLAG_ONLY_ALERT_ONCE
import android.app.Notification.PRIORITY_HIGH
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.NotificationManager.IMPORTANCE_HIGH
import android.app.PendingIntent
import android.app.PendingIntent.FLAG_IMMUTABLE
import android.app.PendingIntent.FLAG_ONE_SHOT
import android.content.Context
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.M
import android.os.Build.VERSION_CODES.O
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.model.Brand
import notification.Action
import notification.BigTextStyle
import notification.NotificationBuilder
import resources.ColorResources

const val commonChannel = "selratra_notification_common"
const val commonChannelId = "selratra_notification_common_channel_id"

const val defaultNotificationID = 101

/**
 * Added to notificationId to get the view button's request code; with the default id 101 it is
 * 1102.
 */
const val actionsNotificationIDOffsetReceiptView = 1001

/**
 * Offset for the pay button's request code; with id 101 it is 2102, so it cannot collide with the
 * view button's code.
 */
const val actionsNotificationIDOffsetReceiptPayView = 2001

/**
 * A top-level val, read on first access to this file's members; it needs BaseApp.instance set in
 * onCreate, or the lateinit access throws.
 */
val defaultNotificationTitle =
    BaseApp.instance.getString(R.string.push_default_title)

val defaultNotificationMessage =
    BaseApp.instance.getString(R.string.push_default_message)

fun Context.getNotification(
    push: Push,
    title: String = defaultNotificationTitle,
    body: String = defaultNotificationMessage,
    channel: String = commonChannel,
    notificationId: Int = defaultNotificationID
) {
    val pendingIntent = getPushHandlingPendingIntent(push, notificationId)
    val brand = Brand.BrandDetector().detect()

    // PSK gets black; every other brand uses colorPrimary.
    @ColorInt val colorBuild = ColorResources.getColor(
        this,
        when (brand) {
            Brand.PSK -> android.R.color.black
            else -> R.color.colorPrimary
        }
    )

    // Brands not listed here fall back to the gray logo.
    @DrawableRes val iconRes = when (brand) {
        Brand.KVS -> R.drawable.ic_logo_push_kvs
        Brand.PSK -> R.drawable.ic_logo_push_psk
        Brand.DOMIUM -> R.drawable.ic_logo_push_dominium
        Brand.GREENPROSPECT -> R.drawable.ic_logo_push_greenprospect
        Brand.INTERUYUT -> R.drawable.ic_logo_push_interuyut
        Brand.PIONER -> R.drawable.ic_logo_push_pioner
        Brand.RIVERA -> R.drawable.ic_logo_push_rivera
        Brand.MUPDGB -> R.drawable.ic_logo_push_mupdgb
        Brand.OURHOUSE -> R.drawable.ic_logo_push_ourhouse
        else -> R.drawable.ic_logo_selratra_gray
    }

    val builder = NotificationBuilder(this, channel)
        .apply {
            color = colorBuild
            notification.icon = iconRes
            priority = PRIORITY_HIGH
            contentTitle = NotificationBuilder.limitCharSequenceLength(title)
            contentIntent = pendingIntent
            setStyle(BigTextStyle().apply {
                bigText = NotificationBuilder.limitCharSequenceLength(body)
            })
            // Auto-cancel removes the notification when tapped; alert-once keeps a re-post under
            // the same id from sounding again.
            setFlag(FLAG_AUTO_CANCEL, true)
            setFlag(FLAG_ONLY_ALERT_ONCE, true)
            // The push's own creation time is used when present, else the current time.
            notification.`when` = push.creatingTimeInMills ?: System.currentTimeMillis()
            showWhen = true
        }

    // The view button needs both the receipt-with-action type and the view flag.
    val actionsTypeReceiptNewWithActionEnabled = push.isTypeReceiptWithAction
    if (actionsTypeReceiptNewWithActionEnabled && push.isShowReceiptsViewButton) {
        notificationId.let {
            push.notificationId = it
            push.notificationTitle = title
            push.notificationDescription = body
        }
        val receiptActionName = getString(R.string.push_action_receipt_view)
        val actionPendingIntent =
            getPushHandlingPendingIntent(push, notificationId + actionsNotificationIDOffsetReceiptView)

        builder.actions.add(Action(-1, receiptActionName, actionPendingIntent))
    }

    // Checked separately from the view button, so a notification can carry both buttons, one of
    // them, or neither.
    if (push.isTypeReceiptWithAction && push.isShowPayButton) {
        notificationId.let {
            push.notificationId = it
            push.notificationTitle = title
            push.notificationDescription = body
        }

        val payActionName = getString(R.string.push_action_receipt_pay)
        val payActionPendingIntent =
            getPushHandlingPendingIntent(
                push,
                notificationId + actionsNotificationIDOffsetReceiptPayView
            )

        builder.actions.add(Action(-1, payActionName, payActionPendingIntent))
    }

    // The as? cast gives null on mismatch; the safe calls below then skip creating the channel and
    // posting.
    val notificationManager =
        getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager

    // Channels exist only from Android O; the channel id is the channel argument, and its visible
    // name is the commonChannelId text.
    if (SDK_INT >= O) {
        val name = commonChannelId
        val importance = IMPORTANCE_HIGH
        val mChannel =
            NotificationChannel(channel, name, importance)
        notificationManager?.createNotificationChannel(mChannel)
    }

    // Posting again with the same id replaces the notification already shown under it.
    notificationManager?.notify(notificationId, builder.build())
}

/**
 * The request code goes both into the PendingIntent and into the activity intent. FLAG_IMMUTABLE
 * is added only from API 23, where the constant exists.
 */
fun Context.getPushHandlingPendingIntent(push: Push, requestCode: Int = 0): PendingIntent =
    PendingIntent.getActivity(
        this,
        requestCode,
        PushHandlingActivity.getStartIntent(this, push, requestCode),
        if (SDK_INT >= M) FLAG_ONE_SHOT or FLAG_IMMUTABLE else FLAG_ONE_SHOT
    )
