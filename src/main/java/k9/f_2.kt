/*
 * A base fragment that takes its d activity's theme each time its view state is restored, and
 * again on every d.changeTheme.
 */
package k9

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * Fragment of the theme manager. Once its views exist it receives the theme of its activity in
 * [z2], and again on every theme change made through the activity.
 */
abstract class f_2 : Fragment() {

    /**
     * Applies [appTheme] to the fragment's views.
     */
    abstract fun z2(appTheme: a_2)

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        val host = activity
        // onViewStateRestored comes after onViewCreated, so the views exist; a host other than d
        // gives no theme.
        if (host is d && view != null) {
            z2(host.currentAppTheme())
        }
    }
}
