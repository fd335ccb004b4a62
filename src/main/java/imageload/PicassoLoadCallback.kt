/*
 * Passes Picasso's result to onLoaded as true or false after logging it; an error without a
 * message logs an empty string.
 */
package imageload

import com.squareup.picasso.Callback

class PicassoLoadCallback(private val onLoaded: (Boolean) -> Unit) : Callback {

    override fun onSuccess() {
        AppHelper.log("success", "Nimbus picasso")
        onLoaded(true)
    }

    override fun onError(e: Exception?) {
        AppHelper.log(e?.message ?: "", "Nimbus picasso error")
        onLoaded(false)
    }
}
