package app.payment.historytabs

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat.getColor
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import app.base.BaseParcelableScreen
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.selratra.ru.selratra.presentation.ui.fragments.ContainerTabsFragment
import app.selratra.ru.selratra.presentation.ui.view.MetersAppBarView
import app.navigation.FragmentScreen
import app.navigation.FragmentScreenImpl
import app.payment.view.TabViewModel
import com.google.android.material.tabs.TabLayout
import menu2.MenuBuilder
import teldelia.TeldeLiaContract
import teldelia.TeldeLiaView
import payment.history.PaymentHistoryFragment as PaymentHistoryTabFragment
import ru.selratra.sdk.uikit.thememanager.ui.BaseThemeFragment
import ru.selratra.sdk.uikit.view.GlobalErrorView
import theme.ColorScheme
import theme.DarkColors
import javax.inject.Inject

class PaymentHistoryFragment : ContainerTabsFragment(), TeldeLiaView {

    @Inject
    lateinit var presenter: TeldeLiaContract<TeldeLiaView>

    /**
     * This is read once, on first access. It is null when the fragment was created without an Arg.
     */
    private val argsLazy = lazy {
        arguments?.getParcelable<Arg>(ARG_VALUE)
    }

    /**
     * The app bar is expanded when no Arg was passed.
     */
    override fun isAppBarExpanded(): Boolean =
        argsLazy.value?.canChoosingAccount ?: true

    override fun getErrorView(): GlobalErrorView? =
        view?.findViewById(R.id.outerGlobalErrorView)

    override fun injectDependencies() {
        val application = requireActivity().application as BaseApp
        application.component
            .inject(this)
    }

    override val retryAction: () -> Unit
        get() = reloadAction

    override fun getTitle(): String {
        return MenuBuilder.findTitleById("payments_history", menuStorage.items).orEmpty()
    }

    override fun getLayoutResId(): Int = R.layout.fragment_container_payment_history

    override fun applyTabColors(colors: ColorScheme) {
        super.applyTabColors(colors)
        val color = BaseThemeFragment.ThemeColorCache(colors)
        var selectedTextColor = getColor(requireContext(), R.color.colorDesignSystemTextPrimaryDark)
        var normalTextcolor = color.accentColor
        onBrandSelected {
            // Only brands with ordinal 5 or 6 change the colors. Their selected text follows the
            // dark or light theme, and unselected text uses the theme text color instead of the
            // accent.
            if (it.ordinal == 5 || it.ordinal == 6) {
                val theme = resolveActivityTheme()
                selectedTextColor =
                    if (theme is DarkColors) {
                        getColor(requireContext(), R.color.colorDesignSystemTextPrimary)
                    } else {
                        getColor(requireContext(), R.color.colorDesignSystemTextPrimaryDark)
                    }
                normalTextcolor = color.textColor
            }
        }
        (requireView().findViewById<TabLayout>(R.id.tabLayout)).setTabTextColors(
            normalTextcolor,
            selectedTextColor
        )
    }

    /**
     * This starts empty. The real tabs arrive later through showTabs.
     */
    override fun createTabs(): ArrayList<Pair<String, Fragment>> {
        return ArrayList()
    }

    private val reloadAction = {
        presenter.loadTabs()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val toolbar = requireView().findViewById<MetersAppBarView>(R.id.appBarView)
        toolbar.setFlashVisible(false)
        // The presenter is attached here and detached in onDestroyView, so it is tied to the
        // view's lifetime.
        presenter.attach(this)
        // Updating the toolbar always reloads the tabs from the presenter.
        updateToolbar()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detach()
    }

    override fun updateToolbar() {
        super.updateToolbar()
        presenter.loadTabs()
    }

    /**
     * Each TabViewModel gets its own new PaymentHistoryTabFragment, which receives the model under
     * the "TAB" key.
     */
    override fun showTabs(tabs: List<TabViewModel>) {
        val newTabs = tabs.map { viewModel ->
            val frgmnt: Fragment = PaymentHistoryTabFragment()
            val bundle = Bundle()
            bundle.putParcelable("TAB", viewModel)
            frgmnt.arguments = bundle
            viewModel.title to frgmnt

        }
        // The list is cleared first so that repeated loads replace the tabs instead of adding to
        // them.
        this.tabs = newTabs
        setupTabs()

        val tabLayout = requireView().findViewById<TabLayout>(R.id.tabLayout)
        //setup margin for tabs
        val tabView = tabLayout.getChildAt(0) as ViewGroup
        // The first tab gets 16dp at the start and the last gets 16dp at the end; every other edge
        // gets 8dp. With three tabs that is 16/8, 8/8, 8/16, so neighbouring tabs sit 16dp apart.
        // A single tab gets 16dp on both sides.
        for (i in 0 until tabView.childCount) {
            val tab = tabView.getChildAt(i)
            val langMenuParams = tab.layoutParams as LinearLayout.LayoutParams
            val startMargin = dp(if (i == 0) 16 else 8)
            val endMargin = dp(if (i == tabView.childCount - 1) 16 else 8)
            langMenuParams.marginEnd = endMargin
            langMenuParams.marginStart = startMargin
            tab.layoutParams = langMenuParams
            requireView().findViewById<TabLayout>(R.id.tabLayout).requestLayout()
        }

        onBrandSelected {
            if (it.ordinal == 5 || it.ordinal == 6) {
                val tabLayout = requireView().findViewById<TabLayout>(R.id.tabLayout)
                val tabView = tabLayout.getChildAt(0) as ViewGroup
                for (i in 0 until tabView.childCount) {
                    val tab = tabView.getChildAt(i)
                    if (tab != null) {
                        // Padding is saved first because setting a background drawable can replace
                        // the view's padding with the drawable's own; it is restored right after.
                        val paddingStart = tab.paddingStart
                        val paddingTop = tab.paddingTop
                        val paddingEnd = tab.paddingEnd
                        val paddingBottom = tab.paddingBottom
                        val theme = resolveActivityTheme()
                        // The tab background selector is chosen by whether the current activity
                        // theme is DarkColors.
                        val drawable = getDrawable(
                            tab.context,
                            if (theme is DarkColors) R.drawable.background_tab_rounded_selector
                            else R.drawable.background_tab_rounded_selector_dark

                        )
                        ViewCompat.setBackground(tab, drawable)
                        ViewCompat.setPaddingRelative(
                            tab,
                            paddingStart,
                            paddingTop,
                            paddingEnd,
                            paddingBottom
                        )
                    }

                }
            }
        }
    }

    /**
     * The container is hidden first and shown again only when an error view exists. Otherwise a
     * plain message is shown.
     */
    override fun showErrorInternetConnection() {
        val container = requireView().findViewById<NestedScrollView>(R.id.containerGlobalErrorVG)
        container.visibility = View.GONE

        val errorView = getErrorView()
        if (errorView != null) {
            errorView.applyTheme(resolveActivityTheme())
            val container = requireView().findViewById<NestedScrollView>(R.id.containerGlobalErrorVG)
            container.visibility = View.VISIBLE
            errorView.setVisible(true)
            // Retrying hides the error UI before reloading the tabs.
            errorView.showDisconnected {
                val container =
                    requireView().findViewById<NestedScrollView>(R.id.containerGlobalErrorVG)
                container.visibility = View.GONE
                errorView.setVisible(false, false)
                reloadAction()
            }
        } else {
            showErrorMessage(R.string.internet_error)
        }
    }


    /**
     * An empty result leaves the current tabs as they are.
     */
    override fun showEmptyState() {
        //do nothing
    }

    class PaymentHistoryScreen(val args: Arg) : BaseParcelableScreen() {

        override fun createScreen(): FragmentScreenImpl =
            FragmentScreen.Factory.create {
                PaymentHistoryFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable(ARG_VALUE, args)
                    }
                }
            }

        /**
         * Only the Arg is written, so createFromParcel must read it back in the same format.
         */
        override fun writeToParcel(parcel: Parcel, flag: Int) {
            args.writeToParcel(parcel, flag)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PaymentHistoryScreen> =
                object : Parcelable.Creator<PaymentHistoryScreen> {
                    override fun newArray(size: Int): Array<PaymentHistoryScreen?> =
                        arrayOfNulls(size)

                    override fun createFromParcel(parcel: Parcel): PaymentHistoryScreen {
                        return PaymentHistoryScreen(Arg.CREATOR.createFromParcel(parcel))
                    }
                }
        }
    }

    data class Arg(
        val canChoosingAccount: Boolean = true
    ) : BaseParcelableScreen.NoContentsParcelable() {

        override fun writeToParcel(parcel: Parcel, flag: Int) {
            // The boolean is stored as 1 or 0. Reading treats any non-zero value as true.
            parcel.writeInt(if (canChoosingAccount) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Arg> =
                object : Parcelable.Creator<Arg> {
                    override fun newArray(size: Int): Array<Arg?> =
                        arrayOfNulls(size)

                    override fun createFromParcel(parcel: Parcel): Arg {
                        return Arg(parcel.readInt() != 0)
                    }
                }
        }
    }

    companion object {
        const val INITIAL_TAB_INDEX = 0

        private const val ARG_VALUE = "arg_value"
    }
}
