/*
 * Drives the details screen with two presenters. appealDetailsPresenter holds the loaded appeal,
 * the draft reply and the use case that the upload and download chains are built from;
 * appealActionPresenter handles deletion. Both are attached once the view is wired and detached
 * when it is destroyed, and loading starts right after attaching. Results come back through the
 * view callbacks: showAppeal binds the fields, buttons and reply input, and showState switches the
 * spinner, pull-to-refresh and content.
 */
package app.appeals.presentation

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Environment
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.core.widget.ContentLoadingProgressBar
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.appeals.create.AppealCreateEditFragment
import app.base.BaseParcelableScreen
import app.navigation.FragmentCreator
import app.navigation.FragmentScreen
import app.navigation.FragmentScreenImpl
import app.selecting.FileSelectingFragment
import app.selratra.ru.selratra.kvs.R
import app.utils.getFileName
import app.utils.isSizeAllowed
import app.selratra.ru.selratra.presentation.app.BaseApp
import appeal.model.DetailsAppealPresentationModel
import appeal.model.MessageFilePresentationModel
import appeals.model.AppealPresentationModel
import attachments.AttachedFile2
import files.FilePresentationModel
import java.io.File
import javax.inject.Inject
import receipt.presenter.AppealsPresenter
import receipt.presenter.ReceiptView
import ru.selratra.sdk.uikit.thememanager.ui.BaseThemeFragment
import ru.selratra.sdk.uikit.view.AppTopBarView
import ru.selratra.sdk.uikit.view.CommentInputView
import ru.selratra.sdk.uikit.view.GlobalErrorView
import theme.ColorScheme
import ui.base.BaseToolbarFragment
import ui.base.MapOperator

/**
 * One appeal: its number, status, department, type and theme, the conversation grouped by date,
 * the server's action buttons (edit, delete) and, when the server sends an add-message form, the
 * reply input. Opened with the list row's AppealPresentationModel under "APPEAL".
 */
class AppealDetailsFragment : BaseToolbarFragment(), AppealDetailsView, ReceiptView {

    /**
     * Injected in onAttach, so it is set before onActivityCreated attaches it.
     */
    @Inject
    lateinit var appealDetailsPresenter: AppealDetailsPresenter

    /** Deletes the appeal; its view callback (refresh) closes this screen. */
    @Inject
    lateinit var appealActionPresenter: AppealsPresenter

    /**
     * Created with the fragment, so it lives longer than any one view. Tapping a file in a message
     * starts downloadFile.
     */
    private val messagesAdapter = AppealMessagesAdapter { file -> downloadFile(file) }

    /**
     * Read from the arguments on every access. It is null when the fragment was created without
     * arguments, and every loading path then does nothing.
     */
    private val appeal: AppealPresentationModel?
        get() = arguments?.getParcelable(APPEAL)

    /**
     * Looked up on each access, so it can only be used while the view exists; requireView throws
     * otherwise.
     */
    val sendingProgress: ContentLoadingProgressBar
        get() = requireView().findViewById(R.id.sendingProgress)

    private val commentInputView: CommentInputView
        get() = requireView().findViewById(R.id.commentInputView)

    /**
     * Unlike the getters above, these return null once the view is gone instead of throwing.
     */
    override fun getProgressBar(): ProgressBar? =
        view?.findViewById(R.id.progressBar)

    override fun getErrorView(): GlobalErrorView? =
        view?.findViewById(R.id.globalErrorView)

    /**
     * Retrying from the error view reloads the appeal the same way the first load does.
     */
    override fun getRetryAction(): () -> Unit = { withAppeal { LoadDetailsAction(this@AppealDetailsFragment)(this) } }

    fun getPresenter(): AppealDetailsPresenter = appealDetailsPresenter

    /** Runs [block] on the appeal this screen was opened with; does nothing without one. */
    fun withAppeal(block: AppealPresentationModel.() -> Unit) {
        appeal?.let(block)
    }

    override fun onAttach(context: Context) {
        // The component injects both presenters here, before any view callback uses them.
        super.onAttach(context)
        (requireActivity().application as BaseApp).component.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_appeal_details, container, false)

    /**
     * Everything is wired before the presenters are attached and the load starts, so early results
     * find their listeners and adapter ready.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val view = requireView()
        AppTopBarView.configure(
            view.findViewById(R.id.appTopBarView),
            title = appeal?.title ?: "",
            onBack = BackPressAction(this)
        )
        view.findViewById<RecyclerView>(R.id.messagesRecyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            // With nested scrolling off, the list scrolls as part of the outer NestedScrollView,
            // which is what showDetails scrolls to the end.
            isNestedScrollingEnabled = false
            // The adapter gets the current colours before its first bind, and onThemeApplied
            // replaces them later.
            adapter = messagesAdapter.apply { colors = resolveActivityTheme() }
        }
        // Pull-to-refresh reloads the status through an action separate from the first load.
        view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            withAppeal { StatusUpdateAction(this@AppealDetailsFragment)(this) }
        }
        commentInputView.sendButton.setOnClickListener {
            // The text is trimmed. A reply is sent when it has text or at least one attached file,
            // so a file can be sent alone, while blank text with no files does nothing.
            val text = commentInputView.input.text.toString().trim()
            if (text.isNotEmpty() || commentInputView.getFileAttachmentsIds().isNotEmpty()) {
                CommentTextHandler(commentInputView, this)(text)
            }
        }
        commentInputView.attachmentButton.setOnClickListener {
            // The picker opens in the current theme, and a picked file goes to attachFile.
            FileSelectingFragment.show(parentFragmentManager, resolveActivityTheme()) { uri -> attachFile(uri) }
        }
        appealDetailsPresenter.attach(this)
        appealActionPresenter.attach(this)
        withAppeal { LoadDetailsAction(this@AppealDetailsFragment)(this) }
    }

    override fun onThemeApplied(theme: ColorScheme) {
        super.onThemeApplied(theme)
        // The theme is skipped if it arrives before the view exists or after it is gone.
        val view = view ?: return
        view.findViewById<ViewGroup>(R.id.containerScreenVG).setBackgroundColor(theme.background(requireContext()))
        view.findViewById<AppTopBarView>(R.id.appTopBarView).applyTheme(theme)
        messagesAdapter.colors = theme
        // Every row is rebound, so the visible messages take on the new colours.
        messagesAdapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        appealDetailsPresenter.detach()
        appealActionPresenter.detach()
    }

    override fun showAppeal(appeal: DetailsAppealPresentationModel) {
        val view = requireView()
        val context = requireContext()
        val theme = resolveActivityTheme()
        view.findViewById<TextView>(R.id.numberTV).text = getString(R.string.appeal_number_formatted, appeal.number)
        view.findViewById<TextView>(R.id.statusTV).apply {
            text = appeal.status.title
            // The status chip is a rounded rectangle in the status colour with a 10 dp radius,
            // which is 30 px on a density-3 screen.
            background = GradientDrawable().apply {
                setColor(appeal.status.color)
                cornerRadius = resources.displayMetrics.density * 10
            }
        }
        view.findViewById<TextView>(R.id.departmentTV).text = appeal.department
        view.findViewById<TextView>(R.id.typeTV).text = appeal.appealType
        view.findViewById<TextView>(R.id.themeTV).apply {
            text = appeal.theme
            setTextColor(theme.textPrimary(context))
        }
        messagesAdapter.setItems(appeal.messages)
        // A null button list clears the buttons and hides the row.
        bindButtons(appeal.buttons ?: emptyList())

        val form = appeal.addMessageForm
        // The reply input shows only when the server sent an add-message form, and its hint then
        // comes from that form.
        commentInputView.visibility = if (form != null) View.VISIBLE else View.GONE
        if (form != null) {
            InputHintBinder(form)(commentInputView.input)
        }
    }

    /** Server buttons: an action with "delete" asks before deleting, any other opens the edit form. */
    private fun bindButtons(buttons: List<Pair<String, String>>) {
        // Old buttons are removed first, so each call shows exactly the given list.
        val container = requireView().findViewById<LinearLayout>(R.id.actionsVG)
        container.removeAllViews()
        buttons.forEach { (text, action) ->
            val button = LayoutInflater.from(requireContext())
                .inflate(R.layout.item_appeal_action, container, false) as AppCompatButton
            button.text = text
            button.setOnClickListener {
                // Any action string that contains "delete" counts as deletion. The dialog uses the
                // button's own text as its question, and only the confirm button deletes.
                if (action.contains("delete")) {
                    val listener = DeleteConfirmListener(this)
                    AlertDialog.Builder(requireContext())
                        .setMessage(text)
                        .setPositiveButton(R.string.confirm) { dialog, which -> listener(dialog, which) }
                        .setNegativeButton(R.string.cancel, null)
                        .show()
                } else {
                    // Any other action opens the edit form with the row model of this screen and
                    // that action string.
                    navigateToScreen(
                        this,
                        AppealCreateEditFragment.Screen(AppealCreateEditFragment.Arg(appeal = appeal, action = action))
                    )
                }
            }
            container.addView(button)
        }
        // An empty list hides the container, so no empty row is left on screen.
        container.visibility = if (buttons.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * After a successful send the draft is cleared, so a later send error cannot bring back old
     * text.
     */
    override fun onLoadComplete() {
        sendingProgress.hide()
        appealDetailsPresenter.inputState.messageText = ""
        appealDetailsPresenter.inputState.files.clear()
    }

    /** Puts the unsent text back into the input so the user can send it again. */
    override fun onSendError() {
        sendingProgress.hide()
        commentInputView.setText(appealDetailsPresenter.inputState.messageText)
    }

    /** Scrolls to the newest message. */
    override fun showDetails() {
        val scroll = requireView().findViewById<NestedScrollView>(R.id.contentScrollView)
        // Posting waits until the new messages are laid out, so the scroll reaches the real end.
        scroll.post { scroll.fullScroll(View.FOCUS_DOWN) }
    }

    override fun showActions(actions: List<String>) {
        // Each action name serves as both button text and action; for example, "delete" shows a
        // button that asks before deleting.
        bindButtons(actions.map { it to it })
    }

    /**
     * 1 loading, 2 failed, 3 and 5 reloading (from failed and loaded), 4 loaded, 6 sending a message.
     */
    override fun showState(state: Int) {
        // A state reported while there is no view is dropped.
        val view = view ?: return
        val swipe = view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        val content = view.findViewById<View>(R.id.contentScrollView)
        val progress = view.findViewById<ProgressBar>(R.id.progressBar)
        // The refresh spinner shows on 3 and 5, the full-screen progress on 1, and the content on
        // 4, 5 and 6. So state 3 shows only the refresh spinner, and state 2 hides all three.
        swipe.isRefreshing = state == 3 || state == 5
        progress.visibility = if (state == 1) View.VISIBLE else View.GONE
        content.visibility = if (state == 4 || state == 5 || state == 6) View.VISIBLE else View.GONE
        if (state == 6) sendingProgress.show() else sendingProgress.hide()
    }

    override fun openFile(file: File) {
        try {
            // The authority is the package name plus ".provider", which must match a FileProvider
            // declared for this app. Any exception from the URI lookup or from starting the
            // chooser shows a toast instead.
            val uri = FileProvider.getUriForFile(requireContext(), requireContext().packageName + ".provider", file)
            // The read grant lets the chosen app open the content URI.
            val intent = Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(Intent.createChooser(intent, getString(R.string.choose_application_open)))
        } catch (e: Exception) {
            Toast.makeText(requireContext(), R.string.file_not_opened, Toast.LENGTH_SHORT).show()
        }
    }

    override fun showAttachments(attachments: FilePresentationModel) {
        // A title without a dot gets its extension appended, so "act" with ext "pdf" becomes
        // "act.pdf". A title with a dot is kept as is.
        val name = if (attachments.title.contains(".")) attachments.title else "${attachments.title}.${attachments.ext}"
        // A size text that is not a whole number, such as "1.2 MB", is stored as 0 bytes, while
        // the original text is still shown.
        commentInputView.addFileAttachment(
            AttachedFile2(attachments.id, name, attachments.size.toLongOrNull() ?: 0L).apply { sizeText = attachments.size },
            resolveActivityTheme()
        )
    }

    /** The appeal was deleted: the list reloads on return (the use case's uploading flag). */
    override fun refresh() {
        requireActivity().onBackPressed()
    }

    /** Uploads a picked file to the reply form's storage address; it then shows among the reply's attachments. */
    private fun attachFile(uri: Uri) {
        val context = requireContext()
        // Without a loaded appeal whose reply form has a storage address, picking a file does
        // nothing.
        val url = appealDetailsPresenter.appeal?.addMessageForm?.fileForm?.params?.storageUrl ?: return
        // The size is checked before reading, so an oversized file is never loaded into memory.
        if (!isSizeAllowed(context, uri)) {
            Toast.makeText(context, R.string.file_max_size, Toast.LENGTH_SHORT).show()
            return
        }
        // A file whose type the resolver cannot tell, or that cannot be opened, is dropped without
        // any message.
        val mimeType = context.contentResolver.getType(uri) ?: return
        // The whole file is read into memory here and then uploaded as a single part.
        val bytes = context.contentResolver.openInputStream(uri)?.use { it.readBytes() } ?: return
        val presenter = appealDetailsPresenter
        // State 6 shows the sending bar until another state is set.
        presenter.setState(6)
        // The upload result is mapped by the presenter's file mapper and then delivered to the
        // success callback object, while errors go to the fallback object.
        presenter.safeSubscribe(
            presenter.appealsUseCase.upload(url, mimeType, getFileName(context, uri), bytes)
                .map(MapOperator(FileMapFunction(presenter.fileMapper))),
            AttachmentsLoadedAction(presenter),
            ErrorFallbackAction(presenter)
        )
    }

    /** Downloads an attachment into the app's documents folder, then opens it. */
    private fun downloadFile(file: MessageFilePresentationModel) {
        val folder = requireContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
        // Uses the same naming rule as showAttachments, so two attachments with the same name
        // share one path in the folder.
        val name = if (file.title.contains(".")) file.title else "${file.title}.${file.ext}"
        val target = File(folder, name)
        val presenter = appealDetailsPresenter
        val useCase = presenter.appealsUseCase
        presenter.setState(6)
        // The download passes through the use case's error handling and HTTP error mapping before
        // subscription. FileDownloadAction receives the body together with the target file.
        presenter.safeSubscribe(
            useCase.mapSingleHttpErrors(useCase.handleSingleErrors(useCase.fileRepository.downloadFile(file.url))),
            FileDownloadAction(presenter, target),
            ErrorAction(presenter)
        )
    }

    /** Screen of one appeal; the row model goes into the arguments under "APPEAL". */
    class AppealScreen(val arg: AppealArg) : BaseParcelableScreen() {

        /**
         * The fragment is rebuilt from arg each time the screen opens, with the row model stored
         * under APPEAL.
         */
        override fun createScreen(): FragmentScreenImpl =
            FragmentScreen.create(object : FragmentCreator<FragmentFactory, Fragment> {
                override fun createFragment(factory: Any): BaseThemeFragment =
                    AppealDetailsFragment().apply { arguments = bundleOf(APPEAL to arg.appeal) }
            })

        /**
         * Only the argument is written, and createFromParcel reads it back in the same order, so
         * the screen survives parcelling.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            arg.writeToParcel(dest, flags)
        }

        companion object CREATOR : Parcelable.Creator<AppealScreen> {
            override fun createFromParcel(source: Parcel): AppealScreen =
                AppealScreen(AppealArg.createFromParcel(source))

            override fun newArray(size: Int): Array<AppealScreen?> = arrayOfNulls(size)
        }
    }

    /**
     * Parcels exactly the row model, which is written and read back by the model's own CREATOR.
     */
    data class AppealArg(val appeal: AppealPresentationModel) : BaseParcelableScreen.NoContentsParcelable() {

        override fun writeToParcel(dest: Parcel, flags: Int) {
            appeal.writeToParcel(dest, flags)
        }

        companion object CREATOR : Parcelable.Creator<AppealArg> {
            override fun createFromParcel(source: Parcel): AppealArg =
                AppealArg(AppealPresentationModel.CREATOR.createFromParcel(source))

            override fun newArray(size: Int): Array<AppealArg?> = arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * The argument key shared by the screen that writes it and the getter that reads it.
         */
        const val APPEAL = "APPEAL"
    }
}
