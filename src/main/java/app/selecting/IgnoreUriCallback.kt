/*
 * No-op Uri callback, the default onSelecting of FileSelectingFragment.
 */
package app.selecting

import android.net.Uri

object IgnoreUriCallback: (Uri)->Unit {
	override fun invoke(uri: Uri) {}
}
