/*
 * Hosts the requests list as the single tab of a tab container and reads an optional RequestsArg
 * from its arguments. createTabs builds one RequestsFragment and hands it an AddButtonProvider, so
 * the child wires the container's add button instead of its own. Views are found once per id and
 * cached until onDestroyView clears the cache. RequestsScreen carries a RequestsArg through a
 * Parcel and later builds this fragment with that arg stored under ARG_VALUE, the key argValue
 * reads back.
 */
package app.requests.main

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.widget.ImageButton
import app.base.BaseParcelableScreen
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.selratra.ru.selratra.presentation.ui.fragments.ContainerTabsFragment
import app.selratra.ru.selratra.presentation.ui.view.MetersAppBarView
import app.navigation.FragmentScreen
import app.navigation.FragmentScreenImpl
import imageload.ViewUtils
import menu2.MenuBuilder
import theme.ColorScheme
import ui.base.BaseToolbarFragment
import java.util.LinkedHashMap

class ContainerRequestsFragment : ContainerTabsFragment() {

    /**
     * Maps view id to the view found for it; it must be emptied when the view hierarchy is
     * destroyed, or lookups would return views from the old hierarchy.
     */
    private val viewCache = LinkedHashMap<Int, View>()

    /**
     * Read once on first access; null when there are no arguments or nothing was stored under
     * ARG_VALUE.
     */
    private val argValue by lazy {
        arguments?.getParcelable<RequestsArg>(ARG_VALUE)
    }

    override fun getToolbarTitle(): String? {
            return MenuBuilder.findTitleById("requests", menuStorage.items)
        }

    /**
     * A missing arg counts as true, the same as RequestsArg's default.
     */
    override fun isAppBarExpanded(): Boolean {
        return argValue?.canChoosingAccount ?: true
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (findCachedView(R.id.appBarView) as MetersAppBarView).setFlashVisible(false)
        // Runs after the view exists, because findCachedView returns null while the fragment has
        // no view.
        updateToolbar()
    }

    override fun injectDependencies() {
        (requireActivity().application as BaseApp).component.inject(this)
    }

    override fun getLayoutResId(): Int = R.layout.fragment_container_tabs_base

    override fun onDestroyView() {
        super.onDestroyView()
        // After clearing, the next view hierarchy fills the cache again from scratch.
        clearCachedViews()
    }

    override fun createTabs(): ArrayList<Pair<String, BaseToolbarFragment>> {
        val tabs = ArrayList<Pair<String, BaseToolbarFragment>>()

        // An empty title is used when the menu has no "requests" entry.
        val title = MenuBuilder.findTitleById("requests", menuStorage.items) ?: ""

        // With this provider, RequestsFragment hides its own add button and attaches its add click
        // to the container's button.
        val secondaryViewProvider = AddButtonProvider(this)
        val requestsFragment = RequestsFragment().apply {
            this.secondaryViewProvider = secondaryViewProvider
        }

        tabs.add(Pair(title, requestsFragment))
        return tabs
    }

    override fun onThemeApplied(scheme: ColorScheme) {
        super.onThemeApplied(scheme)
        val button = findCachedView(R.id.actionAddButton) as ImageButton
        // The container's add button sits outside the child fragment, so it is themed here.
        ViewUtils.applyTheme(button, scheme)
    }

    override fun clearCachedViews() {
        viewCache.clear()
    }

    // Looks a view up in the fragment's view once and keeps it by id.
    override fun findCachedView(id: Int): View? {
        // A miss while the view is absent returns null without caching, so a later call tries the
        // lookup again.
        viewCache[id]?.let { return it }
        val found = view?.findViewById<View>(id) ?: return null
        viewCache[id] = found
        return found
    }

    /**
     * Parcels as a single int: 1 for true, 0 for false. Equality, hash and text all depend only on
     * this flag.
     */
    class RequestsArg(
        val canChoosingAccount: Boolean = true
    ) : BaseParcelableScreen.NoContentsParcelable() {

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is RequestsArg) {
                return false
            }
            return canChoosingAccount == other.canChoosingAccount
        }

        override fun hashCode(): Int {
            // Matches equals: two args with the same flag always get the same hash.
            return if (canChoosingAccount) 1 else 0
        }

        override fun toString(): String {
            return "Arg(canChoosingAccount=$canChoosingAccount)"
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(if (canChoosingAccount) 1 else 0)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<RequestsArg> = RequestsArgCreator()
        }

        class RequestsArgCreator : Parcelable.Creator<RequestsArg> {

            override fun createFromParcel(parcel: Parcel): RequestsArg {
                // Any nonzero int reads back as true.
                return RequestsArg(parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<RequestsArg?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object {

        private const val ARG_VALUE = "arg_value"
    }

    /**
     * Parcels nothing but its arg, in RequestsArg's own layout, so RequestsScreenCreator can read
     * it with RequestsArg.CREATOR.
     */
    class RequestsScreen(
        val arg: RequestsArg
    ) : BaseParcelableScreen() {

        override fun writeToParcel(out: Parcel, flags: Int) {
            arg.writeToParcel(out, flags)
        }

        override fun createScreen(): FragmentScreenImpl {
            // Each call builds a new fragment whose arguments hold the same arg.
            return FragmentScreen.Factory.create {
                val bundle = Bundle()
                bundle.putParcelable(ARG_VALUE, arg)
                val fragment = ContainerRequestsFragment()
                fragment.arguments = bundle
                fragment
            }
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<RequestsScreen> = RequestsScreenCreator()
        }

        class RequestsScreenCreator : Parcelable.Creator<RequestsScreen> {

            override fun createFromParcel(parcel: Parcel): RequestsScreen {
                // Reads the single int written by the arg's writeToParcel.
                return RequestsScreen(RequestsArg.CREATOR.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<RequestsScreen?> {
                return arrayOfNulls(size)
            }
        }
    }
}
