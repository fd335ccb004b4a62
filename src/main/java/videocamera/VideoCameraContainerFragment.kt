package videocamera

import android.os.Bundle
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import app.base.BaseParcelableScreen
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.selratra.ru.selratra.presentation.ui.fragments.ContainerTabsFragment
import app.selratra.ru.selratra.presentation.ui.view.MetersAppBarView
import app.navigation.FragmentScreen
import app.navigation.FragmentScreenImpl
import androidx.core.os.bundleOf
import camera.VideoCameraInfo
import kotlinx.parcelize.Parcelize
import menu2.MenuBuilder.Companion.findTitleById
import theme.ColorScheme
import theming.applyButtonTheme

class VideoCameraContainerFragment : ContainerTabsFragment() {

    /**
     * Read on first use, not at construction, because arguments are set after the fragment is
     * created. The value is null when there is no "arg_value" entry.
     */
    private val argLazy = lazy {
        arguments?.getParcelable<CameraListArg>("arg_value")
    }

    @Parcelize
    data class CameraListArg(
        val isMainPage: Boolean = true,
        val cameras: List<VideoCameraInfo>? = null
    ) : BaseParcelableScreen.NoContentsParcelable()

    override fun onThemeApplied(theme: ColorScheme) {
        super.onThemeApplied(theme)
        requireView().findViewById<AppCompatButton>(R.id.actionButton).applyButtonTheme(theme)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<MetersAppBarView>(R.id.appBarView).setFlashVisible(false)
        updateToolbar()
    }

    override fun getLayoutResId() = R.layout.fragment_container_tabs_base

    /**
     * A missing Arg counts as expanded. Only an explicit isMainPage = false collapses the
     * app bar.
     */
    override fun isAppBarExpanded(): Boolean = argLazy.value?.isMainPage != false

    override val title: String?
        get() = findTitleById("cameras", menuStorage.items)

    override fun createTabs(): ArrayList<Pair<String, Fragment>> {
        val tabs = ArrayList<Pair<String, Fragment>>()

        val title = findTitleById("cameras", menuStorage.items) ?: ""

        val fragment = VideoCameraListFragment()
        // "ARG_VALUE" must match VideoCameraListFragment.ARG_VALUE, whose cast fails without it.
        // Null content is passed on as an empty list, which makes the list fragment load the
        // cameras itself.
        fragment.arguments = bundleOf("ARG_VALUE" to VideoCameraListFragment.Arg(argLazy.value?.cameras ?: emptyList()))
        tabs.add(title to fragment)

        return tabs
    }

    override fun injectDependencies() {
        (requireActivity().application as BaseApp).component.inject(this)
    }

    @Parcelize
    class CameraListScreen(val arg: CameraListArg) : BaseParcelableScreen() {

        override fun createScreen(): FragmentScreenImpl = FragmentScreen.create {
            // "arg_value" must match the key that argLazy reads. It differs in case from the list
            // fragment's key.
            VideoCameraContainerFragment().apply { arguments = bundleOf("arg_value" to arg) }
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

}
