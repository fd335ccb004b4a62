/*
 * Shows the FCM token on a debug text view, using an empty string when no token is available, and
 * attaches a click handler that receives the token. ProfileFragment hides this view first and
 * calls this initializer only when BuildConfig.DEBUG is true.
 */
package profile

import android.content.Context
import android.view.View
import android.widget.TextView
import app.selratra.ru.selratra.fcm.getFCMToken
import app.selratra.ru.selratra.kvs.R
import app.list.ClickHandler

class DebugFcmInitializer(private val profile: ProfileFragment) : (Context) -> Unit {
    override fun invoke(context: Context) {
        profile.requireView().findViewById<TextView>(R.id.debugFcmTV).apply {
            visibility = View.VISIBLE
            val token = getFCMToken(profile.requireContext()) ?: ""

            profile.requireView().findViewById<TextView>(R.id.debugFcmTV).text = token

            profile.requireView().findViewById<TextView>(R.id.debugFcmTV).setOnClickListener(
                ClickHandler(22, profile, token)
            )
        }
    }
}
