/*
 * Shows one request's details screen: status, dates, an optional payment invoice, description,
 * attached files, a contact answer, edit/refuse actions and a rating block. Arguments come from a
 * Bundle built by DetailsScreen. RequestDetailsPresenter loads the details and calls back through
 * RequestDetailsView methods such as showDetails, showLoadState and onStatusChanged.
 * RequestsPresenter is attached alongside it for the refuse flow. Both presenters are injected in
 * onAttach, attached in onActivityCreated before the first load, and detached in onDestroyView.
 * Theme colours are applied in onThemeApplied, which can run before or after details arrive.
 */
package requests.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.FileProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.selratra.ru.selratra.presentation.ui.activities.main.MainActivity
import app.selratra.ru.selratra.presentation.ui.view.PaymentInvoiceCardView
import ui.base.BaseToolbarFragment
import com.github.terrakok.cicerone.Screen
import app.navigation.FragmentScreen
import app.navigation.FragmentScreenImpl
import details.MeterDetails
import extensions.bindText
import extensions.formatSum
import extensions.showIf
import attachments.AttachedFile
import java.io.File
import kotlinx.parcelize.Parcelize
import app.ui.listeners.NoopAction
import requests.Request as RequestPresentationModel
import app.notificationdetails.NotificationDetailsFragment
import app.selecting.RateDialogFragment
import requests2.RequestsPresenter
import requests2.RequestsView
import ru.selratra.sdk.uikit.view.AppNotificationView
import ru.selratra.sdk.uikit.view.AppTopBarView
import ru.selratra.sdk.uikit.view.GlobalErrorView
import ru.selratra.sdk.uikit.view.GroupFilesView
import ru.selratra.sdk.uikit.view.KeyValueColumnView
import ru.selratra.sdk.uikit.view.RateView
import app.base.BaseParcelableScreen
import theme.ColorScheme
import theme.DarkColors
import viewutils.applyActionTheme
import viewutils.applyActivityTheme
import viewutils.applyButtonTheme
import viewutils.makeVisible
import app.main.actions.ActionClickListener
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import fragments.requests.create_edit.RequestCreateEditFragment

/**
 * Acts as the view for two presenters at once, so one fragment instance receives callbacks from
 * both the details presenter and the requests presenter.
 */
class DetailsRequestFragment : BaseToolbarFragment(), RequestDetailsView, RequestsView {

    /**
     * Injected in onAttach; any use before that throws because the property is lateinit.
     */
    lateinit var presenter: RequestDetailsPresenter

    lateinit var refusePresenter: RequestsPresenter
    /**
     * Set on each showDetails call. onThemeApplied checks isInitialized before reading it, because
     * a theme can be applied before the first load completes.
     */
    lateinit var detailsModel: MeterDetails
    /**
     * Read on first access and then cached for the fragment's lifetime. If the bundle lacks a
     * request of this type, the trailing non-null cast throws on that first access.
     */
    private val requestModel by lazy {
        arguments?.getParcelable<Parcelable>(EXTRA_METER_REQUEST) as? RequestPresentationModel as RequestPresentationModel
    }
    /**
     * DetailsScreen stores a null orgId as -1, and this maps -1 back to null. A missing bundle
     * also gives null. A real id of -1 cannot be told apart from absent.
     */
    val orgIdLazy by lazy {
        arguments?.getLong(EXTRA_ORG_ID, -1)
            .takeIf { it != -1L }
    }

    /**
     * Same -1 sentinel decoding as orgIdLazy, applied to the account id.
     */
    val accountIdLazy by lazy {
        arguments?.getLong(EXTRA_ACCOUNT_ID, -1)
            .takeIf { it != -1L }
    }
    /**
     * Non-null only when the screen was opened with a notification id; handleHttpError uses it to
     * fall back to the notification screen on a 404.
     */
    private val notificationIdLazy by lazy { arguments?.getString(EXTRA_NOTIFICATION_ID) }

    /**
     * Injection runs here, before onActivityCreated touches either presenter.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity().application as BaseApp)
            .component
            .inject(this)
    }

    override fun getErrorView(): GlobalErrorView = requireView().findViewById(R.id.globalErrorView)
    override fun getRetryAction(): () -> Unit = refreshAction
    override fun getProgressBar(): ProgressBar = requireView().findViewById(R.id.progressBar)
    /**
     * Shared reload used by swipe-to-refresh, the base class retry button and refreshData. Results
     * are delivered through showDetails and showLoadState, so the success and error callbacks
     * passed here are no-op actions.
     */
    private val refreshAction: () -> Unit = {
        presenter.loadDetails(
            meterId = requestModel.id,
            onError = IgnoreErrorAction,
            onSuccess = IgnoreResultAction
        )
    }

    /**
     * Runs once the view exists. It wires the UI, seeds the presenters with ids, then attaches and
     * triggers the first load in that order.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

// Toolbar
        AppTopBarView.configure(
                requireView().findViewById<AppTopBarView>(R.id.appTopBarView),
                title = requestModel.title,
                onBack = BackPressedAction(this)
            )

// Refresh Layout
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            .setOnRefreshListener { refreshAction() }

        // Both presenters get the org and account ids before attach, which hands them to their
        // repositories ahead of loadDetails below. Otherwise the first request would go out
        // without them.
        orgIdLazy?.let {
            presenter.apply {
                savedVersion = it
            }
            refusePresenter.apply {
                lastRequestTime = it
            }
        }

        accountIdLazy?.let {
            presenter.apply {
                savedRequestId = it
            }
            refusePresenter.apply {
                lastCheckTime = it
            }
        }

        // attach must come before loadDetails so the presenter has a view to deliver showLoadState
        // and showDetails to.
        presenter.apply {
            attach(this@DetailsRequestFragment)
            loadDetails(
                meterId = requestModel.id,
                onError = IgnoreErrorAction,
                onSuccess = IgnoreResultAction
            )
        }

        // refusePresenter is only attached here and does not load anything up front.
        refusePresenter.apply {
            attach(this@DetailsRequestFragment)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stored so that showRatingDialog and onThemeApplied use the theme resolved at creation
        // time.
        currentTheme = resolveActivityTheme()
    }

    override fun refreshData() {
        this@DetailsRequestFragment
            .refreshAction
            .invoke()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_details_request, container, false)
    }

    /**
     * Rebuilds the edit and refuse action links from (title, key) pairs. Keys are matched by
     * substring, and the first match wins. For example, a pair ("Cancel", "refuse_request")
     * becomes the refuse link titled "Cancel". Each link is hidden first, so calling this again
     * with a shorter list hides links that are no longer offered.
     */
    private fun showActions(actions: List<Pair<String, String>>) {

        val theme = resolveActivityTheme()

        val colorPrimary = theme.primary(requireContext())
        val colorAccent = theme.accent(requireContext())
        val colorBackground = theme.background(requireContext())
        val colorTextPrimary = theme.textPrimary(requireContext())
        val colorTextSecondary = theme.textSecondary(requireContext())
        val colorTextAdditionals = theme.textAdditional(requireContext())

        val refuseAction = actions.find { it.second.contains("refuse") }
        val editAction = actions.find { it.second.contains("edit") }

        val actionUpdateTV = requireView().findViewById<TextView>(R.id.actionUpdateTV)

        actionUpdateTV.visibility = View.GONE
        if (editAction != null) {
            makeVisible(actionUpdateTV, true, false)
            actionUpdateTV.visibility = View.VISIBLE
            actionUpdateTV.text = editAction.first
            actionUpdateTV.setTextColor(colorAccent)
            applyActionTheme(actionUpdateTV, theme)
            actionUpdateTV.setOnClickListener(ActionClickListener({
                // Opens the create/edit screen with the same request and ids this screen was
                // opened with, plus the matched action key.
                navigateToScreen(this, RequestCreateEditFragment.ArgsHolder(RequestCreateEditFragment.Arg(
                    request = requestModel, action = editAction.second, orgId = orgIdLazy, accountId = accountIdLazy)))
            }, 1))
        }

        val actionDeleteTV = requireView().findViewById<TextView>(R.id.actionDeleteTV)
        actionDeleteTV.visibility = View.GONE
        if (refuseAction != null) {
            makeVisible(actionDeleteTV, true, false)
            actionDeleteTV.visibility = View.VISIBLE
            actionDeleteTV.text = refuseAction.first
            actionDeleteTV.setTextColor(colorAccent)
            applyActionTheme(actionDeleteTV, theme)
            // Tapping refuse opens a dialog with a free-text reason field. Confirm passes the
            // typed text, which may be empty, to SubmitCardIdAction together with the request id.
            // Cancel just dismisses the dialog.
            actionDeleteTV.setOnClickListener(ActionClickListener({
                val reason = EditText(requireContext())
                AlertDialog.Builder(requireContext())
                    .setTitle(refuseAction.first)
                    .setView(reason)
                    .setPositiveButton(R.string.confirm) { _, _ -> SubmitCardIdAction(this, requestModel.id)(reason.text.toString()) }
                    .setNegativeButton(R.string.cancel, null)
                    .show()
            }, 2))

        }

        // The container row is shown when at least one of the two actions exists. With an empty
        // list both stay hidden and so does the container.
        requireView().findViewById<LinearLayout>(R.id.containerActionsVG)
            .showIf(refuseAction != null || editAction != null, false)
    }

    /**
     * Mirrors the attach calls in onActivityCreated, so neither presenter keeps a reference to a
     * destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detach()
        refusePresenter.detach()
    }

    /**
     * Writes the status title and then its colour. onThemeApplied calls it again after theming the
     * view.
     */
    private fun bindStatus(details: MeterDetails) {
        val status = details.info

        requireView().findViewById<KeyValueColumnView>(R.id.statusKeyValueView)
            .let { KeyValueColumnView.setValueFromResource(it, R.string.request_status, status.title, hideIfEmpty = false) }
        requireView().findViewById<KeyValueColumnView>(R.id.statusKeyValueView)
            .setValueColor(status.color)
    }

    /**
     * Opens the rating dialog prefilled with the given rating and text, with the OK button titled
     * by the caller. On OK the rating is truncated to an Int (4.5 becomes 4) and a null text
     * becomes "" before presenter.changeStatus. A successful change is reported back through
     * onStatusChanged.
     */
    fun showRatingDialog(rating: Float, text: String, onFeedbackTitle: String) {
        RateDialogFragment.Launcher
            .show(
                fragmentManager = parentFragmentManager,
                arg = RateDialogFragment.Arg(
                    title = getString(R.string.request_feedback_header),
                    hint = getString(R.string.feedback_rating_hint),
                    message = getString(R.string.feedback_rating_message),
                    value = RateDialogFragment.Value(
                        rating = rating,
                        text = text,
                        title = getString(R.string.feedback_rating_rate_title)
                    ),
                    error = getString(R.string.rate_error_ratng_empty),
                    cancel = requireContext().getString(R.string.cancel),
                    ok = onFeedbackTitle,
                    theme = currentTheme
                ),
                onOk = {
                    presenter.changeStatus(
                        rating = it.rating.toInt(),
                        comment = it.text.orEmpty()
                    )
                }
            )
    }

    /**
     * Every flag defaults to false, so each call hides every indicator it is not told to show. The
     * swipe spinner is always stopped, even when the refresh layout itself stays visible.
     */
    private fun setLoadingState(
        progressRefresh: Boolean = false,
        errorView: Boolean = false,
        progressBar: Boolean = false,
        showLoader: Boolean = false
    ) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).apply {
            isRefreshing = false
            this.showIf(progressRefresh, progressRefresh)
        }
        // Note that the content container's visibility follows the errorView flag, not a separate
        // content flag.
        requireView().findViewById<LinearLayout>(R.id.contentLinearLayout).showIf(errorView, errorView)
        requireView().findViewById<ProgressBar>(R.id.progressBar).showIf(progressBar, progressBar)
        requireView().findViewById<FrameLayout>(R.id.loader).showIf(showLoader, showLoader)
    }

    /**
     * Maps the presenter's numeric state to indicator visibility; any other value leaves the
     * screen unchanged. For example, state 1 shows only the progress bar, states 2 and 3 keep only
     * the refresh layout, 4 and 5 add the content container, and 6 also shows the full-screen
     * loader.
     */
    override fun showLoadState(state: Int) {
        when (state) {
            1 -> {
                setLoadingState(progressBar = true)
            }

            2 -> {
                setLoadingState(progressRefresh = true)
            }

            3 -> {
                setLoadingState(progressRefresh = true)
            }

            4 -> {
                setLoadingState(errorView = true, progressRefresh = true)
            }

            5 -> {
                setLoadingState(errorView = true, progressRefresh = true)
            }

            6 -> {
                setLoadingState(errorView = true, progressRefresh = true, showLoader = true)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Also refreshes details and actions on every resume; see updateToolbar.
        updateToolbar()

    }

    /**
     * Opens a downloaded attachment in an external app. FileProvider needs its authority to match
     * a provider declared under packageName plus ".provider", and the file must lie in one of that
     * provider's configured paths.
     */
    override fun showFile(file: File) {
        try {
            val context = requireContext()
            val uriForFile = FileProvider
                .getUriForFile(
                    context,
                    "${requireContext().packageName}.provider",
                    file
                )
            val openIntent = Intent(Intent.ACTION_VIEW, uriForFile)
                .apply { addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION) }
            startActivity(Intent.createChooser(openIntent, getString(R.string.choose_application_open)))
        } catch (e: Exception) {
            Toast.makeText(requireContext(), R.string.no_activity_found, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Returning true tells the caller the error was handled here. Only a 404 on a screen opened
     * from a notification is handled: it navigates to the notification details flow using the
     * notification id as fallbackId, then finishes the host activity. Every other code, or a 404
     * without a notification id, returns false.
     */
    override fun handleHttpError(errorCode: Int): Boolean {
        return when (errorCode) {
            404 -> {

                if (notificationIdLazy != null) {
                    NotificationDetailsFragment.ArgScope(
                        arg = NotificationDetailsFragment.NotificationArg(
                            fallbackId = notificationIdLazy
                        )
                    ).let { argScope ->
                        navigateToFlow(argScope)
                        requireActivity().finish()
                    }
                    return true
                }
                false
            }

            else -> false
        }
    }

    /**
     * Sets the host title when hosted by MainActivity. While the fragment is visible, it reloads
     * details if the presenter's use case is active. It then redraws actions from whatever details
     * the presenter already holds, and an empty list hides the actions.
     */
    override fun updateToolbar() {
        super.updateToolbar()
        if (requireActivity() is MainActivity) (requireActivity() as MainActivity).setToolbarTitle(requestModel.title)
        if (isVisible) {
            if (presenter.useCase.active) {
                presenter.loadDetails(
                    meterId = requestModel.id,
                    onError = IgnoreErrorAction,
                    onSuccess = IgnoreResultAction
                )
            }
        }
        if (isVisible) {
            showActions(presenter.details?.sections?.buttons ?: emptyList())
        }
    }

    /**
     * Binds the whole screen from one details object and is called again on every reload. Optional
     * rows are hidden first and shown only when their value is non-null, so a field that
     * disappears between loads also disappears from the screen.
     */
    override fun showDetails(detailsRequestPresentationModel: MeterDetails) {
        detailsModel = detailsRequestPresentationModel

        bindStatus(detailsRequestPresentationModel)

        requireView().findViewById<KeyValueColumnView>(R.id.filedDateKeyValueView)
            .let { KeyValueColumnView.setValueFromResource(it, R.string.request_filed_date, detailsRequestPresentationModel.date, hideIfEmpty = false) }

        requireView().findViewById<KeyValueColumnView>(R.id.wishDateKeyValueView)
            .apply {
                visibility = View.GONE
                detailsRequestPresentationModel.wishDate
                    ?.let {
                        makeVisible(this, true, false)
                        KeyValueColumnView.setValueFromResource(this, R.string.request_wish_date, it, hideIfEmpty = false)
                    }
            }

        requireView().findViewById<KeyValueColumnView>(R.id.defferedDateKeyValueView)
            .apply {
                visibility = View.GONE
                detailsRequestPresentationModel.deferredTo
                    ?.let {
                        makeVisible(this, true, false)
                        KeyValueColumnView.setValueFromResource(this, R.string.request_deffered, it, hideIfEmpty = false)
                    }
            }

        requireView().findViewById<KeyValueColumnView>(R.id.executeDateKeyValueView)
            .apply {
                visibility = View.GONE
                detailsRequestPresentationModel.completionDate
                    ?.let {
                        makeVisible(this, true, false)
                        KeyValueColumnView.setValueFromResource(this, R.string.request_execute_date, it, hideIfEmpty = false)
                    }
            }

        // The invoice card values are computed even when there is no invoice. In that case the
        // title gets an empty number and the sum is formatted from 0.0, but the card stays hidden
        // below.
        val invoice = detailsRequestPresentationModel.meterInfo
        val amount = invoice?.paymentAccrualNumber?.toString() ?: ""
        val invoiceTitle = getString(R.string.request_payment_title, amount)
        val invoiceStatus = invoice?.status?.status
        val invoiceStatusColor = invoice?.status?.color
        val invoiceSum = formatSum(invoice?.paySum ?: 0.0)
        val invoiceActionTitle = invoice?.title
        val invoiceCardContent = PaymentInvoiceCardView.CardContent(
            title = invoiceTitle,
            status = PaymentInvoiceCardView.CardContent.CardStatus(invoiceStatus, invoiceStatusColor),
            cost = invoiceSum,
            action = invoiceActionTitle
        )
        requireView().findViewById<PaymentInvoiceCardView>(R.id.paymentInvoiceView)
            .apply {
                visibility = View.GONE
                invoice
                    ?.let {
                        makeVisible(this, true, false)
                        // The click action and card content hold the values computed above, so a
                        // tap sends the data that was bound in this call.
                        val action = PeriodFilterAction(this@DetailsRequestFragment, it)
                        titleView.bindText(invoiceTitle)
                        costView.bindText(invoiceSum)
                        statusView
                            .apply {
                                bindText(invoiceStatus)
                                invoiceStatusColor?.let { setTextColor(it) }
                            }
                        actionView
                            .apply {
                                bindText(invoiceActionTitle)
                                setOnClickListener { action.invoke(invoiceCardContent) }
                            }
                    }
            }

        requireView().findViewById<KeyValueColumnView>(R.id.descriptionKeyValueView)
            .let { KeyValueColumnView.setValueFromResource(it, R.string.request_description_title, detailsRequestPresentationModel.address, hideIfEmpty = false) }

        // Converted to the UI kit's file model for display. The click handler gets the original
        // list, so positions in both lists line up.
        val files = detailsRequestPresentationModel.attachedFiles
            .map { AttachedFile(it.id, it.title, it.size, it.extension, it.src) }

        requireView().findViewById<GroupFilesView>(R.id.groupFilesView)
            .show(
                titleResId = R.string.attached_files,
                list = files,
                theme = resolveActivityTheme(),
                onClick = OpenDocumentAction(detailsRequestPresentationModel.attachedFiles, this)
            )

        // The contact is a pair; the row is shown if either part is non-empty. For example, ("",
        // "+7 …") still shows.
        val answer = detailsRequestPresentationModel.emergencyContact
        val hasAnswer = answer.first.isNotEmpty() || answer.second.isNotEmpty()
        requireView().findViewById<KeyValueColumnView>(R.id.answerKeyValueView)
            .showIf(hasAnswer, false)
        requireView().findViewById<KeyValueColumnView>(R.id.answerKeyValueView)
            .bind(answer.first, answer.second, false, onClick = null)

        val actions = detailsRequestPresentationModel.sections

        showActions(actions.buttons)

        applyButtonTheme(
            requireView().findViewById<AppCompatButton>(R.id.rateButton),
            resolveActivityTheme()
        )

        // Feedback keys are compared exactly, unlike the substring matching in showActions.
        val feedback = actions.buttons.find { it.second == "feedback" }
        val feedbackUpdate = actions.buttons.find { it.second == "feedback_update" }

        // The rate button and rate view start hidden. If no branch below matches, both stay
        // hidden. For example, a "feedback" action together with an existing rating and no
        // "feedback_update" matches no branch.
        requireView().findViewById<AppCompatButton>(R.id.rateButton)
            .showIf(false, false)
        requireView().findViewById<RateView>(R.id.rateView)
            .showIf(false, false)

        when {
            // Branches are checked in order and only the first match runs. Here an existing rating
            // plus an update action gives an editable RateView prefilled with the rating and
            // comment. The previous comment is shown separately only when it is non-empty, and
            // saving goes through SaveRatingAction with the original rating.
            feedbackUpdate != null && detailsRequestPresentationModel.ratingInfo != null -> {

                val originalRating = detailsRequestPresentationModel.ratingInfo!!

                val rateValue = RateView.RateValue(
                    title = getString(R.string.request_feedback_header),
                    rating = RateView.RateValue.RatingValue(
                        value = originalRating.rating.toFloat(),
                        isIndicator = false
                    ),
                    action = feedbackUpdate.first,
                    input = RateView.RateValue.InputValue(
                        hint = getString(R.string.feedback_rating_hint),
                        value = originalRating.comment ?: "",
                        key = getString(R.string.feedback_rating_message),
                        maxLines = 1
                    ),
                    comment = originalRating.comment
                        ?.takeIf { it.isNotEmpty() }
                        ?.let { comment ->
                            RateView.RateValue.CommentValue(
                                key = getString(R.string.feedback_rating_hint_2),
                                value = comment
                            )
                        }
                )

                requireView().findViewById<RateView>(R.id.rateView)
                    .bind(
                        value = rateValue,
                        onClick = SaveRatingAction(this, originalRating)
                    )

                requireView().findViewById<RateView>(R.id.rateView)
                    .showIf(true, true)
            }

            // A feedback action with no rating yet shows only a button, which opens the dialog
            // starting from 0 stars and empty text.
            feedback != null && detailsRequestPresentationModel.ratingInfo == null -> {
                requireView().findViewById<AppCompatButton>(R.id.rateButton).text = feedback.first

                requireView().findViewById<AppCompatButton>(R.id.rateButton).showIf(true, true)
                requireView().findViewById<AppCompatButton>(R.id.rateButton)
                    .setOnClickListener(ActionClickListener({
                        showRatingDialog(0f, "", feedback.first)
                    }, 0))

            }

            // A rating with no feedback actions is shown without an action title or input, and its
            // callback is SendRatingAction.
            feedback == null && feedbackUpdate == null && detailsRequestPresentationModel.ratingInfo != null -> {

                val originalRating = detailsRequestPresentationModel.ratingInfo!!

                val rateValue = RateView.RateValue(
                    title = requireContext().getString(R.string.request_feedback_header),
                    rating = RateView.RateValue.RatingValue(
                        value = originalRating.rating.toFloat(),
                        isIndicator = false
                    ),
                    action = null,
                    input = RateView.RateValue.InputValue(),
                    comment = originalRating.comment
                        ?.takeIf { it.isNotEmpty() }
                        ?.let { comment ->
                            RateView.RateValue.CommentValue(
                                getString(R.string.feedback_rating_hint_2),
                                comment
                            )
                        }
                )

                requireView().findViewById<RateView>(R.id.rateView)
                    .bind(
                        value = rateValue,
                        onClick = SendRatingAction(this)
                    )

                requireView().findViewById<RateView>(R.id.rateView)
                    .showIf(true, true)
            }
        }


    }

    /**
     * Called after a successful status change, such as a submitted rating. It reloads details so
     * the rating block reflects the new state, and shows a confirmation banner that hides itself
     * when tapped. The icon colour resource is chosen by whether the resolved theme is dark.
     */
    override fun onStatusChanged() {
        presenter.loadDetails(
            meterId = requestModel.id,
            onError = IgnoreErrorAction,
            onSuccess = IgnoreResultAction
        )

        requireView().findViewById<AppNotificationView>(R.id.appNotificationView)
            .apply {
                showIf(true)
                showValue(
                    value = AppNotificationView.Value(
                        iconResId = R.drawable.ic_notification_rating,
                        description = getString(R.string.request_sent_rating),
                        colorResId = if (resolveActivityTheme() is DarkColors) {
                            R.color.appNotificationColorIconDark
                        } else {
                            R.color.appNotificationColorIcon
                        }
                    ),
                    onClickSecondAction = NoopAction(),
                    onClickAction = {
                        showIf(false)
                    }
                )
            }

    }

    /**
     * Re-applies colours to every themed view. The container background uses currentTheme from
     * onCreate, while the other views use the theme passed in.
     */
    override fun onThemeApplied(theme: ColorScheme) {
        super.onThemeApplied(theme)

        activity
            ?.let { applyActivityTheme(it, theme) }

        requireView().findViewById<RelativeLayout>(R.id.containerScreenVG)
            .applyThemeToBackground(currentTheme)

        requireView().findViewById<AppTopBarView>(R.id.appTopBarView)
            .applyTheme(theme)

        requireView().findViewById<KeyValueColumnView>(R.id.statusKeyValueView)
            .applyTheme(theme)
        // The status value colour comes from the details data, so it is re-bound after applyTheme
        // to keep that colour; this is skipped until the first showDetails has run.
        if (this::detailsModel.isInitialized) bindStatus(detailsModel)

        requireView().findViewById<KeyValueColumnView>(R.id.filedDateKeyValueView)
            .applyTheme(theme)

        requireView().findViewById<KeyValueColumnView>(R.id.wishDateKeyValueView)
            .applyTheme(theme)

        requireView().findViewById<KeyValueColumnView>(R.id.defferedDateKeyValueView)
            .applyTheme(theme)

        requireView().findViewById<KeyValueColumnView>(R.id.executeDateKeyValueView)
            .applyTheme(theme)

        // The invoice card has no applyTheme of its own, so its parts are coloured one by one. The
        // status colour is left to showDetails.
        requireView().findViewById<PaymentInvoiceCardView>(R.id.paymentInvoiceView)
            .apply {
                val backgroundColor = theme.backgroundCardAdditional(context)
                val textPrimary = theme.textPrimary(context)
                val textSecondary = theme.textSecondary(context)
                val backgroundAction = theme.primary(context)

                cardContainer.setBackgroundColor(backgroundColor)
                titleView.setTextColor(textSecondary)
                costView.setTextColor(textPrimary)
                actionView.setTextColor(backgroundAction)
            }

        requireView().findViewById<KeyValueColumnView>(R.id.descriptionKeyValueView)
            .applyTheme(theme)

        requireView().findViewById<KeyValueColumnView>(R.id.answerKeyValueView)
            .applyTheme(theme)

        requireView().findViewById<GroupFilesView>(R.id.groupFilesView)
            .applyTheme(theme)

        requireView().findViewById<RateView>(R.id.rateView)
            .applyTheme(theme)

        requireView().findViewById<AppNotificationView>(R.id.appNotificationView)
            .applyTheme(theme)

        applyButtonTheme(
            requireView().findViewById<AppCompatButton>(R.id.rateButton),
            resolveActivityTheme()
        )

        tintProgressBar(theme, requireView().findViewById<ProgressBar>(R.id.loaderProgressBar))

    }

    /**
     * Navigation arguments for this screen. Null ids are allowed and are encoded by DetailsScreen.
     */
    @Parcelize
    data class Arg(
        val request: RequestPresentationModel,
        val orgId: Long?,
        val accountId: Long?,
        val notificationId: String?
    ) : BaseParcelableScreen.NoContentsParcelable()

    /**
     * Builds the fragment and its Bundle from an Arg. It is Parcelable so that the screen
     * description itself can be parcelled.
     */
    @Parcelize
    class DetailsScreen(
        private val arg: Arg
    ) : BaseParcelableScreen() {
        override fun createScreen(): FragmentScreenImpl = FragmentScreen.create {
            DetailsRequestFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(EXTRA_METER_REQUEST, arg.request)
                    // Null ids become -1 because a Bundle long cannot hold null; orgIdLazy and
                    // accountIdLazy turn -1 back into null.
                    putLong(EXTRA_ORG_ID, arg.orgId ?: -1L)
                    putLong(EXTRA_ACCOUNT_ID, arg.accountId ?: -1L)
                    putString(EXTRA_NOTIFICATION_ID, arg.notificationId)
                }
            }
        }
    }

    /**
     * The EXTRA keys are shared by DetailsScreen when writing the Bundle and by the lazy
     * properties when reading it, so both sides must use the same constants.
     */
    companion object {
        const val INITIAL_STATE = 0
        private const val EXTRA_METER_REQUEST = "REQUEST"
        private const val EXTRA_ORG_ID = "ORG_ID"
        private const val EXTRA_ACCOUNT_ID = "ACCOUNT_ID"
        private const val EXTRA_NOTIFICATION_ID = "NOTIFICATION_ID"
    }
}
