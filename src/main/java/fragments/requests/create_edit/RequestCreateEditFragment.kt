/*
 * Runs the screen for creating or editing a request. It reads an optional request, action string,
 * organization id and account id from its arguments, loads the form through the injected
 * presenter, and binds the description, the attachments, four phone fields and the submit button.
 * Arguments are written to a parcel by ArgsHolder/Arg and copied into a Bundle by createScreen,
 * and the lazy properties read them back from that Bundle. Typing writes straight into the
 * presenter's form, and showState switches between fixed sets of visible views. Each way of
 * leaving the screen except the editing success path publishes a local broadcast before pressing
 * back, so listeners can reload their request lists.
 */
package fragments.requests.create_edit

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.BaseParcelableScreen
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.selratra.ru.selratra.presentation.ui.activities.main.MainActivity
import app.navigation.FragmentScreen
import app.navigation.FragmentScreenImpl
import attachments.AttachedFile2 as AttachedFile
import listeners.ClickDispatcher
import app.form.TextModel as FormField
import files.FilePresentationModel
import forms.RequestForm
import imageload.NotificationUtils
import imageload.ViewUtils
import java.io.Serializable
import javax.inject.Inject
import listeners.ThemeApplyListener
import requests.Request
import notifications.presentation.RateAppPresenter
import ru.selratra.sdk.uikit.view.AppNotificationView
import ru.selratra.sdk.uikit.view.AppTopBarView
import ru.selratra.sdk.uikit.view.GlobalErrorView
import ru.selratra.sdk.uikit.view.GroupFilesAttachmentsWithAddingView
import ru.selratra.sdk.uikit.view.KeyInputColumnView
import theme.ColorScheme
import theme.DarkColors
import theming.ThemeUtils
import ui.base.BaseToolbarFragment

/**
 * Acts as the presenter's RequestFormView and receives theme changes. Views are looked up by id on
 * each use, so every method that touches the view must run between onCreateView and onDestroyView.
 */
class RequestCreateEditFragment :
    BaseToolbarFragment(),
    RequestFormView,
    ThemeApplyListener {

    companion object {
        /**
         * Flag written before an absent nullable value in Arg's parcel. When reading, any other
         * int counts as present and the value is read next.
         */
        const val NONE = 0
    }

    /**
     * Wraps a LocalBroadcastManager broadcast with the action "action_request_create_or_update".
     * The receiver gets nothing until it is registered for that action, and it passes the decoded
     * Action to listener.
     */
    class Subscriber {
        /**
         * Defaults to a no-op, so broadcasts that arrive before a listener is assigned are
         * dropped.
         */
        var listener: (Action) -> Unit = {}

        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (intent == null) return

                // The extra is cast without a check, so an intent lacking "extra_value" or
                // carrying another type throws here.
                listener(intent.getSerializableExtra("extra_value") as Action)
            }
        }

        /**
         * Uses the application instance as the context, so any throwaway Subscriber can send. The
         * payload is always Action(), so isCreating is true even when an existing request was
         * edited.
         */
        fun publish() {
            LocalBroadcastManager.getInstance(BaseApp.instance)
                .sendBroadcast(
                    Intent("action_request_create_or_update")
                        .putExtra("extra_value", Action())
                )
        }

        /**
         * Serializable so it can travel as an Intent extra.
         */
        data class Action(
            val isCreating: Boolean = true,
        ) : Serializable
    }

    /**
     * Parcelable screen wrapper whose parcel content is exactly Arg's layout. That is why
     * ParcelableArgsCreator can rebuild it with Arg.CREATOR alone.
     */
    class ArgsHolder(val arg: Arg) : BaseParcelableScreen() {

        override fun writeToParcel(dest: Parcel, flags: Int) {
            arg.writeToParcel(dest, flags)
        }

        /**
         * Copies Arg into the new fragment's arguments. A null id is stored as -1, and the
         * orgId/accountId properties turn -1 back into null. A genuine id of -1 therefore arrives
         * as null.
         */
        override fun createScreen(): FragmentScreenImpl {
            return FragmentScreen.create {
                RequestCreateEditFragment().apply {
                    arguments = Bundle().apply {
                        putString(
                            "ACTION",
                            arg.action
                        )
                        putParcelable("REQUEST", arg.request)
                        // Example: Arg(orgId = 42) stores ORG_ID = 42 and ACCOUNT_ID = -1.
                        putLong("ORG_ID", arg.orgId ?: -1L)
                        putLong("ACCOUNT_ID", arg.accountId ?: -1L)
                    }
                }
            }
        }

        class ParcelableArgsCreator : Parcelable.Creator<ArgsHolder> {
            override fun createFromParcel(
                source: Parcel
            ): ArgsHolder {

                return ArgsHolder(Arg.CREATOR.createFromParcel(source))
            }

            override fun newArray(size: Int): Array<ArgsHolder?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            @Suppress("UNUSED")
            val CREATOR: Parcelable.Creator<ArgsHolder> = ParcelableArgsCreator()
        }
    }

    /**
     * Navigation arguments. Every field is nullable, so Arg() is a valid "create with nothing
     * preset" argument.
     */
    data class Arg(
        val request: Request? = null,
        val action: String? = null,
        val orgId: Long? = null,
        val accountId: Long? = null
    ) : BaseParcelableScreen.NoContentsParcelable() {

        /**
         * Parcel layout is [flag, request?] [action] [flag, orgId?] [flag, accountId?]. ArgCreator
         * must read in this same order. For example, Arg(null, "a", 5, null) writes 0, "a", 1, 5L,
         * 0.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            if (request == null) {
                dest.writeInt(NONE)
            } else {
                dest.writeInt(1)
                request.writeToParcel(dest, flags)
            }
            // The action is written with no flag, because writeString/readString already carry
            // null.
            dest.writeString(action)
            if (orgId == null) {
                dest.writeInt(NONE)
            } else {
                dest.writeInt(1)
                dest.writeLong(orgId)
            }
            if (accountId == null) {
                dest.writeInt(NONE)
            } else {
                dest.writeInt(1)
                dest.writeLong(accountId)
            }
        }

        class ArgCreator : Parcelable.Creator<Arg> {
            override fun createFromParcel(source: Parcel): Arg {
                // Each flag read decides whether the next value is consumed. Skipping or
                // reordering a read shifts every later field.
                val requestBoth = when (source.readInt()) {
                    NONE -> null
                    else -> {
                        Request.CREATOR.createFromParcel(source)
                    }
                }
                val action = source.readString()
                val orgBoth = when (source.readInt()) {
                    NONE -> null
                    else -> {
                        source.readLong()
                    }
                }
                val accountBoth = when (source.readInt()) {
                    NONE -> null
                    else -> {
                        source.readLong()
                    }
                }
                return Arg(
                    requestBoth,
                    action,
                    orgBoth,
                    accountBoth
                )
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
     * Injection happens here, before onActivityCreated uses presenter and rateAppPresenter. The
     * cast throws if the application is not a BaseApp.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val app = requireActivity().application as BaseApp
        app.component.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_request_create_edit,
            container,
            false
        )
    }

    /**
     * Filled by app.component.inject in onAttach. Any access before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var presenter: RequestPresenter

    @Inject
    lateinit var rateAppPresenter: RateAppPresenter

    /**
     * Returned by getRetryAction, so a retry from the error view does nothing on this screen.
     */
    private val noOpCallback: () -> Unit = {}

    /** The view with [id] in this screen's layout; the handlers and the submit dispatcher use it. */
    fun <T : View> findViewCached(id: Int): T = requireView().findViewById(id)

    /**
     * Lazy, so the value is read from arguments on first use. It is fixed for the fragment's life
     * after that.
     */
    private val action: String? by lazy { arguments?.getString("ACTION") }
    private val request: Request? by lazy { arguments?.getParcelable("REQUEST") }
    /**
     * Returns null when arguments are missing or when the -1 sentinel from createScreen is
     * present. Example: 42 stays 42, and -1 becomes null.
     */
    private val orgId: Long? by lazy {
        arguments?.getLong("ORG_ID", -1L)?.let {
            if (it == -1L) {
                null
            } else {
                it
            }
        }
    }
    private val accountId: Long? by lazy {
        arguments?.getLong("ACCOUNT_ID", -1L)?.let {
            if (it == -1L) {
                null
            } else {
                it
            }
        }
    }

    /**
     * Sets the label, puts the value into the field (null becomes empty text), and replaces the
     * hint only when the form's placeholder is non-empty. Otherwise the layout's own hint stays.
     */
    private fun TextView.bindPhoneField(editText: EditText, field: FormField) {
        text = field.label.orEmpty()
        editText.setText(field.value ?: "")
        if (field.placeholder.isNotEmpty()) {
            editText.hint = field.placeholder
        }
    }

    /**
     * Hides the attachment group first and shows it again only inside presenter.withForm. The
     * add-file title and description come from the form's file placeholder and file parameter
     * names. Deletion goes to FileUploadedHandler and adding goes to PickFileAction, both bound to
     * this fragment.
     */
    fun bindAttachments(files: List<AttachedFile>) {
        requireView().findViewById<GroupFilesAttachmentsWithAddingView>(R.id.groupFilesAttachmentsView).setVisibility(
            View.GONE
        )
        presenter.withForm {
            requireView().findViewById<GroupFilesAttachmentsWithAddingView>(R.id.groupFilesAttachmentsView).setVisibility(
                View.VISIBLE
            )
            requireView().findViewById<GroupFilesAttachmentsWithAddingView>(R.id.groupFilesAttachmentsView).bindFiles(
                list = files,
                fileAddingDescription = GroupFilesAttachmentsWithAddingView.FileAddingDescription(
                    title = it.file.placeholder.orEmpty(),
                    description = it.file.fileParams?.names.orEmpty()
                ),
                theme = resolveActivityTheme(),
                onDelete = FileUploadedHandler(this@RequestCreateEditFragment),
                onAdd = PickFileAction(this@RequestCreateEditFragment)
            )
        }
    }

    /**
     * The description is bound from presenter.form, not from the form parameter, and is skipped
     * when presenter.form is null. Attachments are reset to an empty list, then the phone header,
     * the four phone fields and the button text are bound from form.
     */
    override fun showForm(form: RequestForm) {
        val bindDescription: (RequestForm) -> Unit = BindDescriptionAction(this)
        presenter.form?.let { bindDescription(it) }
        bindAttachments(listOf())

        requireView().findViewById<TextView>(R.id.phoneTextView)
            .setText(form.mobilePhone.header)
        form.mobilePhone.let {
            requireView().findViewById<TextView>(R.id.mobilePhoneTextView).bindPhoneField(
                requireView().findViewById(R.id.mobilePhoneEditText),
                it
            )
        }
        form.cellPhone.let {
            requireView().findViewById<TextView>(R.id.cellPhoneTextView).bindPhoneField(
                requireView().findViewById(R.id.cellPhoneEditText),
                it
            )
        }
        form.homePhone.let {
            requireView().findViewById<TextView>(R.id.homePhoneTextView).bindPhoneField(
                requireView().findViewById(R.id.homePhoneEditText),
                it
            )
        }
        form.workPhone.let {
            requireView().findViewById<TextView>(R.id.workPhoneTextView).bindPhoneField(
                requireView().findViewById(R.id.workPhoneEditText),
                it
            )
        }
        requireView().findViewById<AppCompatButton>(R.id.creatingButton).let {
            it.text = form.button.text
        }
    }

    /**
     * Maps presenter states to view sets through setViewsVisibility. Any unlisted value, 5 for
     * example, leaves the views as they are.
     */
    override fun showState(state: Int) {
        when (state) {
            // Initial load: only the progress bar is visible, and content and button are hidden.
            1 -> {
                setViewsVisibility(progressBarVisible = true)
            }
            // States 2 and 3 show only the swipe layout, enabled, so the user can pull to load the
            // form again. Content stays hidden.
            2 -> {
                setViewsVisibility(swipeRefreshVisible = true, swipeRefreshEnabled = true)
            }
            3 -> {
                setViewsVisibility(swipeRefreshVisible = true, swipeRefreshEnabled = true)
            }
            // Form ready: content and button are shown, and pull-to-refresh is disabled.
            4 -> {
                setViewsVisibility(
                    swipeRefreshVisible = true,
                    contentVisible = true,
                    creatingButtonVisible = true
                )
            }
            // Same as state 4 plus the loader overlay. The overlay's empty click listener swallows
            // taps on the form beneath it.
            6 -> {
                setViewsVisibility(
                    swipeRefreshVisible = true,
                    loaderVisible = true,
                    contentVisible = true,
                    creatingButtonVisible = true
                )
            }
        }
    }

    /**
     * Uses the request's title when editing, and the create title when there is no request or it
     * has no title. It does nothing outside MainActivity.
     */
    override fun updateToolbar() {
        super.updateToolbar()
        val activity = (activity as? MainActivity) ?: return

        activity.setToolbarTitle(request?.title ?: getString(R.string.request_create_title))
    }

    /**
     * Puts the notification view into its loading state through setLoadingState(true, false).
     */
    override fun showNotificationProgress() {
        requireView().findViewById<AppNotificationView>(R.id.appNotificationView).setLoadingState(true, false)
    }

    override fun hideNotification() {
        requireView().findViewById<AppNotificationView>(R.id.appNotificationView).setLoadingState(false, true)
    }

    override fun getProgressBar(): ProgressBar {
        return requireView().findViewById<ProgressBar>(R.id.progressBar)
    }

    override fun getErrorView(): GlobalErrorView {
        return requireView().findViewById<GlobalErrorView>(R.id.globalErrorView)
    }

    override fun getRetryAction(): () -> Unit {
        return noOpCallback
    }

    /**
     * Converts presenter models to AttachedFile. A title without a dot gets the extension
     * appended, for example "scan" with ext "pdf" becomes "scan.pdf". A size that is not a number
     * becomes 0, and the raw size string is used as title and sizeText.
     */
    override fun showAttachments(confines: String, files: ArrayList<FilePresentationModel>, mimeTypes: List<String>) {
        bindAttachments(files.map {
            AttachedFile(
                id = it.id,
                name = if (it.title.contains(".")) it.title else "${it.title}.${it.ext}",
                size = it.size.toLongOrNull() ?: 0,
                title = it.size,
            ).apply {
                sizeText = it.size
            }
        })
    }

    /**
     * Publishes before pressing back so listeners hear about the change while this screen is still
     * shown. finishScreen does the same.
     */
    override fun goBack() {
        Subscriber().publish()

        activity?.onBackPressed()
    }

    override fun finishScreen() {
        Subscriber().publish()

        activity?.onBackPressed()
    }

    /**
     * Create case only, when the arguments hold no Request with an id: shows a success
     * notification tinted for dark or light themes. When editing, it presses back without
     * publishing.
     */
    override fun showSuccessMessage(message: String) {
        val hasExistingRequestId = arguments?.getParcelable<Request>("REQUEST")?.id != null
        if (hasExistingRequestId.not()) {
            val colorTheme = resolveActivityTheme()
            val notificationColorId = if (colorTheme is DarkColors) {
                R.color.appNotificationColorIconDark
            } else {
                R.color.appNotificationColorIcon
            }

            // Tapping the notification publishes and goes back. The rate action opens the rating
            // comment dialog with a no-op handler.
            NotificationUtils.show(
                notificationView = requireView().findViewById<AppNotificationView>(R.id.appNotificationView),
                iconResId = R.drawable.ic_notification_creating_request,
                title = message,
                screenTag = "request_created",
                iconColorResId = notificationColorId,
                rateAppPresenter = rateAppPresenter,
                onClickListener = {
                    Subscriber().publish()

                    activity?.onBackPressed()
                },
                onRateListener = {
                    NotificationUtils.showRateAppComment(
                        fragment = this,
                        onRatingHandler = {}
                    )
                }
            )
        } else {
            activity?.onBackPressed()
        }
    }

    /**
     * Resolves the text colours for the current context, then themes the status bar, background,
     * top bar, description, attachments, labels, the phone inputs' text and hints, the
     * notification view and the loader's progress bar.
     */
    override fun onThemeApplied(theme: ColorScheme) {
        super.onThemeApplied(theme)
        val primaryColor = theme.primary(requireContext())
        val accentColor = theme.accent(requireContext())
        val backgroundColor = theme.background(requireContext())
        val primaryText = theme.textPrimary(requireContext())
        val secondaryText = theme.textSecondary(requireContext())
        val additionalText = theme.textAdditional(requireContext())

        activity?.let {
            ThemeUtils.applyStatusBarTheme(it, theme)
        }

        applyThemeToBackground(
            view =
            requireView().findViewById<RelativeLayout>(R.id.containerScreenVG),
            innerTheme = getCurrentTheme()
        )
        requireView().findViewById<AppTopBarView>(R.id.appTopBarView).applyTheme(theme)
        requireView().findViewById<KeyInputColumnView>(R.id.descriptionKeyInputView).applyTheme(theme)
        requireView().findViewById<GroupFilesAttachmentsWithAddingView>(R.id.groupFilesAttachmentsView).applyTheme(theme)
        applyPrimaryTextColor(this, requireView().findViewById<TextView>(R.id.phoneTextView))

        requireView().findViewById<TextView>(R.id.cellPhoneTextView).applyThemeToTextView(
            getCurrentTheme()
        )
        requireView().findViewById<EditText>(R.id.cellPhoneEditText).setTextColor(primaryText)
        requireView().findViewById<EditText>(R.id.cellPhoneEditText).setHintTextColor(additionalText)
        requireView().findViewById<TextView>(R.id.mobilePhoneTextView).applyThemeToTextView(
            getCurrentTheme()
        )
        requireView().findViewById<EditText>(R.id.mobilePhoneEditText).setTextColor(primaryText)
        requireView().findViewById<EditText>(R.id.mobilePhoneEditText).setHintTextColor(additionalText)
        requireView().findViewById<TextView>(R.id.homePhoneTextView).applyThemeToTextView(
            getCurrentTheme()
        )
        requireView().findViewById<EditText>(R.id.homePhoneEditText).setTextColor(primaryText)
        requireView().findViewById<EditText>(R.id.homePhoneEditText).setHintTextColor(additionalText)
        requireView().findViewById<TextView>(R.id.workPhoneTextView).applyThemeToTextView(
            getCurrentTheme()
        )
        requireView().findViewById<EditText>(R.id.workPhoneEditText).setTextColor(primaryText)
        requireView().findViewById<EditText>(R.id.workPhoneEditText).setHintTextColor(additionalText)

        requireView().findViewById<AppNotificationView>(R.id.appNotificationView).applyTheme(theme)
        tintProgressBar(theme, requireView().findViewById(R.id.loaderProgressBar))
    }

    /**
     * Order matters here. Listeners are wired first, then the ids are pushed into the presenter
     * and repository, then the presenter is attached, put into state 1 and the form load starts.
     * The rate presenter is attached last.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Shared back behaviour for the top bar: publish, then press back.
        fun closeScreen() {
            Subscriber().publish()

            activity?.onBackPressed()
        }

        AppTopBarView.configure(
                requireView().findViewById<AppTopBarView>(R.id.appTopBarView),
                title = request?.title ?: getString(R.string.request_create_title),
                onBack = {
                    closeScreen()
                }
            )
        // Pull-to-refresh loads the form again.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            // Rebuilds the same single as the first load from the request id and action. Results
            // go to FormRefreshedHandler and errors to RequestErrorHandler instead of the
            // first-load handlers.
            presenter.safeSubscribe(
                presenter.buildRequestSingle(request?.id, action),
                FormRefreshedHandler(presenter),
                RequestErrorHandler(presenter)
            )
        }
        // Each text change is stored in the matching field of the presenter's form through
        // withForm.
        ViewUtils.addTextListener(requireView().findViewById<EditText>(R.id.mobilePhoneEditText)) { text ->
            presenter.withForm { it.mobilePhone.value = text }
        }
        ViewUtils.addTextListener(requireView().findViewById<EditText>(R.id.cellPhoneEditText)) { text ->
            presenter.withForm { it.cellPhone.value = text }
        }
        // Home and work fields are forced to phone input. Mobile and cell keep the input type set
        // in the layout.
        requireView().findViewById<EditText>(R.id.homePhoneEditText).setInputType(InputType.TYPE_CLASS_PHONE)
        ViewUtils.addTextListener(requireView().findViewById<EditText>(R.id.homePhoneEditText)) { text ->
            presenter.withForm { it.homePhone.value = text }
        }
        requireView().findViewById<EditText>(R.id.workPhoneEditText).setInputType(InputType.TYPE_CLASS_PHONE)
        ViewUtils.addTextListener(requireView().findViewById<EditText>(R.id.workPhoneEditText)) { text ->
            presenter.withForm { it.workPhone.value = text }
        }
        ThemeUtils.applyThemeToButton(
            requireView().findViewById<AppCompatButton>(R.id.creatingButton),
            resolveActivityTheme()
        )
        // Submit clicks go through ClickDispatcher, constructed with 5 and this fragment.
        requireView().findViewById<AppCompatButton>(R.id.creatingButton)
            .setOnClickListener(ClickDispatcher(5, this))

        // An empty listener makes the loader overlay consume clicks so the form below cannot be
        // used while it shows.
        requireView().findViewById<FrameLayout>(R.id.loader).setOnClickListener { }

        // Applied before presenter.attach and the first load, so the presenter and repository
        // already carry the ids when buildRequestSingle runs.
        orgId?.let {
            presenter.savedFormId = it
            presenter.requestsUseCase.repository.setOrganizationId(it)
        }

        accountId?.let {
            presenter.savedRequestId = it
            presenter.requestsUseCase.repository.setAccountId(
                it
            )
        }

        presenter.attach(this)
        // State 1 is the one showState maps to the progress bar alone.
        presenter.updateState(1)
        presenter.safeSubscribe(
            presenter.buildRequestSingle(request?.id, action),
            FormLoadedHandler(presenter),
            LoadErrorHandler(presenter)
        )

        rateAppPresenter.attach(this)
    }

    /**
     * Detaching here pairs with attaching in onActivityCreated, so presenters stop calling into
     * views that no longer exist.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        presenter.detach()
        rateAppPresenter.detach()
    }

    /**
     * Every flag defaults to false, so each call names only what should show and hides all the
     * rest with View.INVISIBLE. For example, state 1 passes only progressBarVisible, which hides
     * the swipe layout, loader, content and button.
     */
    private fun setViewsVisibility(
        swipeRefreshVisible: Boolean = false,
        swipeRefreshEnabled: Boolean = false,
        progressBarVisible: Boolean = false,
        loaderVisible: Boolean = false,
        contentVisible: Boolean = false,
        creatingButtonVisible: Boolean = false
    ) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).let {
            ViewUtils.setVisible(
                it,
                swipeRefreshVisible,
                swipeRefreshVisible,
                View.INVISIBLE
            )

            it.isEnabled = swipeRefreshEnabled
            // Clears the pull-to-refresh spinner on every state change, including the one that
            // follows a refresh.
            it.isRefreshing = false
        }

        requireView().findViewById<ProgressBar>(R.id.progressBar).let {
            ViewUtils.setVisible(
                it,
                progressBarVisible,
                progressBarVisible,
                View.INVISIBLE
            )
        }

        requireView().findViewById<FrameLayout>(R.id.loader).let {
            ViewUtils.setVisible(
                it,
                loaderVisible,
                loaderVisible,
                View.INVISIBLE
            )
        }

        requireView().findViewById<LinearLayout>(R.id.contentLinearLayout).let {
            ViewUtils.setVisible(
                it,
                contentVisible,
                contentVisible,
                View.INVISIBLE
            )
        }

        requireView().findViewById<AppCompatButton>(R.id.creatingButton).let {
            ViewUtils.setVisible(
                it,
                creatingButtonVisible,
                creatingButtonVisible,
                View.INVISIBLE
            )
        }
    }
}
