/*
 * Shows the app's version on the about screen: the fragment is injected on attach, the layout is
 * inflated, and the version line is then filled in from the build's version name.
 */
package about

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.selratra.ru.selratra.kvs.BuildConfig
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import ui.base.BaseToolbarFragment

/**
 * "About": the app's name and version.
 */
class AboutFragment : BaseToolbarFragment() {

    override fun onAttach(context: Context) {
        // Injection runs on attach, so it is finished before onCreateView and onViewCreated run.
        super.onAttach(context)
        (requireActivity().application as BaseApp).component.injectAboutFragment(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_about, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The version name fills the placeholder of the formatted resource; for example, a build
        // named "2.1" shows that resource's text with "2.1" in it.
        view.findViewById<TextView>(R.id.versionTV).text = getString(R.string.version_app_formatted, BuildConfig.VERSION_NAME)
    }
}
