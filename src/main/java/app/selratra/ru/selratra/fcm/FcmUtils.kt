/*
 * Keeps push settings in the private SharedPreferences file "prefs": the FCM token, a counter for
 * notification ids and a JSON list of organization ids. The list is written and read with Gson. A
 * screen-size string is read from the window manager. Writes use apply, so the new value can be
 * read back at once while the disk write is still pending. The top-level wrappers at the end
 * forward to the extensions for callers that pass the Context as an argument.
 */
package app.selratra.ru.selratra.fcm

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import app.selratra.ru.selratra.presentation.app.BaseApp
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

internal fun Context.setFCMToken(value: String) = set(TAG_FCM_TOKEN, value)

internal fun Context.getFCMToken() = getString(TAG_FCM_TOKEN)

internal fun Context.removeFCMToken() = getSharedPreferences("prefs", Context.MODE_PRIVATE)
    .edit().remove(TAG_FCM_TOKEN).apply()

/**
 * A stored empty string counts as no token, the same as a missing key.
 */
internal fun Context.hasFCMToken() = getFCMToken()?.isNotEmpty() ?: false

/**
 * The first call reads the default 101 and stores and returns 102, the next call returns 103, and
 * so on.
 */
internal fun Context.getPushNotifyId(): Int {
    val pushId = getInt(TAG_PUSH_NOTIFY_ID, DEFAULT_NOTIFICATION_ID) + 1
    set(TAG_PUSH_NOTIFY_ID, pushId)
    return pushId
}

/**
 * Returns an empty list when the key is missing, empty or not valid JSON; a stored ["5","7"] gives
 * [5, 7] as strings.
 */
fun Context.getPushOrgIds(): List<String> = arrayListOf<String>().also { pushOrgIds ->
    try {
        val prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE)
        val jsonOrgIds = prefs.getString(TAG_PUSH_ORG_IDS, "")
        if (!jsonOrgIds.isNullOrEmpty()) {
            // The TypeToken keeps the List<String> element type, which erasure would otherwise
            // lose for Gson.
            val type = object : TypeToken<List<String>>() {}.type
            val savedOrgIds: List<String>? = Gson().fromJson(jsonOrgIds, type)
            if (savedOrgIds != null) pushOrgIds.addAll(savedOrgIds)
        }
    } catch (e: Exception) {

    }
}

fun Context.setPushOrgIds(value: List<String>) = getSharedPreferences("prefs", Context.MODE_PRIVATE)
    .edit().putString(TAG_PUSH_ORG_IDS, Gson().toJson(value)).apply()

/**
 * Reads through BaseApp.instance, not through the receiver Context.
 */
fun Context.isAvailablePushByOrgId(orgId: String) = BaseApp.instance.getPushOrgIds().contains(orgId)

/**
 * Checks the "TOKEN" key, which is separate from the FCM token under TAG_FCM_TOKEN.
 */
fun Context.hasToken() = !getString("TOKEN").isNullOrEmpty()

internal fun Context.set(key: String, value: String) = getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putString(key, value).apply()

/**
 * The result can be null, because SharedPreferences.getString can return null.
 */
fun Context.getString(key: String, defaultValue: String = "", prefs: String = "prefs") = getSharedPreferences(prefs, Context.MODE_PRIVATE).getString(key, defaultValue)

/**
 * Returns "" when the service is not a WindowManager, otherwise width*height in pixels, such as
 * "1080*1920".
 */
fun Context.getScreenSize(): String {
    var screenSize = ""

    val windowManager = getSystemService(Context.WINDOW_SERVICE)
    if (windowManager is WindowManager) {
        val display = windowManager.defaultDisplay
        val displayMetrics = DisplayMetrics()
        display.getMetrics(displayMetrics)
        screenSize = "${displayMetrics.widthPixels}*${displayMetrics.heightPixels}"
    }

    return screenSize
}

/**
 * If a key was stored as a String, reading it with getInt throws ClassCastException, so each key
 * keeps a single type.
 */
internal fun Context.set(key: String, value: Int) {
    val prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE)
    prefs.edit().putInt(key, value).apply()
}

internal fun Context.getInt(key: String, defaultValue: Int = 0, prefs: String = "prefs"): Int {
    val sharedPreferences = getSharedPreferences(prefs, Context.MODE_PRIVATE)
    return sharedPreferences.getInt(key, defaultValue)
}

const val TAG_FCM_TOKEN = "tag_fcm_token"
const val TAG_PUSH_NOTIFY_ID = "tag_push_notify_id"
const val TAG_PUSH_ORG_IDS = "tag_push_org_ids"

const val DEFAULT_NOTIFICATION_ID = 101

// Plain-argument forms of the extensions above, as the push presenter, the settings and profile
// screens and the account handlers call them.
@JvmName("getFCMTokenOf") internal fun getFCMToken(context: Context) = context.getFCMToken()
/**
 * Each extension compiles to a static method with a Context first parameter, and the wrapper with
 * the same name would clash with it; the JvmName gives the wrapper a different JVM name.
 */
@JvmName("setFCMTokenOf") internal fun setFCMToken(context: Context, value: String) = context.setFCMToken(value)
@JvmName("removeFCMTokenOf") internal fun removeFCMToken(context: Context) = context.removeFCMToken()
@JvmName("hasFCMTokenOf") internal fun hasFCMToken(context: Context) = context.hasFCMToken()
@JvmName("hasTokenOf") fun hasToken(context: Context) = context.hasToken()
@JvmName("getScreenSizeOf") fun getScreenSize(context: Context) = context.getScreenSize()
@JvmName("setPushOrgIdsOf") fun setPushOrgIds(context: Context, value: List<String>) = context.setPushOrgIds(value)
