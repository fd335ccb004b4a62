/*
 * Launches the caller's Intent unchanged and wraps the returned data and result code in an a_2
 * without interpreting them.
 */
package app.activity.contract

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.a_2

class StartActivityForResult : ResultContract<Intent, a_2>() {

    override fun createIntent(context: ComponentActivity, input: Intent): Intent {
        return input
    }

    override fun parseResult(intent: Intent?, resultCode: Int): a_2 {
        return a_2(intent, resultCode)
    }

}
