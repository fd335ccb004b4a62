/*
 * Shows the results of one vote as a list of questions, loaded through an injected presenter. The
 * view switches between progress, empty and content layouts according to integer states the
 * presenter reports. The presenter is injected on attach, attached to this view and asked for page
 * 1 with the method from the serialized Arg once the views exist, and detached when the view is
 * destroyed. Results arrive through setResults, which refills the adapter and dispatches a
 * DiffUtil diff. Tapping an image opens a detail sheet; tapping a file downloads it into the app's
 * documents directory and offers it to other apps through a FileProvider URI.
 */
package i8

import ru.selratra.sdk.uikit.view.AppTopBarView
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseSerializableScreen
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import extensions.setTextOrHide
import extensions.updateVisibility
import imagedetails.ImageDetailsSheetFragment as ImageDetailsSheet
import kotlinx.android.synthetic.main.fragment_vote_results_requestable.*
import app.vote2.VoteQuestionResultItem
import app.vote2.VoteView
import navigation.NavScreen
import navigation.NavScreens
import theme.ColorScheme
import ui.base.BaseToolbarFragment
import uiutils.ViewUtils
import java.io.File
import java.io.Serializable
import javax.inject.Inject

class VoteResultsFragment : BaseToolbarFragment(), VoteResultsView {

    val titleFragment = R.string.vote_result_title

    @Inject
    lateinit var presenter: VoteResultsPresenter

    override fun onAttach(context: Context) {
        // Injection happens before onCreate, so presenter is available in every later callback.
        super.onAttach(context)
        (requireActivity().application as BaseApp).component.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_vote_results_requestable, container, false)

    override fun getProgressBar(): ProgressBar = requireView().findViewById(R.id.progressBar)

    override fun getTitleView(): TextView = emptyData

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter lets go of this view here and is attached again in onActivityCreated when
        // a new view is built.
        presenter.detach()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Resolved early so the adapter and the image sheet lambda below see it.
        theme = resolveActivityTheme()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        AppTopBarView.configure(appTopBarView,
            getString(titleFragment),
            onBack = { requireActivity().onBackPressed() }
        )
        // The vote's theme text is set, but the title is then hidden unconditionally, here and in
        // showTitle alike.
        titleTV.setTextOrHide(arg.voteView.voteItem.theme)
        titleTV.visibility = View.GONE

        adapter.apply {
            // The adapter must get the theme before it is set on the list, because rows read it
            // only when bound.
            theme = this@VoteResultsFragment.theme
            voteResultsRV.run {
                layoutManager = LinearLayoutManager(requireContext())
                adapter = this@apply
            }
        }

        swipeRefreshLayout.apply {
            // Pull-to-refresh starts disabled, so the listener only runs if the layout is enabled
            // elsewhere.
            isEnabled = false
            isRefreshing = false
            setOnRefreshListener { presenter.load(1, arg.method) }
        }
        // Attaching first lets the presenter reach this view when load reports states and results.
        presenter.attach(this)
        presenter.load(1, arg.method)
    }

    override fun showTitle(value: String) {
        titleTV.setTextOrHide(value)
        titleTV.visibility = View.GONE
    }

    override fun showState(state: Int) {
        when (state) {
            // State 1 shows only the progress bar. States 2 and 3 show the container with neither
            // list nor empty text. States 4 and 5 add the empty text, and 6 and 7 show the list.
            // Any other value leaves visibilities as they were.
            1 -> applyVisibilities(isProgress = true)
            2, 3 -> applyVisibilities(contentData = true)
            4, 5 -> applyVisibilities(
                contentData = true,
                isShowEmptyData = true
            )
            6, 7 -> applyVisibilities(contentData = true, isContent = true)
        }
    }

    private fun applyVisibilities(
        contentData: Boolean = false,
        isContent: Boolean = false,
        isShowEmptyData: Boolean = false,
        isProgress: Boolean = false
    ) {
        // Every state change stops the refresh spinner, and views not flagged for the state are
        // hidden.
        swipeRefreshLayout.isRefreshing = false
        swipeRefreshLayout.updateVisibility(contentData, contentData)
        voteResultsRV.updateVisibility(isContent, isContent)
        emptyData.updateVisibility(isShowEmptyData, isShowEmptyData)
        progressBar.updateVisibility(isProgress, isProgress)
    }

    private val arg by lazy {
        // Reads the Arg that ArgHolder stored under the same key. A fragment created without it
        // throws on first access, because null cannot be cast to Arg.
        arguments?.getSerializable("arg_value") as Arg
    }

    /**
     * Created with the fragment, so the image lambda reads theme at click time, not at
     * construction.
     */
    private val adapter = VoteResultsAdapter(::openLink) { url ->
        ImageDetailsSheet.ImageDetailsSheetLauncher.show(
            parentFragmentManager,
            ImageDetailsSheet.Arg(url, theme = theme)
        )
    }

    override fun setResults(content: List<VoteQuestionResultItem>) {
        with(adapter) {
            // The copy is needed because the adapter's list is changed in place. The diff compares
            // this snapshot with the refilled live list and then posts only the resulting change
            // notifications.
            val oldList = mutableListOf<VoteQuestionResultItem>().apply { addAll(items) }
            with(this.items) {
                clear()
                addAll(content)
            }
            val result = DiffUtil.calculateDiff(VoteResultsAdapter.ResultsDiffCallback(oldList, this.items))
            result.dispatchUpdatesTo(this)
        }
    }

    override fun onThemeApplied(theme: ColorScheme) {
        super.onThemeApplied(theme)
        activity?.let { ViewUtils.applyTheme(it, theme) }
        applyThemeToBackground(containerScreenVG, this.theme)
        appTopBarView.applyTheme(theme)
        applyAccentTextColor(this, titleTV)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun updateToolbar() {
        super.updateToolbar()
        if (isVisible) {
            // Reloads page 1 whenever the toolbar is updated while the fragment is visible.
            presenter.load(1, arg.method)
        }
    }

    private fun openLink(fileUrl: String, docType: String?) {
        val presenter = presenter
        val context = BaseApp.instance
        // The name comes from the current millisecond, so the lookup below finds a file only if
        // one with that exact name already exists in the documents directory.
        val fileName = System.currentTimeMillis().toString()
        var file: File? = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
            ?.listFiles()
            ?.find { it.name == fileName }
        if (file == null) {
            file = File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), fileName)
            // The response body is streamed into the new file, which is then opened through the
            // presenter's view; the safe call skips opening when there is no view. A failed
            // download is ignored by the empty error handler.
            presenter.safeSubscribe(
                presenter.repository.load(fileUrl),
                { response ->
                    file?.let { target ->
                        response.byteStream().use { input ->
                            target.outputStream().use { output -> input.copyTo(output) }
                        }
                        presenter.view?.openFile(target, docType)
                    }
                },
                { }
            )
        } else {
            presenter.view?.openFile(file, docType)
        }
    }

    override fun openFile(file: File, docType: String?) {
        try {
            // The authority must match a FileProvider the app declares as packageName plus
            // ".provider". A file outside its configured paths makes getUriForFile throw, and the
            // catch turns that into the toast.
            val uri = FileProvider.getUriForFile(
                requireContext(),
                requireContext().packageName + ".provider",
                file
            )
            Intent(Intent.ACTION_VIEW, uri).apply {
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // The MIME type is added only when known; otherwise the receiving app is chosen
                // from the URI alone.
                if (docType.isNullOrEmpty().not()) {
                    setDataAndType(uri, docType)
                }
            }.also { startActivity(Intent.createChooser(it, getString(R.string.choose_application_open))) }
        } catch (e: Exception) {
            // Any failure here, including no app able to handle the intent, shows the same toast.
            Toast.makeText(requireContext(), R.string.no_activity_found, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Carried in the fragment's arguments by Java serialization, so VoteView must be serializable
     * too for the bundle to be written.
     */
    data class Arg(
        val voteView: VoteView,
        val method: String
    ) : Serializable

    class ArgHolder(val arg: Arg) : BaseSerializableScreen() {
        /**
         * Creates the fragment with the Arg stored under the key that arg reads back.
         */
        override fun createScreen(): NavScreen = NavScreens.create {
            VoteResultsFragment().apply {
                arguments = Bundle().apply { putSerializable("arg_value", this@ArgHolder.arg) }
            }
        }
    }
}
