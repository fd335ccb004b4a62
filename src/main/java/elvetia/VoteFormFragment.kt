/*
 * Shows a vote form as a scrolling list, loads it through the injected presenter using the method
 * carried in the screen argument, and turns the presenter's callbacks into view changes. The
 * presenter drives the screen through numbered showProgress steps, showForm, showResult, showFile
 * and showMessage2. showResult writes each field edit back into the shared form use case and then
 * recounts the progress header. showResult also handles footer button clicks and image or file
 * taps. Three fields coordinate reloads: pendingMethod, isRetryBlocked and isFileActionPending.
 * Injection must happen in onAttach, and the presenter must be attached in onActivityCreated
 * before updateToolbar starts the first load.
 */
package elvetia

import android.content.BroadcastReceiver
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
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseSerializableScreen
import app.form.actions.FormFieldAdapter
import app.form.ext.findButton
import app.form.ext.withGroup
import app.selratra.ru.selratra.domain.models.form_v2.Field
import app.selratra.ru.selratra.domain.models.form_v2.FormError
import app.selratra.ru.selratra.domain.models.form_v2.Option
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.selratra.ru.selratra.presentation.ui.activities.main.MainActivity
import app.navigation.FragmentScreen
import app.navigation.Screen
import app.vote2.VoteView
import x3.FormUi
import x3.ResultUi
import imagedetails.ImageDetailsSheetFragment
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import kotlinx.android.synthetic.main.fragment_vote_form_requestable.*
import messages.MessageView
import ru.selratra.sdk.uikit.view.AppTopBarView
import notification.openRateApp
import notification.showCompletedNotification
import notifications.presentation.RateAppPresenter
import ru.selratra.sdk.uikit.view.GlobalErrorView
import theme.ColorScheme
import theme.DarkColors
import ui.base.BaseToolbarFragment
import viewext.applyColorScheme
import viewext.bindText
import viewext.setVisible
import java.io.File
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Implements FormView and MessageView so the presenter can drive it. The presenter is attached in
 * onActivityCreated and detached in onDestroyView.
 */
class VoteFormFragment : BaseToolbarFragment(), FormView, MessageView {
    @Inject
    lateinit var presenter: ElveTiaPresenter
    @Inject
    lateinit var rateAppPresenter: RateAppPresenter

    private lateinit var formAdapter: FormFieldAdapter
    private val _titleRes: Int = R.string.vote_executing_title

    /**
     * Read once from the key that ArgHolderFactory writes. The cast throws if the fragment was
     * created without an Arg under that key.
     */
    private val argLazy by lazy { arguments?.getSerializable("arg_value") as Arg }

    /**
     * Becomes true at progress step 4. After that the error view's retry action does nothing, and
     * nothing in this class sets it back to false.
     */
    private var isRetryBlocked = false
    /**
     * Method passed to every loadForm call. While it is null, refresh and retry do not reload.
     */
    var pendingMethod: String? = null
    /**
     * Set just before an image sheet or file viewer opens, so the next updateToolbar skips the
     * reload. It is cleared by that updateToolbar, by progress steps 2, 4 and 6, or when no
     * download target can be made.
     */
    private var isFileActionPending = false

    override fun onAttach(context: Context) {
        // Injection has to happen here so presenter and rateAppPresenter are set before
        // onActivityCreated uses them.
        super.onAttach(context)
        (requireActivity().application as BaseApp).appComponent.inject(this)
    }

    override fun getToolbarTitleResId(): Int = _titleRes

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        currentTheme = resolveActivityTheme()
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_vote_form_requestable, parent, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Attaching before any loadForm call means the presenter already has a view to report to.
        presenter.attach(this)
        rateAppPresenter.attach(this)
        pendingMethod = getArg().method

        // The bar starts blank. showForm later sets the executing or answers title.
        setTopBarTitle("")

        val formUseCase = presenter.formUseCase
        // The adapter shares the presenter's formUseCase, so edits made through updateField in
        // showResult change the same model the adapter renders.
        formAdapter = FormFieldAdapter(formUseCase).apply {
            theme = getCurrentTheme()
        }
        voteFormRV.layoutManager = LinearLayoutManager(requireContext())
        voteFormRV.adapter = formAdapter

        // Pull-to-refresh starts disabled. If it is enabled later and pendingMethod is null, the
        // listener only stops the spinner.
        swipeRefreshLayout.isEnabled = false
        swipeRefreshLayout.isRefreshing = false
        swipeRefreshLayout.setOnRefreshListener {
            val pending = pendingMethod
            if (pending != null) {
                presenter.loadForm(1, pending)
            } else {
                swipeRefreshLayout.isRefreshing = false
            }
        }

        // Starts the first form load, because viewCreated is already true at this point.
        updateToolbar()
    }

    /**
     * Reloads with the same arguments as the first load. It stops working once a form has reached
     * step 4.
     */
    private val pendingErrorAction: () -> Unit = {
        if (!isRetryBlocked) {
            pendingMethod?.let { presenter.loadForm(1, it) }
        }
    }

    /** A view of this screen by id; null before the view exists. */
    fun findCachedViewById(id: Int): View? = view?.findViewById(id)

    override fun getErrorView(): GlobalErrorView? = globalErrorView
    override fun getRetryAction(): () -> Unit = pendingErrorAction
    /**
     * Throws if called before the view exists or after it is destroyed.
     */
    override fun getProgressBar(): ProgressBar = requireView().findViewById(R.id.progressBar)
    override fun getTitleView(): TextView = emptyData

    /**
     * When no file action is pending, this reloads the form, sets the activity title from the
     * argument and hides the error view. When a file action is pending, it only clears the flag,
     * so just the first return from an image sheet or file viewer skips the reload.
     */
    override fun updateToolbar() {
        super.updateToolbar()
        if (viewCreated) {
            if (!isFileActionPending) {
                pendingMethod?.let {
                    presenter.loadForm(1, it)
                }

                (activity as? MainActivity)?.setToolbarTitle(getArg().title)
                getErrorView()?.isVisible = false
            }
            if (isFileActionPending) {
                isFileActionPending = false
            }
        }
    }


    /**
     * Puts the in-screen notification view into its loading state. hideNotification reverses it.
     */
    override fun showNotification() {
        appNotificationView.setLoadingState(true, false)
    }

    /**
     * Sends a local broadcast named action_vote_complete that carries this vote's VoteView, so any
     * Subscriber receiver registered for that action learns that the vote finished. An empty or
     * null message closes the screen at once. Otherwise a completion notification appears whose
     * two callbacks either close the screen or open the rate-app flow.
     */
    override fun showMessage2(message: String?) {
        Subscriber()
        val action = Subscriber.Action(getArg().voteView)
        LocalBroadcastManager.getInstance(BaseApp.instance)
            .sendBroadcast(Intent("action_vote_complete").apply { putExtra("extra_value", action) })

        if (message.isNullOrEmpty()) {
            activity?.onBackPressed()
        } else {
            appNotificationView.showCompletedNotification(
                R.drawable.ic_notification_vote_complete,
                message,
                "interview_compete",
                if (getCurrentTheme() is theme.DarkColors)
                    R.color.appNotificationColorIconDark else R.color.appNotificationColorIcon,
                rateAppPresenter,
                {
                    activity?.onBackPressed()
                },
                {
                    openRateApp(this, SubmitRateComment(this))
                }
            )
        }
    }

    private fun setTopBarTitle(title: String) {
        // Rebuilds the top bar each time the title changes, then reapplies the current theme to
        // it.
        AppTopBarView.configure(appTopBarView,
            title = title,
            onBack = { requireActivity().onBackPressed() },
        )
        appTopBarView.applyTheme(getCurrentTheme())
    }

    /**
     * Every flag defaults to false, so a call with no arguments hides the container, the vote
     * button and the edit label.
     */
    fun setActionsVisibility(
        isActionsContainerVisible: Boolean = false,
        isVoteButtonVisible: Boolean = false,
        isEditVisible: Boolean = false
    ) {
        containerVoteFormActionsVG.isVisible = isActionsContainerVisible
        actionVoteCompleteButton.isVisible = isVoteButtonVisible
        actionVoteEditTV.isVisible = isEditVisible
    }

    /**
     * Step meanings as coded: 1 shows only the spinner. 2 and 6 show the empty view and clear the
     * file flag. 3 shows the refresh layout with neither form nor empty view. 4 and 5 show the
     * form. 4 also clears the file flag and blocks retries. Any other step changes nothing.
     */
    override fun showProgress(step: Int) {
        when (step) {
            1 -> {
                setViewsVisibility(false, false, false, true)
            }

            2 -> {
                setViewsVisibility(true, isFormVisible = false, isEmptyVisible = true, isLoading = false)
                isFileActionPending = false
            }

            3 -> {
                setViewsVisibility(true, isFormVisible = false, isEmptyVisible = false, isLoading = false)
            }

            4 -> {
                setViewsVisibility(true, isFormVisible = true, isEmptyVisible = false, isLoading = false)
                isFileActionPending = false
                isRetryBlocked = true
            }

            5 -> {
                setViewsVisibility(
                    isRefreshLayoutVisible = true,
                    isFormVisible = true,
                    isEmptyVisible = false,
                    isLoading = false
                )
            }

            6 -> {
                setViewsVisibility(true, isFormVisible = false, isEmptyVisible = true, isLoading = false)
                isFileActionPending = false
            }
        }
    }

    override fun hideNotification() {
        appNotificationView.setLoadingState(false, true)
    }

    /**
     * The FileProvider authority is the package name plus ".provider". getUriForFile throws if the
     * file lies outside the paths set up for that provider. That failure, and a missing viewer
     * app, both end in the toast.
     */
    override fun showFile(file: File) {
        try {
            val uri = FileProvider.getUriForFile(
                requireContext(),
                requireContext().packageName + ".provider",
                file
            )
            val shareIntent = Intent(Intent.ACTION_VIEW, uri)
            // The viewing app gets temporary read access to the content URI. Without it, it could
            // not open the file.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(
                Intent.createChooser(
                    shareIntent,
                    getString(R.string.choose_application_open)
                )
            )
        } catch (_: Exception) {
            Toast.makeText(
                requireContext(),
                R.string.no_activity_found,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun showForm(form: FormUi) {
        // The field list is replaced as a whole, so a full data-set change is reported instead of
        // item-level updates.
        formAdapter.fields.clear()
        formAdapter.fields.addAll(form.fields)
        formAdapter.notifyDataSetChanged()
        // The send button's visibility decides the title: executing while the vote can still be
        // sent, answers otherwise.
        setTopBarTitle(getString(if (isSendButtonVisible()) R.string.vote_executing_title else R.string.vote_answers_title))
        // The footer's send and revote buttons become the screen's actions.
        presenter.formUseCase.form.groups.withGroup("grp_foot", ShowSendResult(this))
        presenter.formUseCase.form.groups.withGroup("grp_foot", ShowRevoteEdit(this))

        // Scroll to top after form loaded
        voteFormRV.postDelayed(
            {
                voteFormRV.smoothScrollToPosition(0)
            },
            250
        )

        updateProgress()
    }

    /**
     * On the first call, makes the progress header visible and posts a call that hides its bar.
     * Each call then recounts answered fields from the current form and fills in the header text
     * and the percentage.
     */
    fun updateProgress() {
        if (progressDetailsView.visibility != View.VISIBLE) {
            progressDetailsView.isVisible = true
            progressDetailsView.post { progressDetailsView.setProgressVisibility(false) }
        }

        presenter.formUseCase.withFormViewModel { val form: FormUi = this
            val fields = form.fields
            val totalQuestions = fields.size
            var answeredQuestions = 0

            fields.forEach { field ->
                var hasValidAnswer = field.answers.isNotEmpty()
                var isTextField = false
                var isFilled = false

                // Учитывается последний выбранный вариант, у которого есть поле подписи
                field.values.forEach { value ->
                    val option = field.options?.firstOrNull { it.value == value }
                    if (option != null) {
                        val label = option.label
                        // When a chosen option's label holds a text area, that label text decides
                        // the answer, so an empty text makes the field count as unanswered.
                        isTextField = label.field.typeValue?.isTextArea() ?: false
                        isFilled = label.field.value.isNotEmpty()
                    }
                }

                // Date fields are judged by isValidDate on the field value instead of by their
                // answers.
                val isDate = field.typeValue?.isDate() ?: false

                if (isTextField) {
                    hasValidAnswer = isFilled
                } else if (isDate) {
                    hasValidAnswer = isValidDate(field.value)
                }
                if (hasValidAnswer) answeredQuestions++
            }

            // For example, 3 answered of 4 gives 0.75 × 100 = 75. With no fields, 0f / 0 is NaN,
            // and toInt turns that into 0.
            val progress = (answeredQuestions.toFloat() / totalQuestions * 100).toInt()

            val progressText = requireContext().getString(
                R.string.vote_answers_count_formatted,
                answeredQuestions
            )

            val questionsCountText = requireContext().resources.getQuantityString(
                R.plurals.plurals_vote_question_count,
                totalQuestions, totalQuestions
            )

            // Joins the answered count and the pluralised total question count with a single
            // space.
            val formattedDescription = "$progressText $questionsCountText"

            progressDetailsView.apply {
                titleView.bindText(null)
                descriptionView.bindText(formattedDescription)
                progressView.progress = progress
                // The bar is shown only while the send button is visible, that is, while answers
                // can still change.
                setProgressVisibility(isSendButtonVisible())
            }
        }
    }

    /**
     * Non-lenient parsing rejects impossible dates such as 31.02.2024. parse ignores trailing
     * text, though, so the regex checks that the whole string has the day.month.four-digit-year
     * form. For example, 1.2.2024 passes both checks. An empty or unparsable value throws and
     * returns false.
     */
    private fun isValidDate(value: String): Boolean {
        return try {
            val format = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
            format.isLenient = false
            format.parse(value)
            Regex("\\d{1,2}\\.\\d{1,2}\\.\\d{4}").matches(value)
        } catch (_: Exception) {
            false
        }
    }

    /**
     * result.type chooses how the result is applied to the field named by destNameSingle, and
     * every branch needs both that name and extras. For choice fields, arg_require_updating
     * decides whether the option is written, but progress is recounted either way. CHECKBOX and
     * RANGE update the field without recounting here.
     */
    override fun showResult(result: ResultUi) {
        val extras = result.data
        val type = result.type
        if (type != null) {
            val item = result.destNameSingle
            when (type) {
                Field.Type.DATE -> {
                    if (item != null && extras != null) {
                        updateProgress()
                    }
                }

                Field.Type.CHECKBOX -> {
                    if (item != null && extras != null) {
                        presenter.formUseCase.updateField(item, ToggleCheckbox)
                    }
                }

                Field.Type.MULTI_CHECK -> {
                    if (item != null && extras != null) {
                        val option = extras.getSerializable("arg_option") as Option
                        if (extras.getBoolean("arg_require_updating")) {
                            presenter.formUseCase.updateField(item, ToggleOptionValue(option))
                        }

                        updateProgress()
                    }
                }

                Field.Type.RADIO -> {
                    if (item != null && extras != null) {
                        val option = extras.getSerializable("arg_option") as Option
                        if (extras.getBoolean("arg_require_updating")) {
                            presenter.formUseCase.updateField(item, SelectOption(option))
                        }

                        updateProgress()
                    }
                }

                Field.Type.RANGE -> {
                    if (item != null && extras != null) {
                        val option = extras.getSerializable("arg_option") as Option
                        presenter.formUseCase.updateField(item, SelectOptionAndRefresh(option, this))
                    }
                }

                Field.Type.RADIO_IMAGE -> {
                    if (item != null && extras != null) {
                        val option = extras.getSerializable("arg_option") as Option
                        if (extras.getBoolean("arg_require_updating")) {
                            presenter.formUseCase.updateField(item, SelectOptionAndRefreshAlt(option, this))
                        }

                        updateProgress()
                    }
                }

                Field.Type.TEXTAREA -> {
                    if (item != null && extras != null) {
                        actionVoteCompleteButton.isEnabled = true
                        updateProgress()
                    }
                }

                Field.Type.MULTI_CHECK_IMAGE -> {
                    if (item != null && extras != null) {
                        val option = extras.getSerializable("arg_option") as Option
                        if (extras.getBoolean("arg_require_updating")) {
                            presenter.formUseCase.updateField(item, ToggleOptionAndRefresh(option, this))
                        }

                        updateProgress()
                    }
                }

                else -> {}
            }
        }

        // Runs after any result, typed or not, so the complete button is re-enabled every time.
        actionVoteCompleteButton.isEnabled = true

        // type_action_click marks a footer button tap. While the send button is visible, the tap
        // is a send. Otherwise it may be a revote.
        val isActionClickAction = extras?.getBoolean("type_action_click") ?: false
        if (isActionClickAction) {
            if (isSendButtonVisible()) {
                // Starts true and is handed to ValidateRequiredFields. The send click runs only if
                // it is still true after validation. Otherwise a format error message is shown.
                val isFensOk = Ref.BooleanRef().apply { element = true }
                val formUseCase = presenter.formUseCase
                formUseCase.withFormViewModel(
                    ValidateRequiredFields(
                        formUseCase = formUseCase,
                        isFensOk = isFensOk,
                        view = this
                    )
                )
                if (isFensOk.element) {
                    presenter.formUseCase.form.groups.withGroup(
                        "grp_foot",
                        SendResultClick(this)
                    )
                } else {
                    showMessage(message = getString(R.string.error_vote_default_format_message))
                }
            } else {
                // Starts false. The revote click runs only if UpdateRevoteVisibility sets it to
                // true.
                val needsRevote = Ref.BooleanRef()
                presenter.formUseCase.form.groups.withGroup(
                    "grp_foot",
                    UpdateRevoteVisibility(needsRevote)
                )
                if (needsRevote.element) {
                    presenter.formUseCase.form.groups.withGroup(
                        "grp_foot",
                        RevoteClick(this)
                    )
                }
            }
        }

        // True only when type_action_click_value names an image or a file tap. A missing value
        // counts as false.
        val isFileOrImageClickAction = extras?.getString("type_action_click_value")
            ?.let {
                it == "type_action_click_image" || it == "type_action_click_file"
            } == true
        if (isFileOrImageClickAction) {
            val url = extras?.getString("arg_url") ?: ""
            val fileName = extras?.getString("arg_filename") ?: ""
            val isFile =
                extras?.getString("type_action_click_value") == "type_action_click_file"

            // An image tap opens the image details sheet with the url and current theme, under the
            // same argument key this fragment uses. An empty url does nothing and leaves the flag
            // unset.
            if (!isFile) {
                if (url.isNotEmpty()) {
                    isFileActionPending = true
                    val fragmentManager = parentFragmentManager
                    val sheetArg = ImageDetailsSheetFragment.Arg(url = url, theme = getCurrentTheme())
                    val sheet = ImageDetailsSheetFragment()
                    sheet.arguments = bundleOf("arg_value" to sheetArg)
                    sheet.show(fragmentManager, "ImageDetailsSheetFragment")
                }
            } else {
                isFileActionPending = true
                val context = BaseApp.instance
                val fileRef = Ref.ObjectRef<File?>()
                var existingFile: File? = null
                // This can be null when external storage is unavailable. In that case no existing
                // file is looked up.
                val externalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
                if (externalFilesDir != null) {
                    val files = externalFilesDir.listFiles()
                    if (files != null) {
                        // Looks for an exact name match among the files already saved in the app's
                        // Documents folder, and stops at the first hit.
                        for (candidate in files) {
                            if (candidate.name == fileName) {
                                existingFile = candidate
                                break
                            }
                        }
                    }
                }
                fileRef.element = existingFile
                if (existingFile == null) {
                    // Файла нет среди документов приложения — скачиваем его туда
                    val target = resolveInsideDir(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), fileName)
                    // The name could not be placed inside the Documents folder, so nothing is
                    // downloaded and the pending flag is dropped.
                    if (target == null) {
                        isFileActionPending = false
                    } else {
                        fileRef.element = target
                        // Shows the loading step, then downloads the url. FileSaveHandler receives
                        // the reference to the target file, and DownloadErrorHandler receives any
                        // failure.
                        presenter.showProgress(1)
                        presenter.safeSubscribe(
                            presenter.repository.load(url),
                            FileSaveHandler(presenter, fileRef as Ref.ObjectRef<File>),
                            DownloadErrorHandler(presenter)
                        )
                    }
                } else {
                    // A file that is already saved opens at once through the presenter's view,
                    // which is this fragment while it is attached.
                    presenter.view?.showFile(fileRef.element as File)
                }
            }
        }
    }

    /**
     * Compares canonical paths, so a name that resolves outside the folder is refused. With base
     * /d/Documents, "../a.pdf" becomes /d/a.pdf and returns null. Adding the separator stops a
     * sibling such as /d/Documents2 from matching. An empty name resolves to the base itself and
     * also returns null. With no base directory, the file is returned from the name alone.
     */
    private fun resolveInsideDir(baseDir: File?, name: String): File? {
        val target = File(baseDir, name)
        if (baseDir == null) return target
        return try {
            val basePath = baseDir.canonicalPath
            val targetPath = target.canonicalPath
            if (targetPath.startsWith(basePath + File.separator)) target else null
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Returns false when the footer group or its send_result button is missing. Otherwise it
     * returns that button's visible flag.
     */
    private fun isSendButtonVisible(): Boolean {
        var isVisible = false
        presenter.formUseCase.form.groups.withGroup(
            "grp_foot"
        ) { group ->
            val button =
                findButton("send_result", group.buttons)
            if (button != null) isVisible = button.visible
        }
        return isVisible
    }

    override fun showFormError(message: String?, error: FormError?) {
        // Ignores the FormError and shows the message with a positive button that does nothing. A
        // null message is shown as empty text.
        showMessage(message = message.orEmpty(), positiveButtonClick = { _, _ -> })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the attach in onActivityCreated, so the presenter stops calling into a
        // destroyed view.
        presenter.detach()
    }

    override fun onThemeApplied(scheme: ColorScheme) {
        super.onThemeApplied(scheme)

        activity?.let {
            it.applyColorScheme(scheme)
        }

        // The background and top bar get the current theme at once. The top bar's own colours are
        // reapplied after 500 ms.
        applyThemeToBackground(containerScreenVG, getCurrentTheme())
        applyThemeToBackground(appTopBarLayout, getCurrentTheme())

        appTopBarView.postDelayed({
            appTopBarView.applyTheme(scheme)
        }, 500)

        progressDetailsView.applyColors(scheme)
        appNotificationView.applyTheme(scheme)
    }

    private fun setViewsVisibility(
        isRefreshLayoutVisible: Boolean,
        isFormVisible: Boolean,
        isEmptyVisible: Boolean,
        isLoading: Boolean
    ) {
        // Every step stops the refresh spinner, whatever the layout's own visibility ends up
        // being.
        swipeRefreshLayout.setVisible(isRefreshLayoutVisible, isRefreshLayoutVisible)
        swipeRefreshLayout.isRefreshing = false
        voteFormRV.setVisible(isFormVisible, isFormVisible)
        emptyData.setVisible(isEmptyVisible, isEmptyVisible)
        progressBar.setVisible(isLoading, isLoading)
    }

    fun getArg() = argLazy

    /**
     * Builds the navigation screen by placing the Arg under the key that argLazy reads.
     */
    class ArgHolderFactory(private val arg: Arg) : BaseSerializableScreen() {
        override fun createScreen(): Screen = FragmentScreen {
            VoteFormFragment().apply { arguments = bundleOf("arg_value" to arg) }
        }
    }

    /**
     * Has to be Serializable because it travels in the fragment's argument Bundle.
     */
    data class Arg(
        val voteView: VoteView,
        val method: String,
        val title: String
    ) : Serializable

    // Получатель событий о завершении голосования
    class Subscriber {
        /**
         * Passes each intent's extra_value, cast to Action, to listener. It receives nothing until
         * it is registered for action_vote_complete.
         */
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (intent != null) {
                    listener.invoke(intent.getSerializableExtra("extra_value") as Action)
                }
            }
        }
        data class Action(
            val voteView: VoteView
        ) : Serializable

        /**
         * The default is a no-op, so it must be assigned before any broadcasts arrive for them to
         * be handled.
         */
        var listener: (Action) -> Unit = {}
    }

    /**
     * Closing the screen and a back request both go through the activity's back handling.
     */
    override fun closeScreen() {
        activity?.onBackPressed()
    }

    override fun onBackRequested() {
        activity?.onBackPressed()
    }
}
