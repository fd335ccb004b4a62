/*
 * Shows a form for creating or editing an appeal and passes its data between the screen arguments,
 * AppealFormPresenter and the views. After injection in onAttach, onActivityCreated attaches the
 * presenters and asks for the appeal by the id in the APPEAL argument, where a null id means
 * creation. The presenter then calls back through showState, showForm, showAttachments and
 * showSuccessMessage. showForm fills the department, type, theme and message fields, preferring
 * values from the APPEAL_DATA argument, and sets formBound so that retry stops reloading. On
 * completion the fragment pops itself and broadcasts an Action through Subscriber; Screen and Arg
 * build the Bundle that every argument read here comes from.
 */
package app.appeals.create

import ru.selratra.sdk.uikit.view.AppTopBarView
import ru.selratra.sdk.uikit.view.KeyValueColumnView
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.core.view.isVisible
import app.base.BaseParcelableScreen
import app.forms.AppealFormState
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.selratra.ru.selratra.presentation.ui.activities.main.MainActivity
import app.navigation.FragmentScreen
import app.navigation.FragmentScreenImpl
import appeals.model.AppealPresentationModel
import attachments.AttachedFile2 as AttachedFile
import broadcast.LocalBroadcaster
import files.FilePresentationModel
import imageload.NotificationHelper
import imageload.ViewUtils
import imageload.ViewVisibility
import java.io.Serializable
import javax.inject.Inject
import kotlinx.android.parcel.Parcelize
import kotlinx.android.synthetic.main.fragment_appeal_create_edit.*
import listeners.ClickDispatcher
import model.AppealDataPresentationModel
import notifications.NotificationCallbacks
import notifications.presentation.RateAppPresenter
import theme.ColorScheme
import theme.DarkColors
import ui.base.BaseToolbarFragment
import ru.selratra.sdk.uikit.view.GlobalErrorView
import ru.selratra.sdk.uikit.view.GroupFilesAttachmentsWithAddingView

class AppealCreateEditFragment : BaseToolbarFragment(), AppealFormView, NotificationCallbacks {

    /**
     * Read once, on first use, and passed unchanged to every loadAppeal call; it is null when
     * there are no arguments or the key is absent.
     */
    private val appealAction by lazy { arguments?.getString(APPEAL_ACTION) }

    /**
     * Returned by getRetryAction. It reloads only while no form has been bound, because showForm
     * sets formBound to true and nothing here sets it back.
     */
    private val initPresenter = {
        if (!formBound) {
            val appeal = arguments?.getParcelable<AppealPresentationModel?>(APPEAL)
            presenter.loadAppeal(appeal?.id, appealAction)
        }
    }

    /**
     * Filled in onAttach from the application component, so it is ready before onActivityCreated
     * calls attach and loadAppeal.
     */
    @Inject
    lateinit var presenter: AppealFormPresenter

    @Inject
    lateinit var rateAppPresenter: RateAppPresenter

    /**
     * Turns true on the first showForm and stays true for the life of the fragment instance, even
     * after onDestroyView.
     */
    private var formBound = false
    /**
     * In edit mode this is the existing appeal's title; a missing APPEAL argument or a null title
     * falls back to the create title string. It is used by both the top bar and the MainActivity
     * toolbar.
     */
    val title: String
        get() = arguments?.getParcelable<AppealPresentationModel?>(APPEAL)
            ?.title ?: getString(R.string.appeals_create_title)

    /**
     * The background uses currentTheme, which is set in onCreate, while every child view gets the
     * theme passed in.
     */
    override fun onThemeApplied(theme: ColorScheme) {
        super.onThemeApplied(theme)
        activity?.let { ViewUtils.applyThemeToWindow(it, theme) }
        applyThemeToBackground(
            containerScreenVG,
            currentTheme
        )
        appTopBarView.applyTheme(theme)
        departmentKeyValueView.applyTheme(theme)
        typeKeyValueView.applyTheme(theme)
        themeInputKeyValue.applyTheme(theme)
        messageInputKeyValue.applyTheme(theme)
        groupFilesAttachmentsView.applyTheme(theme)
        appNotificationView.applyTheme(theme)
    }

    /**
     * The section is hidden first and shown again only when the presenter already holds a form, so
     * a call made before any form exists leaves the attachments hidden.
     */
    private fun showAttachments(files: List<AttachedFile>) {
        groupFilesAttachmentsView.isVisible = false
        presenter.form?.let { form ->
            groupFilesAttachmentsView.isVisible = true
            val file = form.file
            groupFilesAttachmentsView.bindFiles(
                list = files,
                fileAddingDescription = GroupFilesAttachmentsWithAddingView.FileAddingDescription(
                    title = file.params.placeholder,
                    description = file.params.names,
                    theme = currentTheme
                ),
                theme = currentTheme,
                onDelete = {
                    FileUploadedHandler(this)(it)
                },
                onAdd = {
                    OpenFilePicker(this)()
                }
            )
        }
    }

    override fun hideNotificationProgress() {
        appNotificationView.setLoadingState(
            isContentVisible = true,
            isLoadingVisible = false
        )
    }

    /**
     * Leaves the screen, then broadcasts the default Action with isCreating true so that
     * registered Subscriber receivers can react.
     */
    override fun dismissNotification() {
        requireActivity().onBackPressed()
        Subscriber().sendAction()
    }

    override fun showNotificationProgress() {
        appNotificationView.setLoadingState(
            isContentVisible = false,
            isLoadingVisible = true
        )
    }

    /**
     * Only the create case, where there is no appeal id, shows a notification, with the icon
     * colour picked by whether the activity theme is DarkColors. The edit case just navigates
     * back, with no message and no broadcast.
     */
    override fun showSuccessMessage(message: String) {
        val appeal = arguments?.getParcelable<AppealPresentationModel?>(APPEAL)
        if (appeal?.id == null) {
            NotificationHelper.show(
                appNotificationView,
                iconResId = R.drawable.ic_notification_appeals,
                message = message,
                trackingId = "appeals_created",
                theme = if (resolveActivityTheme() is DarkColors) R.color.appNotificationColorIconDark else R.color.appNotificationColorIcon,
                rateAppPresenter = rateAppPresenter,
                onDismiss = {
                    requireActivity().onBackPressed()
                    Subscriber().sendAction()
                },
                onFileUseCase = {
                    NotificationHelper.handleFileUseCase(this) { requireActivity().onBackPressed() }
                })
        } else {
            requireActivity().onBackPressed()
        }
    }

    /**
     * LOADING shows only the progress bar. The error states show the refresh layout with
     * pull-to-refresh enabled and hide the content. READY and SENDING_FORM show the content and
     * the send button with refresh disabled, and SENDING_FORM also shows the loader. Any other
     * code leaves the views unchanged.
     */
    override fun showState(code: Int) {
        when (State.of(code)) {
            State.LOADING -> updateViewState(showProgress = true)
            State.ERROR, State.FORM_ERROR -> updateViewState(
                showRefresh = true,
                refreshEnabled = true
            )

            State.READY -> updateViewState(
                showRefresh = true,
                showContent = true,
                showSendButton = true
            )

            State.SENDING_FORM -> updateViewState(
                showRefresh = true,
                showContent = true,
                showSendButton = true,
                showLoader = true
            )

            else -> {
                //do nothing
            }
        }
    }

    /**
     * Every flag defaults to false, so each call hides whatever it does not name. For example,
     * READY leaves the progress bar and loader hidden, shows the content and send button, and
     * keeps the swipe layout visible but disabled.
     */
    private fun updateViewState(
        showProgress: Boolean = false,
        showRefresh: Boolean = false,
        refreshEnabled: Boolean = false,
        showContent: Boolean = false,
        showSendButton: Boolean = false,
        showLoader: Boolean = false,
    ) {
        ViewVisibility.update(progressBar, showProgress, showProgress)
        swipeRefreshLayout.apply {
            isEnabled = refreshEnabled
            // Stops the pull-to-refresh spinner on every state change, including after a reload
            // started by swiping.
            isRefreshing = false
            ViewVisibility.update(this, showRefresh, false)
        }
        ViewVisibility.update(contentLinearLayout, showContent, showContent)
        ViewVisibility.update(sendingMessageButton, showSendButton, showSendButton)
        ViewVisibility.update(loader, showLoader, showLoader)
    }

    /**
     * A title gets its extension appended only when it has no dot: "report" with ext "pdf" becomes
     * "report.pdf", while "scan.jpg" is kept as is. A size string that does not parse as a Long,
     * such as "1.2 MB", becomes 0L, and the raw string is kept as sizeText for display.
     */
    override fun showAttachments(confines: String, files: ArrayList<FilePresentationModel>, mimeTypes: List<String>) {
        val attachedFiles = files.map { file ->
            AttachedFile(
                file.id,
                if (file.title.contains(".")) file.title else "${file.title}.${file.ext}",
                file.size.toLongOrNull() ?: 0L,
                file.size
            ).apply {
                sizeText = file.size
            }
        }
        showAttachments(attachedFiles)
    }

    override fun showForm(data: AppealFormState) {
        formBound = true

        val appealDataModel =
            arguments?.getParcelable<AppealDataPresentationModel?>(APPEAL_DATA)

        // Отделы
        departmentKeyValueView.apply {
            // The row stays hidden when options is null. The shown value is the text of the option
            // whose value equals the model's value, or an empty string when none matches.
            isVisible = false
            val selectedValueModel = data.departments
            val options = selectedValueModel.options
            if (options != null) {
                ViewUtils.setVisible(this, true, false)
                val headerText = selectedValueModel.label
                val valueText = options.find { it.value == selectedValueModel.value }?.text ?: ""
                KeyValueColumnView.bindWithDefaults(this, headerText, valueText, true) {
                    DepartmentOptionsLoader(this@AppealCreateEditFragment, data)()
                }
            }
        }

        // Типы ображения
        typeKeyValueView.apply {
            isVisible = false
            val selectedValueModel = data.types
            val options = selectedValueModel.options

            if (options != null) {
                ViewUtils.setVisible(this, true, false)
                val headerText = selectedValueModel.label
                // When APPEAL_DATA is present, the selected type is matched by converting each
                // option value to Int and comparing it with typeId; otherwise it is matched
                // against the form's own value.
                val selectedOption = if (appealDataModel != null) {
                    options.find { it.value.toInt() == appealDataModel.typeId }
                } else {
                    options.find { it.value == selectedValueModel.value }
                }
                val valueText = selectedOption?.text ?: ""
                KeyValueColumnView.bindWithDefaults(this, headerText, valueText, true) {
                    TypeOptionsLoader(this@AppealCreateEditFragment, data)()
                }
            }
        }

        // Текстовые поля
        themeInputKeyValue.apply {
            val inputTextModel = data.theme
            val headerText = inputTextModel.header
            // The theme from APPEAL_DATA takes precedence over the form state value; if both are
            // null, the field is bound with an empty string.
            val value = appealDataModel?.theme ?: inputTextModel.value
            val hint = inputTextModel.placeholder
            bind(headerText, value ?: "")
            input.hint = hint
            setOnFocusLost {
                ShowLoadingOverlay(this@AppealCreateEditFragment)()
            }
        }
        messageInputKeyValue.apply {
            val inputTextModel = data.message
            val headerText = inputTextModel.header ?: ""
            // The same precedence applies as for the theme field, and a null header is bound as an
            // empty string.
            val value = appealDataModel?.message ?: inputTextModel.value
            val hint = inputTextModel.placeholder
            bind(headerText, value ?: "")
            input.hint = hint
            setOnFocusLost {
                ShowLoadingIndicator(this@AppealCreateEditFragment)()
            }
        }

        // Файлы
        showAttachments(emptyList())
        // Кнопка отправки
        sendingMessageButton.apply {
            text = data.action.text
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_appeal_create_edit, container, false)
    }

    /**
     * The presenter is attached before loadAppeal so that its callbacks have a view to reach; the
     * refresh listener repeats the same load with the same id and action.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        AppTopBarView.configure(
            appTopBarView,
            title = title,
            onBack = { requireActivity().onBackPressed() }
        )
        swipeRefreshLayout.setOnRefreshListener {
            presenter.loadAppeal(
                arguments?.getParcelable<AppealPresentationModel>(APPEAL)?.id,
                appealAction
            )
        }
        themeInputKeyValue.onInput = TitleInputHandler(this)
        messageInputKeyValue.onInput = DescriptionInputHandler(this)
        sendingMessageButton.apply {
            ViewUtils.applyTheme(
                this,
                resolveActivityTheme()
            )
            setOnClickListener(ClickDispatcher(4, this@AppealCreateEditFragment))
        }
        presenter.attach(this)
        presenter.loadAppeal(arguments?.getParcelable<AppealPresentationModel>(APPEAL)?.id,
            appealAction)
        rateAppPresenter.attach(this)
    }

    fun onClickAction() {
        requireActivity().onBackPressed()
        Subscriber().sendAction()
    }

    override fun updateToolbar() {
        super.updateToolbar()
        (activity as? MainActivity)?.setToolbarTitle(title)
    }

    /**
     * Injects the presenters into this fragment before any later lifecycle step uses them.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity().application as BaseApp).component.inject(this)
    }

    /**
     * currentTheme is resolved here, ahead of onThemeApplied and the attachment binding, which
     * both read it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        currentTheme = resolveActivityTheme()
    }

    /**
     * Both presenters are detached together with the views, so no callback reaches a view that has
     * been destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detach()
        rateAppPresenter.detach()
    }

    /**
     * sendAction posts through the application-wide LocalBroadcaster, so a new instance can send
     * without any registration. The receiver reads the Action from the extra and hands it to
     * onAction.
     */
    class Subscriber {
        var onAction: (Action) -> Unit = {}

        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (intent != null) {
                    onAction(intent.getSerializableExtra("extra_value") as Action)
                }
            }
        }

        fun sendAction(action: Action = Action()) {
            val broadcaster = LocalBroadcaster.getInstance(BaseApp.instance)
            val intent = Intent(ACTION_APPEAL_CREATE_OR_UPDATE)
            intent.putExtra("extra_value", action)
            broadcaster.sendBroadcast(intent)
        }

        /**
         * Serializable so it can travel as an intent extra; every send in this class uses the
         * default isCreating of true.
         */
        data class Action(val isCreating: Boolean = true) : Serializable
    }

    companion object {
        const val APPEAL = "APPEAL"
        const val APPEAL_DATA = "appeal_data"
        const val APPEAL_ACTION = "appeal_action"
        const val ACTION_APPEAL_CREATE_OR_UPDATE = "action_appeal_create_or_update"

        const val INITIAL_STATE = 0
    }

    /**
     * Builds the fragment with the same argument keys that the fragment reads, so a null appeal
     * opens the creation form.
     */
    @Parcelize
    class Screen(
        val arg: Arg,
    ) : BaseParcelableScreen() {
        override fun createScreen(): FragmentScreenImpl =
            FragmentScreen.create {
                AppealCreateEditFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable(APPEAL, arg.appeal)
                        putParcelable(APPEAL_DATA, arg.appealData)
                        putString(APPEAL_ACTION, arg.action)
                    }
                }
            }
    }

    /**
     * Every field is optional, so Arg() opens an empty creation form with no prefilled data and no
     * action.
     */
    @Parcelize
    data class Arg(
        val appeal: AppealPresentationModel? = null,
        val appealData: AppealDataPresentationModel? = null,
        val action: String? = null,
    ) : BaseParcelableScreen.NoContentsParcelable()

    /**
     * These are hooks for the base fragment's error handling; its retry runs initPresenter, which
     * reloads only while no form is bound.
     */
    override fun getErrorView(): GlobalErrorView = globalErrorView

    override fun getRetryAction(): () -> Unit = initPresenter

    override fun getProgressBar(): ProgressBar = progressBar
}
