/*
 * Registers this device's Firebase Cloud Messaging token with the backend, removes it again, and
 * steers the notification permission flow. registerInFcm asks FirebaseMessaging for a token and
 * passes it to deviceRegistrationSilent, which sends it with a device description. The stored
 * token is kept only when the server accepts it and is cleared otherwise. deviceRemovingSilent
 * clears the stored token whatever the server answers. On Android 13 and later,
 * registerForActivityResult must run before handlePushNotAvailable, because it sets the launcher
 * that the permission request uses.
 */
package app.selratra.ru.selratra.fcm

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import ui.base.BasePresenter
import ui.base.BaseView
import com.google.firebase.messaging.FirebaseMessaging
import dialogs.showAlertDialog2
import app.model.DeviceInfo
import app.model.DeviceRegistrationRequest
import app.model.DeviceRemovingRequest
import theme.ColorScheme
import theme.LightColors
import app.usecase.OrderUseCase
import utils.areNotificationsEnabled
import utils.openNotificationSettings

class PushPresenter(private val pushUseCase : OrderUseCase) : BasePresenter<BaseView>() {

    /**
     * Assigned only in registerForActivityResult; reading this lateinit property before that call
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var pushNotificationPermissionLauncher: ActivityResultLauncher<String>

    /**
     * The stored token changes only after the server answers: success saves it and failure removes
     * it. The device description comes from Build fields plus the screen size of the application
     * instance.
     */
    private fun deviceRegistrationSilent(fcmToken: String) {
        val deviceInfo = DeviceInfo(
            osVersion = Build.VERSION.RELEASE,
            deviceTradeName = Build.MANUFACTURER,
            deviceModel = Build.MODEL,
            deviceScreenSize = getScreenSize(BaseApp.instance)
        )
        val request = DeviceRegistrationRequest(fcmToken, deviceInfo)
        // The registration call is wrapped by checkResponse and then applySchedulers, and
        // safeSubscribe receives a success handler and an error handler.
        safeSubscribe(
            pushUseCase.applySchedulers(
                pushUseCase.checkResponse(pushUseCase.pushRepository.registerDevice(request))
            ),
            {
                setFCMToken(BaseApp.instance, fcmToken)
                onDeviceRegistered()
            },
            {
                // не получилось зарегистрировать токен, удаляем сохранённый токен
                removeFCMToken(BaseApp.instance)
            }
        )
    }

    /**
     * The default token is the stored one, or an empty string when none is stored. An empty token
     * skips the network call entirely.
     */
    fun deviceRemovingSilent(token: String= getFCMToken(BaseApp.instance) ?: "", silentOnComplete : () -> Unit = {}) {
        // All three paths share this block: skipped call, server success and server error. So the
        // stored token is always cleared and silentOnComplete always runs once.
        val onComplete = {
            removeFCMToken(BaseApp.instance)
            silentOnComplete()
        }
        if (token.isEmpty()) {
            onComplete()
        } else {
            safeSubscribe(
                pushUseCase.applySchedulers(
                    pushUseCase.checkResponse(pushUseCase.pushRepository.removeDevice(DeviceRemovingRequest(token)))
                ),
                {
                    onComplete()
                },
                {
                    // не удалось удалить токен с сервера, всё равно удаляем сохранённый токен
                    onComplete()
                }
            )
        }
    }

    private fun hasFcmToken(): Boolean {
        return hasFCMToken(BaseApp.instance)
    }

    private fun log(log: String) {
    }

    internal fun onDeviceRegistered() {

    }

    /**
     * Below Android 13 there is no runtime notification permission, so nothing happens here.
     */
    private fun requestPermissionsPushNotifications() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            pushNotificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    /**
     * The block runs only through the dialog's handler, which ignores both handler arguments. The
     * theme defaults to LightColors.
     */
    private fun displayAlertPushNotAvailable(
        context: Context,
        theme: ColorScheme = LightColors(),
        block: () -> Unit = {}
    ) {
        context.showAlertDialog2(
            title = context.getString(R.string.info_settings_notification_title_disable),
            message = context.getString(R.string.info_settings_notification_message_disable),
            theme = theme,
            alternativeText = context.getString(R.string.info_settings_notification_action_enable),
            handler = { _, _ -> block() })
    }

    /**
     * Requests the menu using the user and organization ids from preferences. silentOnSuccess runs
     * only on success, and errors are silently dropped.
     */
    fun updateMenu(silentOnSuccess: () -> Unit = {}) {
        val preferences = pushUseCase.preferences
        safeSubscribe(
            pushUseCase.applySchedulers(
                pushUseCase.checkResponse(
                    pushUseCase.menuRepository.loadMenu(
                        preferences.getUserId(),
                        preferences.getOrganizationId(),
                        preferences.getUserId()
                    )
                )
            ),
            {
                silentOnSuccess()
            },
            {
            }
        )
    }

    /**
     * Exactly one callback runs, chosen in this order. Permission granted leads to
     * blockOnHasPermissions. A rationale suggestion from the system, or notifications switched off
     * for the app, leads to the rationale callback. Otherwise the permission is requested.
     * Example: on Android 12 with notifications disabled, blockOnShowPermissionRationaleDialog
     * runs.
     */
    fun checkNotificationPermission(
        activity: AppCompatActivity,
        blockOnHasPermissions : () -> Unit = { },
        blockOnDeniedPermissions : () -> Unit  = { },
        blockOnGrantedPermissions : () -> Unit  = { },
        blockOnShowPermissionRationaleDialog : () -> Unit = { }
    ) {
        // This is computed before the version check because both branches rely on it.
        val showPermissionRationale = !activity.areNotificationsEnabled()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            when {
                ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS
                ) ==
                        PackageManager.PERMISSION_GRANTED -> {
                    blockOnHasPermissions()
                }
                activity.shouldShowRequestPermissionRationale(
                    Manifest.permission.POST_NOTIFICATIONS
                ) -> {
                    blockOnShowPermissionRationaleDialog()
                }
                showPermissionRationale -> {
                    blockOnShowPermissionRationaleDialog()
                }
                else -> {
                    // A fresh launcher is registered and launched on every call in this branch.
                    // The user's answer goes to the granted or denied callback.
                    activity.registerForActivityResult(
                        ActivityResultContracts.RequestPermission()
                    ) { isGranted ->
                        if (isGranted) {
                            blockOnGrantedPermissions()
                        } else {
                            blockOnDeniedPermissions()
                        }
                    }.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
            }
        } else {
            // Permission is not supported
            if (showPermissionRationale) {
                blockOnShowPermissionRationaleDialog()
            } else {
                blockOnHasPermissions()
            }
        }
    }

    /**
     * The token arrives asynchronously. A failed task is only logged, and a null result does
     * nothing.
     */
    fun registerInFcm() {
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            when {
                !task.isSuccessful -> {
                    val exception = task.exception
                    exception?.let {
                        log("fcm error = $it")
                    }
                }
                task.result != null -> {
                    task.result?.let { fcmToken ->
                        log("fcm token = $fcmToken")
                        deviceRegistrationSilent(fcmToken)
                    }
                }
            }
        }
    }

    fun getFcmToken(): String? {
        return getFCMToken(BaseApp.instance)
    }

    /**
     * Once a registration has succeeded and stored a token, repeated calls make no network
     * request.
     */
    fun registerInFcmIfRequire() {
        if (!hasFcmToken()) {
            registerInFcm()
        }
    }

    /**
     * The token is saved before registering. If registration fails, deviceRegistrationSilent
     * removes it again, so a rejected token does not stay stored.
     */
    fun updateFcmToken(token: String) {
        setFCMToken(BaseApp.instance, token)
        deviceRegistrationSilent(token)
    }

    /**
     * On Android 13 and later the permission dialog is launched. Earlier versions show an alert
     * whose handler opens the notification settings.
     */
    fun handlePushNotAvailable(context: Context, theme: ColorScheme = LightColors()) {
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> requestPermissionsPushNotifications()
            else -> {
                displayAlertPushNotAvailable(context, theme) {
                    context.openNotificationSettings()
                }
            }
        }
    }

    /**
     * block receives true when the user grants POST_NOTIFICATIONS.
     */
    fun registerForActivityResult(activity: AppCompatActivity, block: (isGranted : Boolean) -> Unit) {
        pushNotificationPermissionLauncher = activity.registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted ->
            block(isGranted)
        }
    }
}
