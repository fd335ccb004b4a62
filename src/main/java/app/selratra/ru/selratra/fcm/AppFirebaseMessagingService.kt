/*
 * Receives Firebase Cloud Messaging callbacks, turns data payloads into local notifications and
 * forwards refreshed tokens to the injected presenter. onCreate must run first, because it injects
 * pushPresenter through the application component. A message is shown only when a "TOKEN" string
 * is stored, the parsed push type is supported and its app_source equals the current app source. A
 * new FCM token is sent with updateFcmToken only after deviceRemovingSilent completes. Each
 * handler catches and ignores exceptions, so if injection failed the presenter stays uninitialized
 * and the token and destroy paths skip it.
 */
package app.selratra.ru.selratra.fcm

import app.selratra.ru.selratra.presentation.app.BaseApp
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import imageload.AppHelper
import java.io.Serializable
import javax.inject.Inject

/**
 *  A service that extends FirebaseMessagingService.
 *  Shows a notification for supported push messages and passes new FCM tokens to the presenter.
 */
class AppFirebaseMessagingService : FirebaseMessagingService() {

    companion object {

        const val TAG = "Push"
    }

    /**
     * Set only by safetyOnInjecting; if the cast to BaseApp or the inject call throws, it stays
     * uninitialized, which is why the other paths check isInitialized.
     */
    @Inject
    lateinit var pushPresenter: PushPresenter

    override fun onCreate() {
        super.onCreate()

        safetyOnInjecting()
    }

    override fun onDestroy() {
        super.onDestroy()

        safetyOnDestroy()
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        safetyOnMessage(remoteMessage)
    }

    override fun onNewToken(it: String) {
        super.onNewToken(it)

        safetyUpdateFcmToken(it)
    }

    // Logging is disabled in this build.
    private fun debugLog(string: String) {
    }

    /**
     * Reads only the data map of the message, never its notification part; a missing key leaves
     * the PushInfo default or an empty string.
     */
    private fun getPushInfo(remoteMessage: RemoteMessage): PushInfo {
        val pushInfo = PushInfo()
        val dataMap: Map<String, String> = remoteMessage.data

        val titleInterior = dataMap["title"]
        if (titleInterior != null) {
            pushInfo.title = titleInterior
        }

        val descriptionInterior = dataMap["body"]
        if (descriptionInterior != null) {
            pushInfo.description = descriptionInterior
        }

        // Assigned after "body", so "preview" wins when both exist: body "A" with preview "B"
        // gives description "B".
        val descriptionInteriorPreview = dataMap["preview"]
        if (descriptionInteriorPreview != null) {
            pushInfo.description = descriptionInteriorPreview
        }

        // A missing or empty "type" falls back to "notify_type": {"type": "", "notify_type": "x"}
        // gives screenType "x".
        val type = dataMap["type"] ?: ""
        val screenType = if (type.isNotEmpty()) {
            type
        } else {
            dataMap["notify_type"] ?: ""
        }

        val id = dataMap["id"] ?: ""
        val pushId = if (id.isNotEmpty()) {
            id
        } else {
            dataMap["requests_id"] ?: ""
        }

        val lkAdsId = dataMap["lk_ads_id"] ?: ""

        val uuid = dataMap["uuid"] ?: ""

        val organizationId = dataMap["organization_id"] ?: ""
        val organizationOld = if (organizationId.isNotEmpty()) {
            organizationId
        } else {
            dataMap["organizations_id"] ?: ""
        }

        val accountId = dataMap["accounts_id"] ?: ""
        val accountIdOld = if (accountId.isNotEmpty()) {
            accountId
        } else {
            dataMap["account_id"] ?: ""
        }

        val calculationsPeriodMonth = dataMap["calculations_period_month"] ?: ""
        val calculationsPeriodYear = dataMap["calculations_period_year"] ?: ""
        val showReceiptsView = dataMap["show_receipts_view_button"] ?: ""
        val showPayButton = dataMap["show_pay_button"] ?: ""

        val appSourceOld = dataMap["app_source"] ?: ""

        // Arguments are positional, so their order must match the Push constructor.
        pushInfo.push = Push(screenType, pushId, organizationOld, accountIdOld,
                calculationsPeriodMonth, calculationsPeriodYear, showReceiptsView, showPayButton,
                appSourceOld)
        pushInfo.push.lkAdsId = lkAdsId
        pushInfo.push.uuid = uuid
        // Stamps the parse time, not a send time from the payload.
        pushInfo.push.creatingTimeInMills = System.currentTimeMillis()

        return pushInfo
    }

    private fun safetyOnDestroy() {
        try {
            if (::pushPresenter.isInitialized) {
                pushPresenter.detach()
            }

        } catch (error: Exception) {
        }
    }

    private fun safetyOnInjecting() {
        try {
            (application as BaseApp).component.inject(this)

        } catch (error: Exception) {
        }
    }

    private fun safetyOnMessage(remoteMessage: RemoteMessage) {
        try {
            debugLog("remote message = ${remoteMessage.data}")

            // Messages are dropped silently when no "TOKEN" value is stored in the "prefs" file.
            if (hasToken()) {
                val pushInfo = getPushInfo(remoteMessage)

                val isSupportedType = pushInfo.push.isTypeSupported()
                // An absent "app_source" becomes "", so such a push shows only if
                // AppHelper.getAppSource() also returns "".
                val isCurrentApp = pushInfo.push.appSource == AppHelper.getAppSource()

                if (isSupportedType && isCurrentApp) {
                    // getPushNotifyId stores and returns a new id on each call, so a new push gets
                    // its own id instead of reusing the previous one.
                    getNotification(push = pushInfo.push,
                            title = pushInfo.title,
                            body = pushInfo.description,
                            notificationId = getPushNotifyId()
                    )
                }
            }

        } catch (error: Exception) {
        }
    }

    private fun safetyUpdateFcmToken(token: String) {
        try {
            if (::pushPresenter.isInitialized) {
                // The token update runs only inside the completion callback, so it follows
                // deviceRemovingSilent; without an injected presenter the new token is dropped.
                pushPresenter.deviceRemovingSilent(silentOnComplete = {
                    pushPresenter.updateFcmToken(token)
                })

                debugLog("FCM update token from firebase service = $token")
            }

        } catch (error: Exception) {
        }
    }

    /**
     * Title and description fall back to the default notification text when the payload lacks
     * them.
     */
    data class PushInfo(var title: String = defaultNotificationTitle, var description: String = defaultNotificationMessage, var push: Push = Push.empty()) : Serializable
}
