/*
 * Shows a documents screen built on the tabbed container, with a DocsListFragment as its only tab
 * and its title taken from the menu entry with id "documents". DocumentsScreen places a
 * DocumentsArg in the fragment's arguments under "arg_value", and the fragment reads it back
 * lazily. The arg's flag then decides whether the app bar starts expanded. Both parcelable types
 * write and read one single int, so the screen's parcel layout is exactly the arg's.
 */
package evmerix

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.appcompat.widget.AppCompatButton
import ui.base.BaseToolbarFragment
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.selratra.ru.selratra.presentation.ui.fragments.ContainerTabsFragment
import app.selratra.ru.selratra.presentation.ui.view.MetersAppBarView
import app.paging.DocsListFragment
import menu2.MenuBuilder
import app.navigation.FragmentScreen
import navigation.Screen
import app.base.BaseParcelableScreen
import theme.ColorScheme
import theming.ViewUtils

class DocumentsFragment : ContainerTabsFragment() {

    /**
     * Read once, on first access. It is null when the fragment was created without an "arg_value"
     * entry, for example not through DocumentsScreen.
     */
    private val argLazy by lazy {
        arguments?.getParcelable<DocumentsArg>("arg_value")
    }

    override fun onThemeApplied(colorScheme: ColorScheme) {
        super.onThemeApplied(colorScheme)
        ViewUtils.applyColorScheme(
            requireView().findViewById<AppCompatButton>(R.id.actionButton),
            colorScheme
        )
    }

    /**
     * Missing arguments count as true, the same as the DocumentsArg default.
     */
    override fun isAppBarExpanded(): Boolean = argLazy?.canChoosingAccount ?: true

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This runs after the view exists, so requireView does not throw here.
        requireView().findViewById<MetersAppBarView>(R.id.appBarView).setFlashVisible(false)
        updateToolbar()
    }

    override fun injectDependencies() {
        (requireActivity().application as BaseApp).component.inject(this)
    }

    override fun getLayoutResId(): Int = R.layout.fragment_container_tabs_base

    override fun createTabs(): ArrayList<Pair<String, BaseToolbarFragment>> {
        // When no menu entry has id "documents", the tab title falls back to an empty string,
        // while getToolbarTitle returns null in that case.
        return arrayListOf((MenuBuilder.findTitleById("documents", menuStorage.items) ?: "") to DocsListFragment())
    }

    override fun getToolbarTitle(): String? = MenuBuilder.findTitleById("documents", menuStorage.items)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    class DocumentsScreen(private val arg: DocumentsArg) : BaseParcelableScreen() {
        override fun createScreen(): Screen = FragmentScreen {
            DocumentsFragment().apply {
                arguments = Bundle().apply { putParcelable("arg_value", arg) }
            }
        }

        /**
         * Writes only the arg's fields, so createFromParcel must read them back through
         * DocumentsArg.CREATOR in the same order.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            arg.writeToParcel(out, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<DocumentsScreen> = object : Parcelable.Creator<DocumentsScreen> {
                override fun createFromParcel(source: Parcel) = DocumentsScreen(DocumentsArg.CREATOR.createFromParcel(source))
                override fun newArray(size: Int): Array<DocumentsScreen?> = arrayOfNulls(size)
            }
        }
    }

    data class DocumentsArg(val canChoosingAccount: Boolean = true) : BaseParcelableScreen.NoContentsParcelable() {
        override fun toString(): String = "Arg(canChoosingAccount=$canChoosingAccount)"

        override fun writeToParcel(out: Parcel, flags: Int) {
            // The flag is stored as 1 or 0, and reading treats any nonzero int as true.
            out.writeInt(if (canChoosingAccount) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<DocumentsArg> = object : Parcelable.Creator<DocumentsArg> {
                override fun createFromParcel(source: Parcel) = DocumentsArg(
                    source.readInt() != 0
                )

                override fun newArray(size: Int): Array<DocumentsArg?> = arrayOfNulls(size)
            }
        }
    }
}
