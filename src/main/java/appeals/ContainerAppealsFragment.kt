/*
 * Hosts the appeals section as a tab container with one tab, an AppealsFragment titled from the
 * "appeals" menu entry. The AppealsTab screen creates this fragment with its Arg in the arguments
 * under "arg_value". argProvider reads that Arg back lazily, and isAppBarExpanded uses it to
 * choose the app bar state. Once the activity is created, the app bar's flash control is hidden
 * and the toolbar is refreshed. Each applied theme is also pushed onto the add button, which the
 * inner tab reaches through ActionAddButtonProvider.
 */
package appeals

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.widget.ImageButton
import androidx.core.os.bundleOf
import ui.base.BaseToolbarFragment
import app.base.BaseParcelableScreen
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.selratra.ru.selratra.presentation.ui.fragments.ContainerTabsFragment
import app.selratra.ru.selratra.presentation.ui.view.MetersAppBarView
import app.navigation.FragmentScreen
import app.navigation.FragmentScreenImpl
import appeals2.AppealsFragment
import imageload.ViewUtils
import menu2.MenuBuilder
import theme.ColorScheme

class ContainerAppealsFragment : ContainerTabsFragment() {

    /**
     * Parcels only its Arg, so writeToParcel and createFromParcel must stay in step with Arg's own
     * format.
     */
    class AppealsTab(val arg: Arg) : BaseParcelableScreen() {

        override fun createScreen(): FragmentScreenImpl {
            return FragmentScreen.create {
                ContainerAppealsFragment().apply {
                    arguments = bundleOf("arg_value" to arg)
                }
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            arg.writeToParcel(parcel, flags)
        }

        companion object CREATOR : Parcelable.Creator<AppealsTab> {

            override fun createFromParcel(parcel: Parcel): AppealsTab {
                return AppealsTab(Arg.CREATOR.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<AppealsTab?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class Arg(
        val canChoosingAccount: Boolean = true
    ) : BaseParcelableScreen.NoContentsParcelable() {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The flag travels as an int, 1 for true and 0 for false; reading treats any non-zero
            // value as true.
            parcel.writeInt(if (canChoosingAccount) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<Arg> {

            override fun createFromParcel(parcel: Parcel): Arg {
                return Arg(parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<Arg?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Null when there are no arguments or no "arg_value" entry, which makes isAppBarExpanded fall
     * back to true; the key must match the one used in createScreen.
     */
    private val argProvider by lazy {
        (arguments?.getParcelable("arg_value") as Arg?)
    }

    override fun getToolbarTitle(): String? {
        return MenuBuilder.findTitleById("appeals", menuStorage.items)
    }

    override fun injectDependencies() {
        val application = requireActivity().application
        (application as BaseApp)
            .component
            .inject(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<MetersAppBarView>(R.id.appBarView).setFlashVisible(false)
        updateToolbar()
    }

    override fun onThemeApplied(theme: ColorScheme) {
        super.onThemeApplied(theme)
        val addButton = requireView().findViewById<ImageButton>(R.id.actionAddButton)
        ViewUtils.applyTheme(addButton, theme)
    }

    override fun getLayoutResId() = R.layout.fragment_container_tabs_base

    override fun createTabs(): ArrayList<Pair<String, BaseToolbarFragment>> {
        val result = ArrayList<Pair<String, BaseToolbarFragment>>()

        // An unknown menu id gives an empty tab title rather than null.
        val title = MenuBuilder.findTitleById("appeals", menuStorage.items) ?: ""

        result.add(
            Pair(
                title,
                AppealsFragment().apply {
                    // Passes a provider rather than the button itself, so the lookup in this
                    // container's view happens only when the tab calls it.
                    emptyViewProvider = ActionAddButtonProvider(this@ContainerAppealsFragment)
                }
            )
        )

        return result
    }

    override fun isAppBarExpanded(): Boolean {
        return argProvider?.canChoosingAccount ?: true
    }
}
