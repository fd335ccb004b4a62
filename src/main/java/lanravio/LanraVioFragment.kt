/*
 * Shows the details screen for one real estate object. It has a top bar titled from the argument,
 * a pull-to-refresh column of item rows, and a key-value sheet that opens when a row is tapped.
 * The argument arrives serialized under "arg_value" and is read lazily; its id goes to the
 * presenter, which pushes states and items back through showState and showItems. Views are looked
 * up through a cache that is emptied when the view is destroyed. onThemeApplied recolours the
 * screen and the rows, and showItems themes the rows before submitting them.
 */
package lanravio

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.selratra.ru.selratra.presentation.ui.view.RealEstateColumnView
import app.selratra.ru.selratra.presentation.ui.view.RealEstateItemView
import ui.base.BaseToolbarFragment
import imageload.setVisible
import app.selecting.KeyValueColumnFragment
import app.navigation.FragmentScreen
import app.navigation.FragmentScreenImpl
import ru.selratra.sdk.uikit.view.AppTopBarView
import app.base.BaseSerializableScreen
import theme.ColorScheme
import theme.DarkColors
import viewext.applyActivityTheme
import java.io.Serializable
import javax.inject.Inject

class LanraVioFragment : BaseToolbarFragment(), LanraVioView {

    override fun getToolbarTitleResId(): Int = R.string.real_estate_title

    /**
     * Serializable so it can be stored in the fragment arguments bundle.
     */
    class DetailsArg(
        val title: String,
        val id: String
    ) : Serializable

    class DetailsArgSource(val arg: DetailsArg) : BaseSerializableScreen() {
        /**
         * The "arg_value" key must match the one read by arg below.
         */
        override fun createScreen(): FragmentScreenImpl = FragmentScreen.Factory.create {
            LanraVioFragment().apply {
                arguments = bundleOf("arg_value" to this@DetailsArgSource.arg)
            }
        }
    }

    @Inject
    lateinit var presenter: LanraVioPresenter

    /**
     * Read on first access only. If the argument is missing, the cast of null throws.
     */
    private val arg by lazy { arguments?.getSerializable("arg_value") as DetailsArg }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injecting here makes the presenter available before onActivityCreated uses it.
        requireActivity().application.let { (it as BaseApp).component }.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_real_estate_details, container, false)
    }

    // region viewCache
    val viewCache = LinkedHashMap<Int, View>()

    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedView(id: Int): T? {
        var cachedView = viewCache[id]
        if (cachedView == null) {
            cachedView = view?.findViewById(id) ?: return null
            viewCache[id] = cachedView
        }
        return cachedView as T
    }

    override fun clearCachedViews() = viewCache.clear()

    override fun getProgressBar(): ProgressBar? = findCachedView<ProgressBar>(R.id.progressBar)

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the cache after destroy stops it from handing out views of the old hierarchy
        // once the view is recreated.
        clearCachedViews()
    }
    // endregion viewCache

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // This runs after onCreateView, so the views the !! lookups below need already exist.
        super.onActivityCreated(savedInstanceState)

        // toolbar
        findCachedView<AppTopBarView>(R.id.appTopBarView)!!.apply {
            AppTopBarView.configure(
                this,
                title = arg.title,
                onBack = BackPressedAction(this@LanraVioFragment)
            )
        }

        findCachedView<SwipeRefreshLayout>(R.id.swipeRefresh)!!.apply {
            // Pull-to-refresh reloads with mode 5, which shows the content with the refresh
            // spinner.
            setOnRefreshListener { reloadButtonClicked() }
        }
        findCachedView<AppCompatButton>(R.id.deleteRealEstateButton)!!.apply {
            setOnClickListener { }
        }

        // The presenter must be attached before load, or its view calls would have nothing to
        // reach.
        presenter.attach(this)

        // Mode 1 shows the progress-only state before the rows arrive.
        presenter.load(1, arg.id)
    }

    override fun onThemeApplied(theme: ColorScheme) {
        super.onThemeApplied(theme)

        activity?.applyActivityTheme(theme)

        findCachedView<RelativeLayout>(R.id.containerScreenVG)!!
            .setBackgroundColor(theme.background(requireContext()))

        findCachedView<AppTopBarView>(R.id.appTopBarView)!!
            .applyTheme(theme)

        findCachedView<RealEstateColumnView>(R.id.realEstateColumnView)!!.apply {
            // Each row carries its own theme. Rewriting it and notifying the adapter rebinds the
            // rows in the new colours.
            adapter.items.forEach { it.theme = theme }
            adapter.notifyDataSetChanged()
        }

        findCachedView<AppCompatButton>(R.id.deleteRealEstateButton)!!.apply {
            // Only a DarkColors instance selects the dark button background and text colour.
            val isDark = theme is DarkColors
            setBackgroundResource(
                when (isDark) {
                    true -> R.drawable.background_button_base_secondary_accent_dark
                    false -> R.drawable.background_button_base_secondary_accent
                }
            )
            setTextColor(
                ContextCompat.getColor(
                    context,
                    (when (isDark) {
                        true -> R.color.color_button_text_secondary_accent_dark
                        false -> R.color.color_button_text_secondary_accent
                    })
                )
            )
        }
    }

    private fun reloadButtonClicked() {
        presenter.load(5, arg.id)
    }

    /**
     * 1 shows progress only; 2 and 3 show the empty text; 4 shows the content; 5 shows the content
     * with the refresh spinner. Any other value is ignored and leaves the views as they are.
     */
    override fun showState(state: Int) {
        when (state) {
            1 -> applyLoadingState(progress = true)
            2 -> applyLoadingState(show = true, emptyData = true)
            3 -> applyLoadingState(show = true, emptyData = true)
            4 -> applyLoadingState(show = true, content = true)
            5 -> applyLoadingState(show = true, updating = true, content = true)
        }
    }

    /**
     * Every flag defaults to false, so each call hides whatever it doesn't name. For example,
     * state 4 shows the swipe container and the column, hides the empty text and the progress bar,
     * and stops refreshing.
     */
    private fun applyLoadingState(
        show: Boolean = false,
        updating: Boolean = false,
        content: Boolean = false,
        emptyData: Boolean = false,
        progress: Boolean = false
    ) {
        findCachedView<SwipeRefreshLayout>(R.id.swipeRefresh)!!.isRefreshing = updating
        findCachedView<SwipeRefreshLayout>(R.id.swipeRefresh)!!.setVisible(show, show)
        findCachedView<RealEstateColumnView>(R.id.realEstateColumnView)!!.setVisible(content, content)
        findCachedView<TextView>(R.id.emptyData)!!.setVisible(emptyData, emptyData)
        findCachedView<ProgressBar>(R.id.progressBar)!!.setVisible(progress, progress)
    }

    override fun showItems(content: List<RealEstateItemView.ItemValue>) {
        // Items take the activity theme before display, as onThemeApplied does later.
        val theme = resolveActivityTheme()
        content.forEach { it.theme = theme }

        findCachedView<RealEstateColumnView>(R.id.realEstateColumnView)!!
            .submitContent(content) { item ->
                // The second row is the service organization, the first the object itself.
                val loaded = presenter.details?.details
                // Rows are matched by title against the second default item. Any other title,
                // including the first row's, opens the object parameters.
                val isOrganization = item.title == LanraVioPresenter.DefaultItems.items[1].title
                val title = if (isOrganization) item.title else getString(R.string.title_object_params)
                // details stays null until the presenter's request succeeds. A tap before that, or
                // a null list, gives an empty sheet through orEmpty.
                val infos = if (isOrganization) loaded?.serviceOrganization else loaded?.objectCharacteristics
                val params = infos.orEmpty().map { info ->
                    KeyValueColumnFragment.KeyValue(info.title, info.value)
                }
                // The child manager ties the sheet to this fragment rather than to the activity.
                val manager = childFragmentManager
                val sheetArg = KeyValueColumnFragment.Arg(
                    title = title,
                    content = params,
                    theme = currentTheme
                )
                KeyValueColumnFragment().also { sheet ->
                    sheet.arguments = bundleOf("arg_value" to sheetArg)
                    sheet.show(manager, "KeyValueColumnFragment")
                }
            }
    }
}
