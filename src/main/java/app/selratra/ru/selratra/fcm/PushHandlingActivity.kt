/*
 * Routes a tapped push notification to the screen it refers to: a service request, a receipt or
 * its payment, the meters section, or a news item. onCreate injects dependencies, inflates the
 * layout and calls handlePush. handlePush dismisses the system notification when it carried action
 * buttons, branches on the push type, and finally marks the notification read by its uuid. Each
 * branch stores organization and account ids in the matching presenter or in AccountPrefs before
 * loading data. Its callbacks open the target screen and finish, fall back to notification details
 * on a 404, or show an error dialog that finishes; the nested Subscriber sends app-wide reopen and
 * close signals over LocalBroadcastManager.
 */
package app.selratra.ru.selratra.fcm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.os.Bundle
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationManagerCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.selratra.ru.selratra.presentation.ui.activities.BaseActivity
import app.selratra.ru.selratra.presentation.ui.activities.main.MainActivity
import app.meters.AccountPrefs
import app.news.NewsItem
import app.news.details.NewsDetailsFragment
import app.news.details.NewsDetailsPresenter
import app.notificationdetails.DiscardErrorHandler
import app.notificationdetails.ErrorCallbackWrapperAlt as MarkAsReadError
import app.notificationdetails.OnUnsubscribeSuccess as MarkAsReadSuccess
import app.notificationdetails.NotificationDetailsFragment
import app.notificationdetails.NotificationDetailsPresenter
import app.payment.PaymentsViewModel
import app.payment2.PaymentFragment
import app.session.SessionException
import accounts.AccountsPresenter
import imageload.showAlertDialog
import imageload.visible
import menu2.MenuBuilder
import receiptdetails.DetailsReceiptFragment
import receiptdetails.ErrorCallbackWrapper
import receiptdetails.OnReceiptLoaded
import receiptdetails.ReceiptMappingFunction
import receiptdetails.ReceiptsPresenter
import receiptdetails.ReceiptsView
import requests.Request
import requests.ServiceColor
import requests.details.DetailsRequestFragment
import requests.details.RequestDetailsPresenter
import details.MeterDetails
import theme.ColorScheme
import themeutils.applyStatusBarTheme
import ui.base.BaseMessageActivity
import java.io.Serializable
import javax.inject.Inject

/**
 * Shows no content of its own, only a progress bar while a branch loads, and normally leaves by
 * finishing after launching another screen or from an error dialog.
 */
class PushHandlingActivity : BaseMessageActivity(){

    /**
     * Travels as one intent extra, so Push must be Serializable as well; requestCode lets the
     * receipt branch tell a payment tap from a plain open.
     */
    data class Arg(
        val push: Push,
        val requestCode: Int
    ) : Serializable

    companion object {

        private const val ARG_VALUE = "arg_value"
        /**
         * Kept true, so whether the notification is cancelled depends only on the push's own
         * button flags and ids.
         */
        private const val IS_HIDE_NOTIFICATION_AFTER_CLICK_ACTIONS: Boolean = true

        /**
         * With the default 1001 and a null notificationId the difference is 1001, not 2001, so a
         * receipt push opens the receipt without the pay action.
         */
        fun start(context: Context, push: Push, requestCode: Int = 1001) {
            context.startActivity(getStartIntent(context, push, requestCode))
        }

        fun getStartIntent(context: Context, push: Push, requestCode: Int) =
            Intent(context,  PushHandlingActivity::class.java).apply {
                // CLEAR_TOP with SINGLE_TOP reuses an instance already on top of the task instead
                // of stacking a second one.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                putExtra(ARG_VALUE, Arg(push, requestCode))
                // The action includes the request code, so intents that differ only in request
                // code are not equal under Intent.filterEquals and their PendingIntents stay
                // distinct.
                action = "push_handling_intent_$requestCode"
            }
    }

    /**
     * region data
     */

    @Inject
    lateinit var menuStorage: MenuBuilder
    /**
     * The receipt and meters branches overwrite the current account and organization stored here.
     */
    @Inject
    lateinit var prefs: AccountPrefs
    @Inject
    lateinit var accountsPresenter: AccountsPresenter
    /**
     * Its savedVersion and savedRequestId carry the ids from safetyHandlingPush to
     * openDetailsRequest.
     */
    @Inject
    lateinit var requestsPresenter: RequestDetailsPresenter
    @Inject
    lateinit var receiptsPresenter: ReceiptsPresenter<ReceiptsView>
    @Inject
    lateinit var newsDetailsPresenter: NewsDetailsPresenter
    @Inject
    lateinit var notificationsDetailsPresenter: NotificationDetailsPresenter

    /**
     * Decoded on first access; the cast fails if the extra is missing or is not an Arg.
     */
    private val push: Push by lazy {
        (intent.getSerializableExtra(ARG_VALUE) as Arg).push
    }

    /**
     * Reads the same Arg as push; the receipt branch subtracts notificationId from it.
     */
    private val requestCode: Int by lazy {
        (intent.getSerializableExtra(ARG_VALUE) as Arg).requestCode
    }

    /**
     * region push processing
     */

    private fun handlePush() {
        // Without a token no branch runs and only the global error dialog is shown.
        if (hasToken(this)) {
            // Order: the notification is dismissed first, then routing starts, and mark-as-read is
            // sent without waiting for the routing result.
            safetyProcessNotification()
            safetyHandlingPush()
            setAsRead()
        } else {
            onGlobalError()
        }
    }

    private fun safetyHandlingPush() {
        // Catches exceptions thrown while a branch is being set up; a callback that runs after
        // this method returns is outside this try.
        try {
            when {
                push.isTypeForRequest -> {
                    // A missing or non-numeric id takes the ?: branch and shows the global error.
                    push.id.toLongOrNull()?.let { processingPush ->
                        val serObId = push.organizationId?.toLongOrNull()
                        if (serObId != null) {
                            // The ids are set on the presenter before loadDetails.
                            // openDetailsRequest later reads them back as the screen's orgId and
                            // accountId.
                            requestsPresenter.savedVersion = serObId
                            // The repository receives the same id, so the details request is made
                            // for this organization.
                            requestsPresenter.useCase.repository.setOrganizationId(serObId)
                        }
                        val reqId = push.accountId?.toLongOrNull()
                        if (reqId != null) {
                            requestsPresenter.savedRequestId = reqId
                            requestsPresenter.useCase.repository.setAccountId(reqId)
                        }

                        requestsPresenter.loadDetails(
                            meterId = processingPush,
                            onError = { error: Throwable ->
                                if (error is SessionException) {
                                    // A 404 with a notification id sends the user to the
                                    // notification's own details instead of the unavailable
                                    // request.
                                    if (error.code == 404 && push.notificationId != null) {
                                        openNotificationDetails()
                                    } else {
                                        onRequestDataLoadingError(error.message)
                                    }
                                } else onGlobalError()
                            },
                            onSuccess = { meterDetails: MeterDetails ->
                                visible(isLoading = false, isContentVisible = true)
                                openDetailsRequest(meterDetails)
                            }
                        )
                    } ?: onGlobalError()
                }
                push.isTypeReceipt -> {
                    // Only the expiration and new subtypes are routed; any other receipt push is
                    // an error.
                    if (!push.isTypeReceiptExpiration && !push.isTypeReceiptNew) {
                        onGlobalError()
                    } else {
                        val calculationsPeriodYear = push.calculationsPeriodYear?.toInt()
                        val calculationsPeriodMonth = push.calculationsPeriodMonth?.toInt()
                        // Without both period values no receipt can be addressed, so the error
                        // dialog is shown.
                        if (calculationsPeriodYear != null && calculationsPeriodMonth != null) {
                            val serObId = push.organizationId
                            val lsId = push.accountId
                            // the payment flow is requested by a request code 2001 above the notification id
                            val isPayment = requestCode - (push.notificationId ?: 0) == 2001
                            if (serObId != null && lsId != null) {
                                // Compared before the prefs are overwritten below; e.g. stored
                                // account 7 and push account 8 gives true, which makes
                                // openDetailsReceipt post a reopen and wait 2000 ms.
                                val isChangeOrganizationFlag = if (prefs.getAccountId() == lsId && prefs.getOrganizationId() == serObId) { false } else { true }
                                prefs.setAccountId(lsId)
                                prefs.setOrganizationId(serObId)

                                val openReceiptCallback = {
                                    openDetailsReceipt(
                                        year = calculationsPeriodYear,
                                        month = calculationsPeriodMonth,
                                        isRequireOpenPayAction = isPayment,
                                        isRequireRestartApp = isChangeOrganizationFlag
                                    )
                                }

                                // Loads the receipt of the push period, maps it to payment
                                // arguments and opens the payment screen; a failure here never
                                // falls back to the plain receipt.
                                fun openReceiptPayment() {
                                    val presenter = receiptsPresenter
                                    val repository = presenter.repository
                                    val receipt = repository.applySchedulers(
                                        repository.wrapRequest(
                                            repository.repository.getReceiptDetails(calculationsPeriodYear, calculationsPeriodMonth)
                                        )
                                    )
                                    val mapper = ReceiptMappingFunction(presenter.receiptMapper)
                                    // The loaded callback reports isSuccess separately, and a
                                    // false result shows the global error.
                                    presenter.safeSubscribe(
                                        receipt.map(mapper),
                                        OnReceiptLoaded(presenter) { paymentArgs: PaymentsViewModel, isSuccess: Boolean ->
                                            if (isSuccess) {
                                                openDetailsReceiptPayment(paymentArgs)
                                            } else {
                                                onGlobalError()
                                            }
                                        },
                                        ErrorCallbackWrapper { error: Throwable ->
                                            if (error is SessionException) {
                                                if (error.code == 404 && push.notificationId != null) {
                                                    openNotificationDetails()
                                                } else {
                                                    onGlobalError()
                                                }
                                            } else {
                                                onGlobalError()
                                            }
                                        }
                                    )
                                }

                                // This branch always reloads accounts; a failed reload opens the
                                // receipt screen directly, even for a payment push, with isPayment
                                // as its paid flag.
                                accountsPresenter.loadAccountsSilently(
                                    onError = { openReceiptCallback() },
                                    onSuccess = { accounts ->
                                        accounts?.address?.let { address ->
                                            prefs.setOrganizationAddress(address)
                                        }
                                        if (isPayment) {
                                            openReceiptPayment()
                                        } else {
                                            openReceiptCallback()
                                        }
                                    }
                                )
                            }

                        } else onGlobalError()
                    }
                }
                push.isTypeMeters -> {
                    // Only submit and expiration meters pushes are routed.
                    if (!push.isTypeMetersSubmit && !push.isTypeMetersExpiration) {
                        onGlobalError()
                    } else {
                        val serObId = push.organizationId
                        val lsId = push.accountId
                        if (serObId != null && lsId != null) {
                            val isChangeOrganizationFlag =
                                if (prefs.getAccountId() == lsId && prefs.getOrganizationId() == serObId) {
                                    false
                                } else {
                                    true
                                }
                            prefs.setAccountId(lsId)
                            prefs.setOrganizationId(serObId)

                            val openMetersCallback = {
                                openMeters()
                            }

                            // Accounts are reloaded only when the push switched account or
                            // organization, to refresh the stored address before opening meters.
                            if (isChangeOrganizationFlag) {
                                accountsPresenter.loadAccountsSilently(
                                    onError = { openMetersCallback() },
                                    onSuccess = { accounts ->
                                        accounts?.address?.let { address ->
                                            prefs.setOrganizationAddress(address)
                                        }

                                        openMetersCallback()
                                    }
                                )
                            } else {
                                openMetersCallback()
                            }
                        }
                    }
                }
                push.isTypeNewsNew -> {
                    // The news id comes from lkAdsId; if it is missing or non-numeric the error
                    // dialog is shown.
                    push.lkAdsId?.toLongOrNull()?.let { processingPush ->
                        val serObId = push.organizationId?.toLongOrNull()
                        if (serObId != null) {
                            // an organization id of 0 falls back to the id kept in the preferences
                            val readOrgId =
                                if (serObId == 0L) (prefs.getOrganizationId()?.toLong() ?: 0L) else serObId
                            // E.g. push organization 0 with 42 stored gives 42; with nothing
                            // stored it stays 0.
                            newsDetailsPresenter.readOrgId = readOrgId
                            newsDetailsPresenter.newsUseCase.repository.setOrgId(readOrgId)
                        }

                        // The push's accountId becomes readNewsId, which openNewsDetails later
                        // passes as accountId.
                        push.accountId?.toLongOrNull()?.let { lsId ->
                            newsDetailsPresenter.readNewsId = lsId
                            newsDetailsPresenter.newsUseCase.repository.setNewsId(lsId)
                        }
                        newsDetailsPresenter.loadNewsDetails(
                            newsId = processingPush,
                            silentOnError = { error ->
                                if (error is SessionException) {
                                    // Unlike the request branch, a uuid alone is enough to fall
                                    // back to notification details.
                                    val param = push.uuid ?: push.notificationId
                                    if (error.code == 404 && param != null) {
                                        openNotificationDetails()
                                    } else {
                                        onRequestDataLoadingError(error.message)
                                    }
                                } else onGlobalError()
                            },
                            silentOnSuccess = { newsItem ->
                                visible(isLoading = false, isContentVisible = true)
                                newsItem.adsId = processingPush
                                openNewsDetails(newsItem)
                            }
                        )
                    } ?: onGlobalError()
                }
                else -> onGlobalError()
            }
        } catch (e: Exception) {
            onGlobalError()
        }
    }

    private fun safetyProcessNotification() {
        // Dismissal is best effort: any exception is swallowed and routing still proceeds.
        try {
            val safeTitle = push.notificationTitle.orEmpty()
            val safeDescription = push.notificationDescription.orEmpty()
            val safeId = push.notificationId ?: -1

            // E.g. a push with title and description but no notificationId gets -1, so nothing is
            // cancelled.
            val isNotification = safeTitle.isNotEmpty() && safeDescription.isNotEmpty() && safeId != -1

            if (
                (push.isShowPayButton || push.isShowReceiptsViewButton) &&
                IS_HIDE_NOTIFICATION_AFTER_CLICK_ACTIONS
                &&
                isNotification
            ) {
                // Removes the posted notification with this id and no tag from the shade.
                NotificationManagerCompat.from(BaseApp.instance).cancel(safeId)
            }
        } catch (e: Exception) { }
    }

    /**
     * Prefers uuid over the numeric notification id; when both are null nothing opens and the
     * activity is not finished.
     */
    private fun openNotificationDetails() {
        (push.uuid ?: push.notificationId?.toString())?.let { uuid ->
            BaseActivity.Launcher.startSerializableScreen(
                this,
                NotificationDetailsFragment.ArgScope(
                    NotificationDetailsFragment.NotificationArg(
                        fallbackId = uuid
                    )
                )
            )
            finish()
        }
    }

    private fun setAsRead() {
        // Only pushes with a uuid are marked read; the call sends a null first argument and a
        // one-element uuid list, and errors go to DiscardErrorHandler.
        push.uuid?.let { uuid ->
            val presenter = notificationsDetailsPresenter
            val silentOnError = DiscardErrorHandler
            val uuids = listOf(uuid)
            val repository = presenter.notificationsUseCase
            presenter.safeSubscribe(
                repository.applySchedulers(repository.handleErrors(repository.repository.markAsRead(null, uuids))),
                MarkAsReadSuccess(presenter),
                MarkAsReadError(silentOnError)
            )
        }
    }

    /**
     * Posts a close signal at once, then after the delay (3000 ms by default) resets the injected
     * menu state and starts MainActivity as the root of a new task.
     */
    private fun openMeters(delay: Long = 3000) {
        val blockOpenPush = {
            menuStorage.apply {
                items.clear()
                hiddenItems.clear()
                collapsed = false
            }
            val mainIntent = Intent(this@PushHandlingActivity, MainActivity::class.java)
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(mainIntent)
            this@PushHandlingActivity.finish()
        }
        Subscriber().apply {
            post(Subscriber.Action(isRequireReopenApp = false, isRequireCloseApp = true))
        }
        val safetyOpenPushWithDelay = { try { blockOpenPush.invoke() } catch (e: Exception) { } }
        // main_root must already be inflated, which is why onCreate calls setContentView before
        // handlePush.
        val rootActivityContainer: ConstraintLayout = findViewById(app.selratra.ru.selratra.kvs.R.id.main_root)
        rootActivityContainer.postDelayed({ safetyOpenPushWithDelay() }, delay)
    }

    private fun openDetailsRequest(meterDetails: MeterDetails) {
        // Converts MeterDetails into a Request, mapping info to the status colour; the org and
        // account ids come from the presenter fields set in safetyHandlingPush.
        val request = Request(
            id = meterDetails.meterId,
            title = meterDetails.typeName,
            date = meterDetails.date,
            text = meterDetails.address,
            requester = meterDetails.requestPhone,
            status = ServiceColor(
                meterDetails.info.id,
                meterDetails.info.title,
                meterDetails.info.color,
            )
        )
        BaseActivity.Launcher.startScreen(
            this,
            DetailsRequestFragment.DetailsScreen(
                DetailsRequestFragment.Arg(
                    request = request,
                    orgId = requestsPresenter.savedVersion,
                    accountId = requestsPresenter.savedRequestId,
                    notificationId = push.notificationId.toString()
                )
            )
        )
        finish()
    }

    internal fun openDetailsReceiptPayment(paymentArg: PaymentsViewModel) {
        // Passes the mapped receipt and the push to the payment screen, then finishes.
        BaseActivity.Launcher.startScreen(
            this,
            PaymentFragment.PaymentScreen(
                PaymentFragment.Arg(
                    payments = paymentArg,
                    push = push
                )
            )
        )
        finish()
    }

    private fun openDetailsReceipt(
        year: Int,
        month: Int,
        isRequireOpenPayAction: Boolean,
        isRequireRestartApp: Boolean,
        delay: Long = 2000
    ) {
        // When the stored account changed, a reopen signal goes out first and the receipt opens
        // after the delay (2000 ms by default); otherwise it opens at once.
        val blockOpenPush = {
            BaseActivity.Launcher.startScreen(
                this,
                DetailsReceiptFragment.DetailsArgs(
                    year = year,
                    month = month,
                    isPaid = isRequireOpenPayAction,
                    push = push
                )
            )
            finish()
        }
        if (isRequireRestartApp) {
            Subscriber().apply {
                post(Subscriber.Action(isRequireReopenApp = true, isRequireCloseApp = false))
            }
            // Exceptions from the delayed launch are swallowed.
            val safetyOpenPushWithDelay = { try { blockOpenPush.invoke() } catch (e: Exception) { } }
            val rootActivityContainer: ConstraintLayout = findViewById(app.selratra.ru.selratra.kvs.R.id.main_root)
            rootActivityContainer.postDelayed({ safetyOpenPushWithDelay() }, delay)
        } else {
            blockOpenPush.invoke()
        }
    }

    private fun openNewsDetails(newsItem: NewsItem) {
        BaseActivity.Launcher.startSerializableScreen(
            this,
            NewsDetailsFragment.NewsDetailsScreen(
                NewsDetailsFragment.Arg(
                    newsItem = newsItem,
                    orgId = newsDetailsPresenter.readOrgId,
                    accountId = newsDetailsPresenter.readNewsId
                )
            )
        )
        finish()
    }

    /**
     * endregion
     */


    /**
     * region lifecycle
     */

    override fun onCreate(savedInstanceState: Bundle?) {
        (application as BaseApp).component.inject(this)
        // Injection runs before super.onCreate, so every @Inject field is set before handlePush
        // reads them.
        super.onCreate(savedInstanceState)
        setContentView(app.selratra.ru.selratra.kvs.R.layout.activity_push_handling)
        handlePush()
        // The theme is applied after routing starts; it looks up containerScreenVG and loadingPB
        // in the layout set above.
        useAppTheme(getAppThemeCurrent())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches each of the five presenters, whether or not its branch ran.
        accountsPresenter.detach()
        requestsPresenter.detach()
        receiptsPresenter.detach()
        newsDetailsPresenter.detach()
        notificationsDetailsPresenter.detach()
    }

    /**
     * endregion
     */

    /**
     * region view
     */

    private fun visible(isLoading: Boolean, isContentVisible: Boolean) {
        // Branches call this with loading off and content on just before opening a screen.
        val loadingPB: ProgressBar = findViewById(app.selratra.ru.selratra.kvs.R.id.loadingPB)
        loadingPB.visible(isLoading)
        val containerScreenVG: ConstraintLayout = findViewById(app.selratra.ru.selratra.kvs.R.id.main_root)
        containerScreenVG.visible(isContentVisible)
    }

    /**
     * Used for unroutable or failed pushes; both the button and cancelling the dialog finish the
     * activity.
     */
    internal fun onGlobalError() {
        val message = getString(app.selratra.ru.selratra.kvs.R.string.error_push_global)
        showAlertDialog(
            title = null,
            message = message,
            positiveButton = getString(app.selratra.ru.selratra.kvs.R.string.alert_positive_clear),
            positiveAction = { _, _ -> finish() },
            negativeButton = null,
            negativeAction = null,
            cancelable = true,
            onCancel = { finish() }
        )
    }

    private fun onRequestDataLoadingError(message: String? = null) {
        // Prefers the message from the SessionException, falling back to the request-unavailable
        // string.
        val requestTitle = message ?: getString(app.selratra.ru.selratra.kvs.R.string.error_push_request_is_not_available)
        showAlertDialog(
            title = null,
            message = requestTitle,
            positiveButton = getString(app.selratra.ru.selratra.kvs.R.string.alert_positive_clear),
            positiveAction = { _, _ -> finish() },
            negativeButton = null,
            negativeAction = null,
            cancelable = true,
            onCancel = { finish() }
        )
    }

    override fun useAppTheme(theme: ColorScheme) {
        super.useAppTheme(theme)
        applyStatusBarTheme(theme)
        // containerScreenVG is a RelativeLayout, separate from the ConstraintLayout main_root that
        // visible toggles.
        val containerVG: RelativeLayout = findViewById(app.selratra.ru.selratra.kvs.R.id.containerScreenVG)
        containerVG.setBackgroundColor(theme.background(this))
        val loadingPB: ProgressBar = findViewById(app.selratra.ru.selratra.kvs.R.id.loadingPB)
        useAppThemeProgressBar(theme, loadingPB)
    }

    private fun useAppThemeProgressBar(theme: ColorScheme, progressBar: ProgressBar?) {
        progressBar?.let {
            // Tints the indeterminate spinner with the theme accent; a null bar is ignored.
            it.indeterminateTintList = ColorStateList.valueOf(theme.accent(it.context))
        }
    }

    /**
     * endregion
     */


    class Subscriber {

        companion object {
            const val ACTION = "action_push_handling"
            const val EXTRA_VALUE = "extra_value"
        }

        /**
         * Serialized into the broadcast extra; openDetailsReceipt sends reopen true, openMeters
         * sends close true.
         */
        data class Action(val isRequireReopenApp: Boolean, val isRequireCloseApp: Boolean = false) : Serializable

        /**
         * Replaced on each subscribe and a no-op until then.
         */
        var block: (action: Action) -> Unit = { }

        /**
         * Any instance can post; the broadcast reaches every receiver registered for ACTION,
         * including those of other instances.
         */
        fun post(action: Action) {
            LocalBroadcastManager.getInstance(BaseApp.instance).run {
                sendBroadcast(
                    Intent(ACTION).apply { putExtra(EXTRA_VALUE, action) }
                )
            }
        }

        /**
         * Each instance owns one receiver, so unsubscride must be called on the instance that
         * subscribed.
         */
        fun subscribe(action: (action: Action) -> Unit = { }) {
            block = action
            LocalBroadcastManager.getInstance(BaseApp.instance)
                .registerReceiver(receiver, IntentFilter(ACTION))
        }

        fun unsubscride() {
            LocalBroadcastManager.getInstance(BaseApp.instance).unregisterReceiver(receiver)
        }

        private val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                intent?.let {
                    // post stores an Action under EXTRA_VALUE, and it is cast back here before
                    // being handed to block.
                    block.invoke(intent.getSerializableExtra(EXTRA_VALUE) as Action)
                }
            }
        }
    }
}
