/*
 * Hosts the news section as a single-tab container whose tab and toolbar are titled from the menu
 * entry with id "news". An optional Arg in the arguments decides whether the app bar starts
 * expanded. Views are looked up through a per-fragment cache that is emptied in onDestroyView. Arg
 * and SavedState are parcelled as the same single int, so SavedState can be restored through Arg's
 * creator.
 */
package news

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import androidx.annotation.IdRes
import androidx.appcompat.widget.AppCompatButton
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.selratra.ru.selratra.presentation.ui.fragments.ContainerTabsFragment
import app.selratra.ru.selratra.presentation.ui.view.MetersAppBarView
import app.ui.listener.ActionHandler
import menu2.MenuBuilder
import app.navigation.FragmentScreen
import app.navigation.FragmentScreenImpl
import app.news2.NewsListFragment
import app.base.BaseParcelableScreen
import theme.ColorScheme
import ui.base.BaseToolbarFragment
import util.ViewUtils

class ContainerNewsFragment : ContainerTabsFragment() {

    /**
     * Read from the "arg_value" argument on first access only and kept afterwards; null when there
     * are no arguments or no such entry.
     */
    private val argLazy: Lazy<Arg?> = lazy {
        arguments?.getParcelable<Arg>("arg_value")
    }

    override fun onThemeApplied(colorScheme: ColorScheme) {
        super.onThemeApplied(colorScheme)
        // Cast without a null check, so this must run only while the hierarchy holding
        // actionButton exists.
        val actionButton = findCachedView(R.id.actionButton) as AppCompatButton
        ViewUtils.applyButtonTheme(actionButton, colorScheme)
    }

    override fun getLayoutResId(): Int = R.layout.fragment_container_tabs_base

    private val viewCache = mutableMapOf<Int, View>()

    override fun clearCachedViews() {
        viewCache.clear()
    }

    override fun findCachedView(@IdRes id: Int): View? {
        // A hit returns the cached view; a miss searches the current view and caches only a found
        // view, so a null result (no view yet, or unknown id) is retried on the next call.
        return viewCache[id] ?: return view?.findViewById<View>(id)?.also { viewCache[id] = it }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (findCachedView(R.id.appBarView) as MetersAppBarView)
            .setFlashVisible(false)
        updateToolbar()
    }

    override fun createTabs(): ArrayList<Pair<String, BaseToolbarFragment>> {
        return arrayListOf<Pair<String, BaseToolbarFragment>>().apply {
            // Same lookup as getToolbarTitle; when the menu has no "news" entry, orEmpty below
            // gives the tab an empty title.
            val title = MenuBuilder.findTitleById("news", menuStorage.items)
            val navigationFragment = NewsListFragment().apply {
                // The button is looked up each time the lambda runs, not captured now, so the list
                // always gets the button of the container's current view.
                actionButtonProvider = {
                    this@ContainerNewsFragment.findCachedView(R.id.actionButton) as AppCompatButton
                }
            }
            add(Pair(title.orEmpty(), navigationFragment))
        }
    }

    class Arg(
        val canChoosingAccount: Boolean = true
    ) : BaseParcelableScreen.NoContentsParcelable() {

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Encoded as 1 or 0; ArgCreator decodes any non-zero int as true.
            dest.writeInt(if (canChoosingAccount) 1 else 0)
        }

        override fun toString(): String {
            return "Arg(canChoosingAccount=$canChoosingAccount)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Arg) return false

            if (canChoosingAccount != other.canChoosingAccount) return false

            return true
        }

        override fun hashCode(): Int {
            return if (canChoosingAccount) 1 else 0
        }

        class ArgCreator : Parcelable.Creator<Arg> {
            override fun createFromParcel(source: Parcel): Arg {
                return Arg(source.readInt() != 0)
            }

            override fun newArray(size: Int): Array<Arg?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Arg> = ArgCreator()
        }
    }

    /**
     * With no Arg, or an Arg built with the default, the app bar is expanded.
     */
    override fun isAppBarExpanded(): Boolean = argLazy.value?.canChoosingAccount ?: true

    override fun getToolbarTitle(): String? {
        return MenuBuilder.findTitleById("news", menuStorage.items)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }

    class SavedState(val arg: Arg) : BaseParcelableScreen() {

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Writes exactly Arg's layout, which is why SavedStateCreator reads it back with
            // Arg.CREATOR.
            arg.writeToParcel(dest, flags)
        }

        override fun createScreen(): FragmentScreenImpl {
            return FragmentScreen.Factory.create(ActionHandler(6, this))
        }

        class SavedStateCreator : Parcelable.Creator<SavedState> {
            override fun createFromParcel(source: Parcel): SavedState {
                return SavedState(Arg.CREATOR.createFromParcel(source))
            }

            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = SavedStateCreator()
        }
    }

    /**
     * Needs an attached activity whose application is BaseApp; requireActivity throws otherwise.
     */
    override fun injectDependencies() {
        (requireActivity().application as BaseApp)
            .component
            .injectContainerNews(this)
    }
}
