/*
 * Shows the documents in a RecyclerView fed by DocsListPresenter, which calls back through the
 * ItemsView methods with items and states. The presenter is injected in onAttach, attached and
 * asked for the first page in onActivityCreated, and detached in onDestroyView. Scrolling down to
 * the last row asks for the next page, and pull to refresh starts again from the first page. Views
 * are looked up through a cache that belongs to the current view and is cleared when that view
 * goes.
 */
package app.paging

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.BaseParcelableScreen
import app.document.model.Document
import app.list.ClickHandler
import app.navigation.FragmentCreator
import app.navigation.FragmentScreen
import app.navigation.FragmentScreenImpl
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.ui.tasks.PdfDetailsFragment
import java.io.File
import javax.inject.Inject
import ru.selratra.sdk.uikit.thememanager.ui.BaseThemeFragment
import ru.selratra.sdk.uikit.view.GlobalErrorView
import theme.ColorScheme
import theme.LightColors
import ui.base.BaseToolbarFragment

/**
 * The documents tab: the organisation's documents, a page at a time as the list is scrolled.
 * A PDF opens in the PDF screen; any other document is handed to an app that can show it.
 */
class DocsListFragment : BaseToolbarFragment(), ItemsView {

    /**
     * Set in onAttach, and it must be set before onActivityCreated uses it.
     */
    @Inject
    lateinit var docsListPresenter: DocsListPresenter

    /**
     * The adapter belongs to the fragment, not to its view, so its rows outlive a view rebuild; a
     * tap on a row goes to openDocument.
     */
    private val adapter = DocsAdapter { document -> openDocument(document) }
    /**
     * Maps view ids to views of the current layout; it must be cleared when the view is destroyed,
     * or lookups would return views from the old layout.
     */
    private val viewCache = HashMap<Int, View>()

    override fun getTitleView(): TextView? =
        view?.findViewById(R.id.emptyData)

    override fun getProgressBar(): ProgressBar? =
        view?.findViewById(R.id.progressBar)

    override fun getErrorView(): GlobalErrorView? =
        view?.findViewById(R.id.globalErrorView)

    /**
     * The base class's retry reloads from the first page, which replaces the list.
     */
    override fun getRetryAction(): () -> Unit = { docsListPresenter.loadFirstPage() }

    /**
     * True only while the fragment has a view, that is between onCreateView and onDestroyView.
     */
    fun isViewActive(): Boolean = view != null

    /** The view with [id] in this screen's layout, looked up once. */
    fun findViewCached(id: Int): View? {
        // A cache hit returns at once. A miss searches the layout and stores only a non-null
        // result, so an id that is not in the layout is searched again on every call. While there
        // is no view, the method returns null.
        viewCache[id]?.let { return it }
        val found = view?.findViewById<View>(id) ?: return null
        viewCache[id] = found
        return found
    }

    /** The container's tab was chosen again: back to the top of the list. */
    override fun selectTab(index: Int) {
        (findViewCached(R.id.documentsRecyclerView) as? RecyclerView)?.scrollToPosition(0)
    }

    /**
     * Injection happens here, before any lifecycle step that reads docsListPresenter.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity().application as BaseApp).component.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_docs_list, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Colors come from the activity's theme before the list is set up; onThemeApplied replaces
        // them later.
        adapter.colors = resolveActivityTheme()
        val list = findViewCached(R.id.documentsRecyclerView) as RecyclerView
        // The layout manager is kept in a local so the scroll listener can read the last visible
        // row.
        val layoutManager = LinearLayoutManager(requireContext())
        list.layoutManager = layoutManager
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only a downward scroll with the last row visible asks for more. For example,
                // with 20 rows, position 19 visible and dy > 0 call loadNextPage, which itself
                // ignores calls while a load runs or after the last page.
                if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= adapter.itemCount - 1) {
                    docsListPresenter.loadNextPage()
                }
            }
        })
        (findViewCached(R.id.swipeRefreshLayout) as SwipeRefreshLayout).setOnRefreshListener {
            // Pull to refresh restarts paging from the first page.
            docsListPresenter.loadFirstPage()
        }
        // Attaching comes before the first load so its states and items reach this view.
        docsListPresenter.attach(this)
        docsListPresenter.loadFirstPage()
    }

    /**
     * A theme change repaints the background and rebinds every row with the new colors.
     */
    override fun onThemeApplied(theme: ColorScheme) {
        super.onThemeApplied(theme)
        view?.setBackgroundColor(theme.background(requireContext()))
        adapter.colors = theme
        adapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching keeps the presenter from calling into a view that no longer exists.
        docsListPresenter.detach()
        // The cache is emptied so the next view's ids are looked up again.
        viewCache.clear()
    }

    /**
     * forceShowLoading marks a first page, which replaces the list; any other page is appended at
     * the end.
     */
    override fun showItems(items: List<Document>, forceShowLoading: Boolean) {
        if (forceShowLoading) adapter.setItems(items) else adapter.addItems(items)
    }

    /**
     * Every state stops the refresh spinner. The full-screen progress bar shows only while loading
     * with no rows yet, so a reload keeps the existing rows visible. The empty state hides the
     * list and shows the empty text, and every other state shows the list.
     */
    override fun showState(state: Int) {
        val swipe = findViewCached(R.id.swipeRefreshLayout) as SwipeRefreshLayout
        swipe.isRefreshing = false
        findViewCached(R.id.progressBar)?.visibility =
            if (state == DocsListPresenter.STATE_LOADING && adapter.itemCount == 0) View.VISIBLE else View.GONE
        findViewCached(R.id.emptyData)?.visibility =
            if (state == DocsListPresenter.STATE_EMPTY) View.VISIBLE else View.GONE
        findViewCached(R.id.documentsRecyclerView)?.visibility =
            if (state == DocsListPresenter.STATE_EMPTY) View.GONE else View.VISIBLE
    }

    override fun showErrorMessage(messageRes: Int) {
        Toast.makeText(requireContext(), messageRes, Toast.LENGTH_SHORT).show()
    }

    /**
     * The intent grants read permission on the uri and goes through a chooser titled with
     * filename; if starting it fails, the exception is caught and shown as a toast.
     */
    override fun showFile(file: File, uri: Uri, filename: String) {
        val intent = Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            startActivity(Intent.createChooser(intent, filename))
        } catch (e: Exception) {
            Toast.makeText(requireContext(), R.string.no_activity_found, Toast.LENGTH_SHORT).show()
        }
    }

    private fun openDocument(document: Document) {
        // Only the exact mime type "application/pdf" opens the in-app PDF screen with the link and
        // title. Anything else is parsed as a uri and passed to showFile, with an empty path when
        // the uri has none.
        if (document.mimeType == "application/pdf") {
            navigateToFlow(this, PdfDetailsFragment.PdfScreen(PdfDetailsFragment.Arg(document.link, document.title)))
        } else {
            val uri = Uri.parse(document.link)
            showFile(File(uri.path.orEmpty()), uri, document.title)
        }
    }

    /**
     * Keeps the loaded documents in order; setItems replaces them all, while addItems appends and
     * notifies only the new range.
     */
    class DocsAdapter(val onItemClick: (Document) -> Unit) : RecyclerView.Adapter<DocViewHolder>() {
        /**
         * Starts with light colors until the fragment sets its theme.
         */
        var colors: ColorScheme = LightColors()
        private val items = ArrayList<Document>()

        fun setItems(documents: List<Document>) {
            items.clear()
            items.addAll(documents)
            notifyDataSetChanged()
        }

        fun addItems(documents: List<Document>) {
            // start is taken before adding: with 20 rows and 20 new ones, the inserted range is
            // positions 20 to 39.
            val start = items.size
            items.addAll(documents)
            notifyItemRangeInserted(start, documents.size)
        }

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocViewHolder =
            DocViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_document, parent, false), onItemClick)

        override fun onBindViewHolder(holder: DocViewHolder, position: Int) {
            holder.bind(items[position], colors)
        }
    }

    /** A document row: title and "type, size"; a tap goes to [onItemClick]. */
    class DocViewHolder(view: View, val onItemClick: (Document) -> Unit) : RecyclerView.ViewHolder(view) {
        private val titleView: TextView = view.findViewById(R.id.titleTV)
        private val infoView: TextView = view.findViewById(R.id.infoTV)

        fun bind(document: Document, colors: ColorScheme) {
            val context = itemView.context
            titleView.text = document.title
            titleView.setTextColor(colors.textPrimary(context))
            // The type label is the part after '/' in capitals, so "application/pdf" shows as
            // "PDF"; a mime type without '/' shows in full.
            val type = document.mimeType.substringAfter('/').uppercase()
            // formatShortFileSize turns the byte size into a short localised string for the info
            // line.
            infoView.text = context.getString(R.string.document_info_formatted, type, Formatter.formatShortFileSize(context, document.size))
            infoView.setTextColor(colors.textSecondary(context))
            // The click listener is set on every bind, so a recycled row carries the document it
            // now shows.
            itemView.setOnClickListener(ClickHandler(14, this, document))
        }
    }

    /** The documents list as a screen of its own; its argument goes under "arg_value". */
    class Screen(val args: Args) : BaseParcelableScreen() {
        /**
         * Every createFragment call builds a new fragment carrying args in its arguments.
         */
        override fun createScreen(): FragmentScreenImpl =
            FragmentScreen.create(object : FragmentCreator<FragmentFactory, Fragment> {
                override fun createFragment(factory: Any): BaseThemeFragment =
                    DocsListFragment().apply { arguments = bundleOf("arg_value" to args) }
            })

        /**
         * Only args is written, and CREATOR reads it back with Args.createFromParcel, so both
         * sides must stay in step.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            args.writeToParcel(dest, flags)
        }

        companion object CREATOR : Parcelable.Creator<Screen> {
            override fun createFromParcel(source: Parcel): Screen = Screen(Args.createFromParcel(source))
            override fun newArray(size: Int): Array<Screen?> = arrayOfNulls(size)
        }
    }

    /**
     * canChoosingAccount is written as an int, 1 for true and 0 for false; reading treats any
     * non-zero value as true.
     */
    data class Args(val canChoosingAccount: Boolean = true) : BaseParcelableScreen.NoContentsParcelable() {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(if (canChoosingAccount) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<Args> {
            override fun createFromParcel(source: Parcel): Args = Args(source.readInt() != 0)
            override fun newArray(size: Int): Array<Args?> = arrayOfNulls(size)
        }
    }
}
