/*
 * Shows a PDF fetched through DownloadPresenter and lets the user save or share it from the top
 * bar. The fragment is injected in onAttach, attaches itself to the presenter in onCreate and
 * detaches in onDestroy. The presenter calls back through the DownloadView methods, which switch
 * between the PDF view, empty text, error text and progress bar, and, once a file is ready, load
 * it and reveal the top-bar actions. The presenter's savedFile is the shared state: it is restored
 * from the saved bundle, checked before a new download starts, and read by share, state saving and
 * view creation.
 */
package app.ui.tasks

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import app.base.BaseSerializableScreen
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import branding.withCurrentBrand
import extensions.applyText
import extensions.changeVisibility
import extensions.setNavigationBarColorCompat
import imageload.setTint
import imageload.updateVisibility
import imageload.visible
import java.io.File
import java.io.Serializable
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_pdf_details.*
import app.main.actions.ActionClickListener
import permissions.FragmentPermissionRequester
import ru.selratra.sdk.uikit.view.GlobalErrorView
import ru.selratra.sdk.uikit.view.AppTopBarView
import app.navigation.FragmentScreen
import app.ui.listener.ActionHandler
import app.navigation.FragmentScreenImpl
import theme.ColorScheme
import theme.DarkColors
import ui.base.BaseToolbarFragment

class PdfDetailsFragment : BaseToolbarFragment(), DownloadView {

    @Inject
    lateinit var pdfDetailsPresenter: DownloadPresenter

    /**
     * Restored from the saved bundle key STATE_PDF_SCROLL in onCreate, only when a saved file name
     * was present.
     */
    @JvmField
    var scrollPosition: Int = 0

    /**
     * True only while the fragment holds an inflated view, between onCreateView and onDestroyView.
     */
    fun isViewAvailable(): Boolean = view != null

    /** The view with [id] in this screen's layout; the screen's actions and tasks look views up here. */
    fun findCachedViewById(id: Int): View? = view?.findViewById(id)

    fun findViewCached(id: Int): View? = findCachedViewById(id)

    /**
     * Read on first use from the ARG_VALUE argument; if it is missing, the cast of null to the
     * non-null Arg throws, so the screen must be opened with an Arg.
     */
    private val arg: Arg by lazy { arguments?.getSerializable("ARG_VALUE") as Arg }

    /**
     * Used as the retry action of the error view; unlike onActivityCreated and doPdfDownload, it
     * passes arg.name as is, even when it is null.
     */
    private val refreshAction: () -> Unit = {
        DownloadPresenter.downloadFile(pdfDetailsPresenter, arg.url, arg.name)
    }

    /**
     * Navigation entry carrying the Arg; createScreen wraps this screen in an ActionHandler with
     * code 17 and hands that to FragmentScreen.create.
     */
    class PdfScreen(
        val arg: Arg
    ) : BaseSerializableScreen() {

        override fun createScreen(): FragmentScreenImpl = FragmentScreen.create(ActionHandler(17, this))

        override val priority = 4
    }

    data class Arg(
        val url: String,
        val name: String?,
        val file: File? = null
    ) : Serializable

    override fun showError(throwable: Throwable) {
    }

    /**
     * Styles what the base class leaves alone: the navigation bar, the top bar, PDF night mode,
     * the info banner's background, message and action text, and the error text's drawables;
     * setupTopBar then swaps the action icons for the dark or light set.
     */
    override fun onThemeApplied(theme: ColorScheme) {
        super.onThemeApplied(theme)
        activity?.setNavigationBarColorCompat(theme)
        appTopBarView.applyTheme(theme)
        pdfView.setNightMode(currentTheme is DarkColors)
        val infoView = infoActionView
        val backgroundColor = theme.backgroundCardAdditional(infoView.context)
        val textColor = theme.textPrimary(infoView.context)
        val actionColor = theme.accent(infoView.context)
        infoView.container.setBackgroundColor(backgroundColor)
        infoView.message.setTextColor(textColor)
        infoView.action.setTextColor(actionColor)
        tintCompoundDrawables(errorTV, theme)
        setupTopBar()
    }

    override fun getTitleView(): TextView? = emptyData

    override fun getErrorView(): GlobalErrorView? = globalErrorView

    override fun getRetryAction(): () -> Unit = refreshAction

    override fun getProgressBar(): ProgressBar? = progressBar

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val savedFile = pdfDetailsPresenter.savedFile
        // Downloads only when the presenter lacks a usable file, meaning one that is non-null,
        // exists, is not a directory and has a non-zero totalSpace, so a file restored in onCreate
        // skips the download. A missing name falls back to a formatted string built from the
        // current time in milliseconds.
        if (!(savedFile != null && savedFile.exists() && !savedFile.isDirectory && savedFile.totalSpace > 0L)) {
            DownloadPresenter.downloadFile(
                pdfDetailsPresenter,
                arg.url,
                arg.name ?: getString(R.string.file_oferta_name_pdf_formatted, System.currentTimeMillis().toString())
            )
        }
    }

    /**
     * Injection must happen here, before onCreate touches the lateinit presenter, or that access
     * throws.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity().application as BaseApp).component.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        currentTheme = resolveActivityTheme()

        pdfDetailsPresenter.attach(this)
        // The requester is bound to this fragment, and doPdfDownload later reads it back from the
        // presenter to ask for the storage permission.
        pdfDetailsPresenter.permissionRequester = FragmentPermissionRequester(this)

        if (savedInstanceState != null) {
            val fileName = savedInstanceState.getString("STATE_FILE") ?: ""
            // An empty or missing STATE_FILE skips the restore, scroll position included; a path
            // that no longer points at a usable file is dropped, but its scroll position is still
            // restored.
            if (fileName.isNotEmpty()) {
                val presenter = pdfDetailsPresenter
                val file = File(fileName)
                if (file.exists() && !file.isDirectory && file.totalSpace > 0L) {
                    presenter.savedFile = file
                }
                scrollPosition = savedInstanceState.getInt("STATE_PDF_SCROLL")
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pdf_details, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        pdfDetailsPresenter.detach()
    }

    /**
     * Maps presenter codes to a visible state: 1 shows progress, 2 the error, 3 the empty text and
     * 4 the PDF, and every other view is hidden. Unknown codes change nothing. Code 2 passes null
     * for the PDF and empty views, which hides them just as false does, because only true shows a
     * view.
     */
    override fun showErrorMessage(code: Int) {
        when (code) {
            1 -> {
                setContentVisibility(progressVisible = true)
            }
            2 -> {
                setContentVisibility(pdfVisible = null, emptyVisible = null, errorVisible = true)
            }
            3 -> {
                setContentVisibility(emptyVisible = true)
            }
            4 -> {
                setContentVisibility(pdfVisible = true)
            }
        }
    }

    /**
     * Hands the current file, if there is one, to SaveStateAction together with the bundle; with
     * no file this method writes nothing.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        val presenter = pdfDetailsPresenter
        val saveAction = SaveStateAction(outState, this)
        presenter.savedFile?.let {
            saveAction(it)
        }
    }

    /**
     * Loads the file with night mode matching the current theme, then shows the save and share
     * icons that onViewCreated hid.
     */
    override fun showFile(file: File) {
        pdfView.fromFile(file)
            .nightMode(currentTheme is DarkColors)
            .load()

        appTopBarView.run {
            findViewById<ImageView>(R.id.firstActionIV).changeVisibility(true, true)
            findViewById<ImageView>(R.id.secondActionIV).changeVisibility(true, true)
            // Icons use the accent color, in its dark or light variant by theme; brands whose
            // ordinal is 5 or 6 use the primary color instead.
            var color = if (resolveActivityTheme() is DarkColors) R.color.colorDesignSystemAccentDark else R.color.colorDesignSystemAccent
            withCurrentBrand { brand ->
                if (brand.ordinal == 5 || brand.ordinal == 6) {
                    color = if (resolveActivityTheme() is DarkColors) R.color.colorDesignSystemPrimaryDark else R.color.colorDesignSystemPrimary
                }
            }
            findViewById<ImageView>(R.id.firstActionIV).setTint(color)
            findViewById<ImageView>(R.id.secondActionIV).setTint(color)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val topBar = appTopBarView
        topBar.onClickFirstAction = doPdfDownload()
        topBar.onClickSecondAction = doShare()
        setupTopBar()
        // The icons stay hidden until showFile runs, so save and share can't be tapped before a
        // file exists.
        topBar.findViewById<ImageView>(R.id.firstActionIV).changeVisibility(false, false)
        topBar.findViewById<ImageView>(R.id.secondActionIV).changeVisibility(false, false)

        val presenter = pdfDetailsPresenter
        val loadedAction = PdfLoadedAction(this)
        // When the presenter already holds a file, as after a restore, PdfLoadedAction runs with
        // it right away rather than waiting for a download.
        presenter.savedFile?.let {
            loadedAction(it)
        }
    }

    /**
     * Sharing needs the presenter's file, so a tap before one exists does nothing.
     */
    private fun doShare(): () -> Unit = {
        val presenter = pdfDetailsPresenter
        val shareAction = ShareAction(presenter, requireContext())
        presenter.savedFile?.let {
            shareAction(it)
        }
    }

    /**
     * Saves the PDF through the presenter with MIME application/pdf and the same name fallback as
     * the first download.
     */
    private fun doPdfDownload(): () -> Unit = {
        val presenter = pdfDetailsPresenter
        val activity = requireActivity()
        val url = arg.url
        val name = arg.name ?: getString(R.string.file_oferta_name_pdf_formatted, System.currentTimeMillis().toString())
        // Below API 32 writing to shared storage needs the runtime permission first.
        if (Build.VERSION.SDK_INT < 32) {
            val permissionAction = PermissionResultAction(presenter, activity, url, name, "application/pdf")
            // If permissionRequester is null, the request is skipped and the tap has no effect.
            presenter.permissionRequester?.request("android.permission.WRITE_EXTERNAL_STORAGE", permissionAction)
        } else {
            presenter.enqueueDownload(activity, url, name, "application/pdf")
        }
    }

    /**
     * Shows a banner with the saved file's name and an open action, then posts ViewUpdateTask with
     * code 0 to run after 5000 ms.
     */
    override fun showDownloadedFile(file: File, fileUri: Uri, mime: String) {
        val infoView = infoActionView
        val name = file.name
        val actionText = getString(R.string.open)
        val openFile: () -> Unit = {
            infoActionView.updateVisibility(false)
            try {
                val newIntent = Intent(Intent.ACTION_VIEW)
                // The read grant lets the receiving app open the content URI, and NEW_TASK starts
                // it in its own task.
                newIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
                newIntent.setDataAndType(fileUri, mime)
                startActivity(newIntent)
            } catch (e: ActivityNotFoundException) {
                // ignored
            } catch (e: Exception) {
                // A missing handler app is ignored silently, while any other failure shows a
                // toast; the ActivityNotFoundException catch must stay first, or the general catch
                // would take that case too.
                Toast.makeText(requireContext(), getString(R.string.file_not_opened), Toast.LENGTH_LONG).show()
            }
        }

        infoView.message.text = name
        val actionView = infoView.action
        actionView.applyText(actionText)
        // Taps reach openFile through ActionClickListener with code 18.
        actionView.setOnClickListener(ActionClickListener(openFile, 18))

        infoActionView.updateVisibility(true)
        infoActionView.postDelayed(ViewUpdateTask(this, 0), 5000L)
    }

    /**
     * Called on view creation and on each theme change, so the download and share icons match the
     * dark or light theme; back presses go to BackPressAction.
     */
    private fun setupTopBar() {
        val isDark = resolveActivityTheme() is DarkColors
        AppTopBarView.configure(
            appTopBarView,
            firstActionIconRes = if (isDark) R.drawable.ic_action_download_dark else R.drawable.ic_action_download,
            secondActionIconRes = if (isDark) R.drawable.ic_action_share_dark else R.drawable.ic_action_share,
            onBack = BackPressAction(this)
        )
    }

    /**
     * Each flag defaults to false and only true shows its view, so a call shows exactly the views
     * passed true and hides all the others.
     */
    private fun setContentVisibility(
        pdfVisible: Boolean? = false,
        emptyVisible: Boolean? = false,
        errorVisible: Boolean? = false,
        progressVisible: Boolean? = false
    ) {
        pdfView.visible = pdfVisible == true
        emptyData.visible = emptyVisible == true
        errorTV.visible = errorVisible == true
        progressBar.visible = progressVisible == true
    }
}
