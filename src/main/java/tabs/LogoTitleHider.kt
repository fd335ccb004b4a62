/*
 * Hides both logo views and widens the title on a tabs fragment's app bar, looking up each view
 * through findCachedView.
 */
package tabs

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.ui.fragments.ContainerTabsFragment
import app.selratra.ru.selratra.presentation.ui.view.MetersAppBarView
import app.model.Brand
import utils.setVisibleWidth

class LogoTitleHider(
    private val fragment: ContainerTabsFragment
) : (Brand) -> Unit {
    override operator fun invoke(brand: Brand) =
        with(fragment) {
            // Nothing changes while the app bar is not expanded. For a TabsFragment, that means
            // its Arg has canChoosingAccount set to false.
            if (!isAppBarExpanded()) return@with

            (findCachedView(R.id.logoIV2) as ImageView).visibility = View.GONE
            (findCachedView(R.id.titleTV2) as TextView).setVisibleWidth()
            (findCachedView(R.id.appBarView) as MetersAppBarView).logoView.visibility = View.GONE
        }

}
