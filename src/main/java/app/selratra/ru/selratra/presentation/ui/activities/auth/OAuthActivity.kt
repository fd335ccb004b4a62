package app.selratra.ru.selratra.presentation.ui.activities.auth

import android.os.Bundle
import android.util.Log
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import app.selratra.ru.selratra.kvs.R
import listeners.ClickDispatcher

/**
 * Screen with an authorization button that logs the redirect it is opened with.
 */
class OAuthActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_o_auth)

        // The click handler is created with this activity as its host.
        findViewById<Button>(R.id.authorization_btn).setOnClickListener(ClickDispatcher(0, this))
    }

    override fun onResume() {
        super.onResume()
        Log.d("OAuthActivityLog", "onResume")
        // Nothing is logged when the activity is opened without a data URI.
        intent.data?.let {
            // Only redirect URIs with this prefix are logged; any other URI is ignored.
            if (it.toString().startsWith("exampleapp://android")) {
                // query and fragment may carry the authorization code, so they are not logged
                Log.d("OAuthActivityLog", it.buildUpon().clearQuery().fragment(null).build().toString())

            }
        }
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
