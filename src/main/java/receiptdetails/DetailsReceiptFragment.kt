/*
 * Shows the receipt details for one month and hands off to the payment screen. The year and month
 * come from the arguments in onCreate. The presenter is injected in onAttach, attached in
 * onActivityCreated and detached in onDestroyView. Swipe refresh, retry and updateToolbar each
 * re-request data through sendPayment with the same year and month. The presenter answers through
 * showContent, which fills the invoice summary, key-value column, alerts, detail cards, total and
 * pay button label. showReceipt copies the period and amount into the payment form and navigates
 * to PaymentFragment, while DetailsArgs builds the fragment and writes its fields to a Parcel.
 */
package receiptdetails

import ru.selratra.sdk.uikit.view.AppTopBarView
import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.recyclerview.widget.DiffUtil

import app.selratra.ru.selratra.fcm.Push
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.selratra.ru.selratra.presentation.ui.activities.main.MainActivity
import app.selratra.ru.selratra.presentation.ui.view.PaymentInvoiceView
import app.selratra.ru.selratra.presentation.ui.view.ReceiptDetailsCardView
import app.selratra.ru.selratra.presentation.ui.view.ReceiptDetailsColumnCardView
import app.selratra.ru.selratra.presentation.ui.view.ReceiptKeyValueView
import app.selratra.ru.selratra.presentation.ui.view.WarningInfoColumnView

import app.payment.PaymentsViewModel
import app.payment.PeriodViewModel
import app.payment2.PaymentFragment
import app.notificationdetails.NotificationDetailsFragment
import app.navigation.FragmentScreen
import app.navigation.FragmentScreenImpl
import app.base.BaseParcelableScreen
import app.receipt2.ReceiptAlert
import app.receipt2.ReceiptDetails
import app.receipt2.ReceiptKeyValue
import theme.ColorScheme
import app.utils.PaymentsMappers
import app.utils.applyButtonTheme
import app.utils.applyStatusBarTheme
import app.utils.setVisible
import app.views.showIf
import app.views.updateMargins
import ui.base.BaseToolbarFragment
import ui.base.BasePresenter

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_details_receipt.*

import ru.selratra.sdk.uikit.view.GlobalErrorView

class DetailsReceiptFragment : BaseToolbarFragment(),
    ReceiptsView {

    /**
     * Only declared as the contract type. Every call site casts it to ReceiptsPresenter or
     * BasePresenter to reach loadContent, sendPayment, attach and detach.
     */
    @Inject
    lateinit var presenter: ReceiptsPresenterContract<ReceiptsView>

    /**
     * Stays -1 only until onCreate reads the arguments. monthYearTitle indexes the months array
     * with month - 1, so month must be 1 to 12; month 3 gives index 2.
     */
    private var year: Int = -1
    private var month: Int = -1

    /**
     * Lets the automatic loadContent at the end of showContent fire at most once per fragment
     * instance, even though showContent runs again after every refresh.
     */
    private var openRequestSent = false

    /**
     * Set by any of the three info blocks in showContent and read there to decide whether
     * containerInfoVG is shown; it is only ever assigned true.
     */
    private var hasContent: Boolean = false

    /**
     * Filled by DetailsArgs from isPaid. It falls back to false when there are no arguments.
     */
    private val requireOpenPay by lazy {
        arguments?.getBoolean(IS_REQUIRE_OPEN_PAY, false) ?: false
    }
    /**
     * Read back as a Serializable and null when absent. Only handleErrorCode uses it, for the 404
     * case.
     */
    private val push by lazy {
        arguments?.getSerializable(PUSH) as Push?
    }

    /**
     * With month 3, this is the third entry of R.array.months, a space, then the year number.
     */
    val monthYearTitle: String
        get() = resources.getStringArray(R.array.months)[month - 1] + " " + year

    override fun getErrorView(): GlobalErrorView? = globalErrorView

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The title is computed here, so the resources and the month read in onCreate must already
        // be available.
        AppTopBarView.configure(appTopBarView,
            title = monthYearTitle,
            onBack = BackPressAction(this)
        )

        // The pay button does not navigate directly. It asks the presenter to load content, and
        // the presenter is expected to answer through showReceipt.
        details_receipt_pay_button.setOnClickListener {
            (presenter as ReceiptsPresenter<*>).loadContent()
        }

        details_receipt_content_swipe_refresh.setOnRefreshListener {
            (presenter as ReceiptsPresenter<*>).let {
                // ShowEmptyAction wraps the presenter. showEmpty below is the view method that
                // stops the refresh spinner and re-enables the pay button.
                it.sendPayment(year = year, month = month, callback = ShowEmptyAction(it))
            }
        }

        (presenter as BasePresenter<ReceiptsView>).attach(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection happens in onAttach, which runs before onCreate and onActivityCreated, so the
        // presenter is set before its first use.
        val component = (requireActivity().application as BaseApp).component
        component.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getInt returns 0 for a missing key, so -1 remains only when there is no arguments
        // bundle at all.
        year = arguments?.getInt(YEAR) ?: -1
        month = arguments?.getInt(MONTH) ?: -1
    }

    override fun showReceipt(payments: PaymentsViewModel?, date: String?, sum: String?) {
        // When PaymentsMappers cannot map the period string, the form keeps its old period.
        // Otherwise the mapped value replaces it and the existing period values are kept.
        date?.let { period ->
            PaymentsMappers.paymentFunction(period)?.let { mappedPeriod ->
                payments?.form?.let { form ->
                    form.period = PeriodViewModel(mappedPeriod, form.period.values)
                }
            }
        }

        // Normalizes a localized amount, so "1 234,56" becomes "1234.56" and then parses to
        // 1234.56.
        val sumFormatted: String? = sum
            ?.replace(" ", "")
            ?.replace(",", ".")

        // A non-empty string that fails to parse leaves form.sum untouched. A null or empty string
        // sets the amount to 0.0. In both cases the first element of the pair is kept.
        if (!sumFormatted.isNullOrEmpty()) {
            sumFormatted.toDoubleOrNull()?.let { amount ->
                payments?.form?.let { form ->
                    form.sum = form.sum.first to amount
                }
            }
        } else {
            payments?.form?.let { form ->
                form.sum = form.sum.first to 0.0
            }
        }
        // The raw date and sum strings go along as period and paymentAmount, not the normalized
        // values.
        navigateToScreen(
            this,
            PaymentFragment.PaymentScreen(
                PaymentFragment.Arg(
                    payments = payments,
                    isEditable = true,
                    push = null,
                    period = date,
                    paymentAmount = sum
                )
            )
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (presenter as BasePresenter<ReceiptsView>).detach()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_details_receipt, container, false)
    }

    override fun onThemeApplied(theme: ColorScheme) {
        super.onThemeApplied(theme)
        activity?.applyStatusBarTheme(theme)
        containerScreenVG.applyThemeToBackground(getCurrentTheme())
        appTopBarView.applyTheme(theme)
        val containerInfoVGColor = theme.backgroundCardBackdrop(requireContext())
        containerInfoVG.setBackgroundColor(containerInfoVGColor)
        paymentInvoiceView.applyTheme(theme)

        // The items are mutated in place rather than replaced, so the whole list is refreshed with
        // notifyDataSetChanged to rebind every row with the new theme.
        messagesView.messagesAdapter
            .let { adapter ->
                adapter.items.forEach { item ->
                    item.theme = theme
                }
                adapter.notifyDataSetChanged()
            }

        paymentInvoiceView.applyTheme(theme)
        applyTotalColors(theme)
        details_receipt_container_pay_button.applyThemeToBackground(
            getCurrentTheme()
        )
        details_receipt_pay_button.applyButtonTheme(theme)
    }

    /**
     * Also called from showContent when a total is shown, so the total row gets theme colors
     * outside of onThemeApplied as well.
     */
    fun applyTotalColors(theme: ColorScheme) {
        val totalTextColor = theme.textPrimary(requireContext())
        totalKeyTV.setTextColor(totalTextColor)
        totalValueTV.setTextColor(totalTextColor)
        val totalDividerColor = theme.textPlaceholder(requireContext())
        totalDividerView.setBackgroundColor(totalDividerColor)
    }

    /**
     * Shows the progress bar first. HideProgressAction is passed as the callback for when
     * sendPayment finishes.
     */
    override fun getRetryAction(): () -> Unit = {
        (presenter as ReceiptsPresenter<*>).let {
            it.view?.showProgress(true)
            it.sendPayment(year = year, month = month, callback = HideProgressAction(it))
        }
    }

    override fun getProgressBar(): ProgressBar? = details_receipt_progress_bar

    /**
     * The progress bar and the content, including the pay button area, are shown as opposites.
     */
    override fun showProgress(show: Boolean) {
        details_receipt_progress_bar.showIf(show)
        details_receipt_content_swipe_refresh.showIf(!show)
        details_receipt_container_pay_button.showIf(!show)
    }

    override fun onResume() {
        super.onResume()
        // updateToolbar also reloads once the view exists, so every resume fetches the month's
        // data again.
        updateToolbar()
    }

    /**
     * Each block below first hides its view and shows it only when its list is present. A block
     * from earlier content therefore disappears when new content lacks that list.
     */
    override fun showContent(content: ReceiptDetails) {
        paymentInvoiceView.let { paymentInvoiceView ->
            val paymentSummaryList: List<ReceiptKeyValue>? = content.info?.summary
            paymentInvoiceView.visibility = View.GONE
            paymentSummaryList?.let { summary ->
                paymentInvoiceView.setVisible(show = true, gone = false)
                // The title and cost come from the first PAY_AMOUNT entry, and the status from the
                // first PAY_STATUS entry. Either is null when that entry is missing.
                val content = PaymentInvoiceView.InvoiceContent(
                    title = summary.firstOrNull { it.type == PAY_AMOUNT }?.title,
                    cost = summary.firstOrNull { it.type == PAY_AMOUNT }?.value,
                    action = null,
                    status = summary.firstOrNull { it.type == PAY_STATUS }
                        ?.let {
                            PaymentInvoiceView.InvoiceContent.InvoiceStatus(
                                value = it.value,
                                code = it.status,
                            )
                        },
                    theme = resolveActivityTheme(),
                    verticalMarginBaseInfo = R.dimen.receipts_invoice_vertical_margin
                )
                paymentInvoiceView.bind(content) {}
                hasContent = true
            }
        }

        receiptColumnKeyValueView.let { receiptColumnKeyValueView ->
            val receiptSummaryList: List<ReceiptKeyValue>? = content.info?.summary
            receiptColumnKeyValueView.visibility = View.GONE
            receiptSummaryList?.let { summary ->
                receiptColumnKeyValueView.setVisible(show = true, gone = false)

                // Only these types are kept, in server order. For example, a summary of
                // pay_amount, accruals and date_to_pay yields two rows: accruals and date_to_pay.
                val allowedTypes = setOf("accruals", "penalty", "paid")
                val allowedKeys = setOf("date_to_pay")
                val theme = resolveActivityTheme()
                val filteredAndMappedItems = summary
                    .filter { it.type in allowedTypes || it.type in allowedKeys }
                    .map { item ->
                        ReceiptKeyValueView.KeyValue(
                            key = item.title.orEmpty(),
                            value = item.value,
                            theme = theme,
                            marginTop = 0
                        )
                    }
                receiptColumnKeyValueView.setItems(ArrayList(filteredAndMappedItems)) {}
                hasContent = true
            }
        }

        messagesView.let { messagesView ->
            val messagesList: List<ReceiptAlert>? = content.info?.alerts
            messagesView.visibility = View.GONE
            messagesList?.let { messages ->
                messagesView.setVisible(show = true, gone = false)
                val theme = resolveActivityTheme()
                val messages = messages.mapIndexed { _, widget ->
                    val text = widget.text
                    val status = widget.status
                    // Only "warning" maps to the warning style. Every other status, including
                    // null, is shown as an error.
                    val type =
                        when (status) {
                            "error" -> MESSAGE_TYPE_ERROR
                            "warning" -> MESSAGE_TYPE_WARNING
                            else -> MESSAGE_TYPE_ERROR
                        }
                    WarningInfoColumnView.WarningMessage(text, type, theme)
                }
                messagesView.submitMessages(ArrayList(messages)) {}
                hasContent = true
            }
        }

        containerInfoVG.let { containerInfoVG ->
            val visibility = hasContent
            // Both arguments receive the same flag, so the container's visibility rests entirely
            // on hasContent from the three blocks above.
            containerInfoVG.setVisible(show = visibility, gone = visibility)
        }

        receiptDetailsColumnCardView.let { receiptDetailsColumnCardView ->
            val value: List<List<ReceiptKeyValue>>? = content.details
            receiptDetailsColumnCardView.visibility = View.GONE
            value?.let { details ->
                receiptDetailsColumnCardView.setVisible(show = true, gone = false)
                val theme = resolveActivityTheme()
                // Each inner list becomes one column. The IS_SUM entry gets no row of its own; its
                // value is moved into the UTILITIES_NAME row, which uses its own value as the key.
                // For example, entries utilities_name "Water", sum "120" and another with title
                // "Rate" and value "5" give the rows Water–120 and Rate–5.
                val newItems = details.mapIndexed { index, detailGroup ->
                    val utilities = detailGroup.filter { it.type != IS_SUM }.mapIndexed { _, data ->
                        val value = data.value
                        val key = if (data.type == UTILITIES_NAME)
                            value
                        else
                            data.title

                        ReceiptDetailsCardView.DetailsItem(
                            id = data.hashCode().toString(),
                            key = key.orEmpty(),
                            value = if (data.type == UTILITIES_NAME)
                                detailGroup.firstOrNull { it.type == IS_SUM }?.value.orEmpty()
                            else data.value,
                            type = if (data.type == UTILITIES_NAME) CARD_TYPE_UTILITIES_ITEM else CARD_TYPE_ITEM,
                            theme = theme
                        )
                    }

                    ReceiptDetailsColumnCardView.ColumnValue(
                        id = detailGroup.hashCode().toString(),
                        content = utilities
                    )
                }
                val adapter = receiptDetailsColumnCardView.detailsAdapter
                // The old list is copied before clear, because clear and addAll mutate the same
                // list the adapter renders. Without the copy, the diff would compare the new items
                // with themselves.
                val oldItems = ArrayList(adapter.items)
                adapter.items.clear()
                adapter.items.addAll(newItems)
                DiffUtil.calculateDiff(
                    adapter.DiffCallback(oldItems, adapter.items)
                ).dispatchUpdatesTo(adapter)
            }
        }

        // Only the first TOTAL_SUM entry in content.total is shown. Other total entries are
        // ignored.
        val totalSumItem = content.total?.firstOrNull { it.type == TOTAL_SUM }
        containerTotalVG.let { containerTotalVG ->
            containerTotalVG.visibility = View.GONE
            totalSumItem?.let {
                containerTotalVG.setVisible(show = true, gone = false)
                totalKeyTV.text =
                    containerTotalVG.context.getString(R.string.receipt_key_value_key_total)
                totalValueTV.text = it.value
                applyTotalColors(resolveActivityTheme())

                // Bottom margin is 0 when the total block follows the cards and 16 when there is
                // no total, in whatever unit updateMargins takes.
                receiptDetailsColumnCardView.updateMargins(bottom = 0)
            }
            if (totalSumItem == null) {
                receiptDetailsColumnCardView.updateMargins(bottom = 16)
            }
        }

        // The label is receipts_pay plus a space and the PAY_AMOUNT value when one exists,
        // otherwise the label alone. The with block just returns the string unchanged.
        details_receipt_pay_button.text =
            with(
                getString(R.string.receipts_pay) + (content.info?.summary?.firstOrNull {
                    it.type == PAY_AMOUNT
                }?.value?.let { " $it" }.orEmpty())
            ) {
                this
            }
        // When the screen was opened with isPaid, the first content arrival triggers loadContent
        // once, just as a tap on the pay button would.
        if (requireOpenPay && !openRequestSent) {
            openRequestSent = true
            (presenter as ReceiptsPresenter<*>).loadContent()
        }
    }

    override fun showEmpty() {
        details_receipt_content_swipe_refresh.isRefreshing = false
        details_receipt_pay_button.isEnabled = true
    }

    /**
     * A 404 is consumed only when the screen was opened from a push. Then it opens notification
     * details with the push id as fallbackId, finishes the activity and returns true. Any other
     * case returns false.
     */
    override fun handleErrorCode(code: Int): Boolean {
        return when (code) {
            404 -> {
                push?.let {
                    navigateToFlow(
                        NotificationDetailsFragment.ArgScope(
                            NotificationDetailsFragment.NotificationArg(
                                fallbackId = push?.notificationId.toString()
                            )
                        )
                    )
                    requireActivity().finish()
                    true
                } ?: false
            }

            else -> false
        }
    }

    override fun updateToolbar() {
        super.updateToolbar()
        (activity as? MainActivity)?.setToolbarTitle(monthYearTitle)
        // The viewCreated guard keeps the reload from touching the progress bar and the error view
        // before they exist.
        if (viewCreated) {
            (presenter as ReceiptsPresenter<*>).let {
                it.view?.showProgress(true)
                it.sendPayment(year, month, callback = HideProgressAction(it))
            }
            getErrorView()?.visibility = View.GONE
        }
    }

    override fun setDocumentsAvailable(value: Boolean) {
        // Controls the same container that showProgress toggles, so a later showProgress call can
        // change it again.
        details_receipt_container_pay_button.showIf(value)
    }

    /**
     * createScreen copies only year, month, isPaid and push into the fragment arguments. accountId
     * and operationId are written only to the Parcel.
     */
    class DetailsArgs(
        val year: Int,
        val month: Int,
        val isPaid: Boolean = false,
        val accountId: Long? = null,
        val operationId: Long? = null,
        val push: Push? = null
    ) : BaseParcelableScreen() {

        override fun createScreen(): FragmentScreenImpl =
            FragmentScreen.Factory.create {
                DetailsReceiptFragment().apply {
                    arguments = Bundle().apply {
                        putInt(YEAR, this@DetailsArgs.year)
                        putInt(MONTH, this@DetailsArgs.month)
                        putBoolean(IS_REQUIRE_OPEN_PAY, this@DetailsArgs.isPaid)
                        putSerializable(PUSH, this@DetailsArgs.push)
                    }
                }
            }

        /**
         * Layout: year, month, isPaid as 1 or 0, then each nullable Long as a 0 flag or a 1 flag
         * followed by the value, then push. createFromParcel must read in exactly this order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(year)
            parcel.writeInt(month)
            parcel.writeInt(if (isPaid) 1 else 0)
            if (accountId == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeLong(accountId)
            }
            if (operationId == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeLong(operationId)
            }
            parcel.writeSerializable(push)
        }

        companion object CREATOR : Parcelable.Creator<DetailsArgs> {
            override fun createFromParcel(parcel: Parcel): DetailsArgs {
                val year: Int = parcel.readInt()
                val month: Int = parcel.readInt()
                // Any nonzero int is read back as true, matching the 1 or 0 written by
                // writeToParcel.
                val isPaid = parcel.readInt() != 0
                val accountId: Long? =
                    if (parcel.readInt() == 0) null else parcel.readLong()
                val operationId: Long? =
                    if (parcel.readInt() == 0) null else parcel.readLong()
                val push: Push? = parcel.readSerializable() as Push?
                return DetailsArgs(year, month, isPaid, accountId, operationId, push)
            }

            override fun newArray(size: Int): Array<out DetailsArgs?> {
                return arrayOfNulls(size)
            }
        }

    }

    companion object {

        /**
         * YEAR, MONTH, IS_REQUIRE_OPEN_PAY and PUSH are bundle keys. IS_SUM, UTILITIES_NAME,
         * PAY_AMOUNT, TOTAL_SUM and PAY_STATUS are compared with the type field of ReceiptKeyValue
         * entries.
         */
        private const val YEAR = "YEAR"
        private const val MONTH = "MONTH"
        private const val IS_SUM = "sum"
        private const val UTILITIES_NAME = "utilities_name"
        private const val PAY_AMOUNT = "pay_amount"
        private const val TOTAL_SUM = "total_sum"
        private const val PAY_STATUS = "pay_status"
        private const val IS_REQUIRE_OPEN_PAY = "IS_REQUIRE_OPEN_PAY"
        /**
         * The card and message codes are passed to DetailsItem and WarningMessage to pick a row
         * style.
         */
        private const val CARD_TYPE_UTILITIES_ITEM = 1
        private const val CARD_TYPE_ITEM = 2
        private const val MESSAGE_TYPE_ERROR = 1
        private const val MESSAGE_TYPE_WARNING = 2
        private const val PUSH = "PUSH"
    }

}
