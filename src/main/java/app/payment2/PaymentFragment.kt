/*
 * Shows a payment form: amount, period, surcharge, commission, total, accepted card icons, and
 * buttons to pay or send an email. Everything enters through a parcelled Arg, which is read lazily
 * from the fragment arguments. The fragment implements PaymentView. It attaches itself to an
 * injected presenter in onActivityCreated and detaches in onDestroyView. Between those calls the
 * presenter pushes values through the show/set methods. Some callbacks here, such as amount typing
 * and period selection, cast the presenter to PaymentPresenter. They then write straight into its
 * selectedPayment form and recompute commission and total.
 */
package app.payment2

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.isVisible
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import payment.acquiring.ui.PaymentOwnAcquiringFragment
import app.base.BaseParcelableScreen
import app.selratra.ru.selratra.fcm.Push
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.selratra.ru.selratra.presentation.ui.activities.main.MainActivity
import app.selratra.ru.selratra.presentation.ui.view.MessageView
import app.model.SupportingInformation
import app.model2.PaymentResult
import app.navigation.FragmentScreenImpl
import app.navigation.FragmentScreen
import app.payment.PaymentsViewModel
import app.payment.ValueViewModel
import app.selecting.SelectingItemFragment
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import dates.formatPeriod
import extensions.applyTheme
import extensions.applyThemeToButton
import extensions.setShown
import view.DecimalInputFilter
import keyboard.hideKeyboard
import menu2.MenuBuilder
import app.payment3.PaymentFragment as PaymentLinkFragment
import theme.ColorScheme
import ui.base.BasePresenter
import ui.base.BaseToolbarFragment
import utils.formatAmount
import utils.formatSum
import utils.formatWithCurrency
import utils.setVisible
import java.text.ParseException
import javax.inject.Inject
import ru.selratra.sdk.uikit.view.AppTopBarView
import ru.selratra.sdk.uikit.view.GlobalErrorView
import ru.selratra.sdk.uikit.view.KeyInputColumnView
import ru.selratra.sdk.uikit.view.KeyValueColumnView

class PaymentFragment : BaseToolbarFragment(), PaymentView {

    /**
     * Navigation wrapper that builds a PaymentFragment carrying its Arg under the "ARG_VALUE" key.
     * Only the Arg is parcelled, so the CREATOR below reads nothing else back.
     */
    class PaymentScreen(val arg: Arg) : BaseParcelableScreen() {

        override fun createScreen(): FragmentScreenImpl {
            return FragmentScreen.Factory.create {
                PaymentFragment().apply { arguments = Bundle().apply { putParcelable("ARG_VALUE", this@PaymentScreen.arg) } }
            }
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            arg.writeToParcel(out, flags)
        }

        companion object {

            @JvmField
            val CREATOR = object : Parcelable.Creator<PaymentScreen> {

                override fun createFromParcel(parcel: Parcel): PaymentScreen {
                    return PaymentScreen(Arg.CREATOR.createFromParcel(parcel))
                }

                override fun newArray(size: Int): Array<PaymentScreen?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Screen configuration. isEditablePeriod defaults to isEditable unless given, so a read-only
     * screen also locks the period by default. The three isRequireDisplay flags control only
     * whether the surcharge, commission and total rows are visible. Those rows are filled with
     * values either way.
     */
    data class Arg(
            val payments: PaymentsViewModel? = null,
            val isEditable: Boolean = true,
            val isEditablePeriod: Boolean = isEditable,
            val isRequireDisplaySurcharge: Boolean = true,
            val isRequireDisplayCommission: Boolean = false,
            val isRequireDisplayTotal: Boolean = false,
            val push: Push? = null,
            val period: String? = null,
            val paymentAmount: String? = null
    ) : BaseParcelableScreen.NoContentsParcelable() {

        /**
         * The field order here must match CREATOR.createFromParcel exactly. The sequence is: a 0/1
         * presence marker and then the payments payload only if the marker is 1, then five
         * booleans as ints, the Push as Serializable, then period and paymentAmount. With payments
         * = null, the parcel starts 0, 1, 1, ... and the reader skips PaymentsViewModel entirely.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            if (payments == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                payments.writeToParcel(out, flags)
            }
            out.writeInt(if (isEditable) 1 else 0)
            out.writeInt(if (isEditablePeriod) 1 else 0)
            out.writeInt(if (isRequireDisplaySurcharge) 1 else 0)
            out.writeInt(if (isRequireDisplayCommission) 1 else 0)
            out.writeInt(if (isRequireDisplayTotal) 1 else 0)
            out.writeSerializable(push)
            out.writeString(period)
            out.writeString(paymentAmount)
        }

        companion object {

            @JvmField
            val CREATOR = object : Parcelable.Creator<Arg> {

                // Arguments are evaluated in declaration order, so each readInt consumes the next
                // slot in the same order that writeToParcel wrote them.
                override fun createFromParcel(parcel: Parcel): Arg {
                    return Arg(
                            if (parcel.readInt() == 0) null else PaymentsViewModel.CREATOR.createFromParcel(parcel),
                            parcel.readInt() != 0,
                            parcel.readInt() != 0,
                            parcel.readInt() != 0,
                            parcel.readInt() != 0,
                            parcel.readInt() != 0,
                            parcel.readSerializable() as Push?,
                            parcel.readString(),
                            parcel.readString()
                    )
                }

                override fun newArray(size: Int): Array<Arg?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * When true, the top bar and the inline pay button container are shown. When false, the
     * externally provided pay button from payButtonProvider is used instead. It is read in
     * onActivityCreated, so it has to be set before the view is created to affect the top bar.
     */
    var isScreenActive = true
    /**
     * Looks up the menu item with id "payment" and falls back to an empty string. The title is
     * returned only when the screen is not editable. An editable screen always gets an empty
     * title.
     */
    private val menuTitle: String
        get() {
            val title = MenuBuilder.findTitleById("payment", menuStorage.items) ?: ""
            return if (!arg.isEditable) title else ""
        }
    /**
     * True only while showAmount rebinds the amount field. Any onInput call arriving during that
     * rebinding is then not treated as user typing.
     */
    private var isSumUpdating = false

    @Inject
    lateinit var menuStorage: MenuBuilder

    @Inject
    lateinit var presenter: PresenterContract<PaymentView>

    /**
     * Optional supplier of a pay view hosted outside this fragment. It is invoked on every use and
     * may return null, so every caller tolerates a missing view.
     */
    var payButtonProvider: (() -> View?)? = null

    /**
     * Throws if the fragment was created without an Arg under "ARG_VALUE". Creation must go
     * through PaymentScreen.
     */
    private val arg: Arg by lazy { arguments?.getParcelable<Arg>("ARG_VALUE") as Arg }
    /**
     * Reloads from the parcelled payments with the editable flag forced to false. It serves both
     * as the retry action and as the connection-error retry.
     */
    private val reloadAction: () -> Unit = { (presenter as PaymentPresenter<*>).onPaymentLoaded(arg.payments, false) }

    /**
     * Injection happens here because menuStorage and presenter must be set before
     * onActivityCreated and any lifecycle callback that uses them.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity().application as BaseApp).component.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_payment, group, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        AppTopBarView.configure(requireViewById(R.id.appTopBarView),
                title = menuTitle,
                onBack = TopBarAction(this)
        )
        requireViewById<AppTopBarView>(R.id.appTopBarView).isVisible = isScreenActive

        // Configures the editable amount field: a decimal filter limits what can be typed, and the
        // IME shows no special action key.
        requireViewById<KeyInputColumnView>(R.id.editSumKeyValue).input.run {
            filters = arrayOf<InputFilter>(DecimalInputFilter(6, 2, 1))
            imeOptions = EditorInfo.IME_NULL
            inputType = InputType.TYPE_CLASS_DATETIME
            transformationMethod = null
        }
        // Pull-to-refresh exists only for editable screens. A refresh asks the presenter for new
        // pay values, and refresh() later stops the spinner.
        with(requireViewById<SwipeRefreshLayout>(R.id.payment_content_swipe_refresh)) {
            isEnabled = arg.isEditable
            setOnRefreshListener { presenter.onPayValueRefreshed() }
        }
        // A single click handler instance is shared by the inline pay button and the externally
        // provided one. The external view is relabelled only if it is a Button.
        with(PayClickHandler(this)) {
            requireViewById<AppCompatButton>(R.id.payment_pay_button).setOnClickListener(this)
            payButtonProvider?.invoke()?.run {
                (this as? Button)?.text = getString(R.string.receipts_pay)
                setOnClickListener(this@with)
            }
        }
        updatePayButtonVisibility(true)

        requireViewById<Button>(R.id.payment_send_email_button).setOnClickListener(SendEmailClickHandler(this))

        // attach runs before onPaymentLoaded, so the view is registered with the presenter before
        // loading starts. On this first load the real isEditable flag is passed, unlike the
        // reloads.
        @Suppress("UNCHECKED_CAST")
        (presenter as BasePresenter<PaymentView>).attach(this)
        (presenter as PaymentPresenter<*>).onPaymentLoaded(arg.payments, arg.isEditable)
    }

    /**
     * The inline container shows only when the screen is active and visible is true. The provided
     * view shows only when the screen is inactive and visible is true. Otherwise it is GONE.
     */
    private fun updatePayButtonVisibility(visible: Boolean) {
        requireViewById<FrameLayout>(R.id.payment_container_pay_button).isVisible = isScreenActive && visible
        payButtonProvider?.invoke()?.visibility = if (isScreenActive || !visible) View.GONE else View.VISIBLE
    }

    /**
     * The progress bar and the content swap visibility, and the pay button is hidden for the
     * duration of loading.
     */
    override fun setLoading(loading: Boolean) {
        requireViewById<ProgressBar>(R.id.payment_progress_bar).setVisible(loading)
        requireViewById<SwipeRefreshLayout>(R.id.payment_content_swipe_refresh).setVisible(!loading)
        updatePayButtonVisibility(!loading)
    }

    override fun onResume() {
        super.onResume()
        // Deferred with post so that the toolbar update runs after the current UI work has
        // finished.
        view?.post {
            updateToolbar()
        }
    }

    override fun updateToolbar() {
        super.updateToolbar()
        val title = menuTitle
        (activity as? MainActivity)?.setToolbarTitle(title)
        // Re-runs onPaymentLoaded with editable=false on every toolbar update while the fragment
        // is added, and clears any global error view.
        if (isAdded) {
            (presenter as PaymentPresenter<*>).onPaymentLoaded(arg.payments, false)
            getErrorView()?.isVisible = false
        }
    }

    override fun refresh() {
        requireViewById<SwipeRefreshLayout>(R.id.payment_content_swipe_refresh).isRefreshing = false
    }

    override fun getTitleView(): TextView =
        requireViewById(R.id.paymentsEmptyData)
    /**
     * Returns null when the view is not created or the layout lacks the error view. Callers such
     * as showErrorInternetConnection fall back to a message in that case.
     */
    override fun getErrorView(): GlobalErrorView? =
        view?.findViewById(R.id.globalErrorView)
    override fun getRetryAction(): () -> Unit =
        reloadAction

    override fun hideContent() {
        requireViewById<KeyValueColumnView>(R.id.periodKeyValue).isEnabled = false
        requireViewById<KeyValueColumnView>(R.id.periodKeyValue).chevron.visibility = View.GONE
    }

    override fun showContent() {
        requireViewById<KeyInputColumnView>(R.id.editSumKeyValue).setShown(false)
        requireViewById<KeyValueColumnView>(R.id.sumKeyValue).setShown(true)
    }

    override fun getProgressBar(): ProgressBar =
        requireViewById(R.id.payment_progress_bar)

    /**
     * Binds the formatted sum into both the editable field and the read-only row, and shows
     * exactly one of them depending on isEditable. For the input field, spaces are stripped and
     * comma becomes a dot. For example, "1 234,50" becomes "1234.50".
     */
    override fun showAmount(amount: Double) {
        isSumUpdating = true
        val sum = formatSum(amount)
        val isEditable = arg.isEditable
        requireViewById<KeyInputColumnView>(R.id.editSumKeyValue).let { view ->
            view.bindKey(R.string.payment_sum, sum.replace(" ", "").replace(",", "."), R.string.symbol_currency_ru,
                    false, null, null)
            view.setShown(isEditable)
            // For each user edit, the surcharge is reset to 0 and the balance row shows 0.
            // Commission and total are then recomputed from the typed sum, with commission treated
            // as a percentage. For example, typing "1500,5" with commission 2 gives sum 1500.5,
            // commission 30.01 and total 1530.51. The pay button is enabled only if that total is
            // non-zero and form.showPayBtn is true.
            view.onInput = { str ->
                if (!isSumUpdating) {
                    val newSum = str.replace(",", ".")
                    val paymentPresenter = presenter as PaymentPresenter<*>
                    paymentPresenter.view?.showBalance(0.0)
                    paymentPresenter.selectedPayment?.form?.also { form -> form.surcharge = form.surcharge.first to 0.0 }
                    val sumDouble = newSum.toDoubleOrNull() ?: 0.0
                    // Empty text, text that does not parse, and zero all take the else branch.
                    // That branch zeroes commission and total and disables paying, and it leaves
                    // form.sum unchanged.
                    if (!newSum.isEmpty() && sumDouble != 0.0) {
                        paymentPresenter.selectedPayment?.form?.also { form ->
                            val sum = try {
                                newSum.replace(" ", "").toDouble()
                            } catch (e: ParseException) {
                                0.0
                            }
                            form.sum = form.sum.first to sum
                            paymentPresenter.view?.showCommission(sum * form.commission / 100)
                            paymentPresenter.view?.showTotalWithFee((1 + form.commission / 100) * form.sum.second)
                            paymentPresenter.view?.setDiscountEnabled(
                                    (1 + form.commission / 100) * form.sum.second != 0.0 && form.showPayBtn)
                        }
                    } else {
                        paymentPresenter.view?.showCommission(0.0)
                        paymentPresenter.view?.showTotalWithFee(0.0)
                        paymentPresenter.view?.setDiscountEnabled(false)
                    }
                }
            }
            // Hides the keyboard when the amount field loses focus.
            view.setOnFocusLost { hideKeyboard(true) }
        }
        requireViewById<KeyValueColumnView>(R.id.sumKeyValue).let { view ->
            KeyValueColumnView.setValueFromResource(view, R.string.payment_sum, formatWithCurrency(sum, "₽"))
            view.setShown(!isEditable)
        }
        isSumUpdating = false
    }

    override fun showCurrency(account: String) {
        requireViewById<KeyValueColumnView>(R.id.accountKeyValue).apply {
            KeyValueColumnView.setValueFromResource(this, R.string.payment_account, account)
            isVisible = false
        }
    }

    override fun showAccountNumber(payer: String) {
        requireViewById<KeyValueColumnView>(R.id.payerKeyValue).apply {
            KeyValueColumnView.setValueFromResource(this, R.string.payment_payer, payer)
            isVisible = false
        }
    }

    /**
     * The period row is clickable, with a chevron, only when isEditablePeriod is true. A click
     * opens the value picker only if the current form has a non-empty list of period values.
     * Otherwise the click does nothing.
     */
    override fun showServiceName(period: String) {
        val isEditablePeriod = arg.isEditablePeriod
        requireViewById<KeyValueColumnView>(R.id.periodKeyValue).isEnabled = isEditablePeriod
        // Period selection is offered only while the period can be edited
        val action: (() -> Unit)? = if (isEditablePeriod) {
            {
                with(presenter as PaymentPresenter<*>) {
                    selectedPayment?.form?.period?.values
                            ?.takeIf { it.isNotEmpty() }
                            ?.let { view?.showValues(it) }
                }
            }
        } else null
        requireViewById<KeyValueColumnView>(R.id.periodKeyValue).let { view ->
            KeyValueColumnView.setValueFromResource(view, R.string.payment_period, formatPeriod(requireActivity(), period),
                    hasChevron = isEditablePeriod, onClick = action)
        }
    }

    /**
     * All icons and the container are hidden first, so each call fully replaces the previous
     * state. A non-null list, even an empty one, shows the container. Only the keys "visa",
     * "mastercard" and "mir" show an icon. For example, ["visa", "other"] shows the container with
     * only the Visa icon.
     */
    override fun showHints(list: List<String>?) {
        val values = mapOf("visa" to requireViewById<ImageView>(R.id.cardVisaIV),
                "mastercard" to requireViewById<ImageView>(R.id.cardMasterCardIV),
                "mir" to requireViewById<ImageView>(R.id.cardMirIV))

        values.forEach { icon ->
            icon.value.visibility = View.GONE
        }

        requireViewById<LinearLayout>(R.id.containerPaymentCardsVG).visibility = View.GONE

        list?.let {
            requireViewById<LinearLayout>(R.id.containerPaymentCardsVG).setShown(true)
            it.forEach { key ->
                values[key]?.also { icon -> icon.isVisible = true }
            }
        }
    }

    /**
     * Builds picker items from the formatted periods and marks the item whose raw value equals the
     * form's current period. A picked item is mapped back to its value by comparing formatted
     * text, and the first match wins.
     */
    override fun showValues(values: List<ValueViewModel>) {
        val title = getString(R.string.title_selecting_payment_period)
        ArrayList<SelectingItemFragment.Value>(values.size).run {
            values.forEach { value ->
                add(SelectingItemFragment.Value(formatPeriod(requireContext(), value.value),
                        value.value == (presenter as PaymentPresenter<*>).selectedPayment?.form?.period?.value))
            }
            SelectingItemFragment.show(parentFragmentManager, SelectingItemFragment.Arg(title, this,
                    SelectingItemFragment.DisplayType.FLEX, theme = colorScheme)) { selected ->
                values.firstOrNull { t -> formatPeriod(requireContext(), t.value) == selected.text }?.also { value ->
                    with(presenter as PaymentPresenter<*>) {
                        // The new sum and surcharge are looked up in value.update by the form's
                        // current keys, and a missing key yields 0.0. For example, with update
                        // [("a", 100.0)], sum key "a", surcharge key "b" and commission 2, the
                        // results are sum 100, surcharge 0, commission 2.0 and total 102.0.
                        selectedPayment?.form?.also { form ->
                            val sum = form.sum.first to (value.update.firstOrNull { pay -> pay.first == form.sum.first }?.second ?: 0.0)
                            form.sum = sum
                            val balance = form.surcharge.first to (value.update.firstOrNull { pay -> pay.first == form.surcharge.first }?.second ?: 0.0)
                            form.surcharge = balance
                            form.period.value = value.value
                            // After the form is updated, every dependent row is refreshed through
                            // the view. showAmount rebinds the input under the isSumUpdating
                            // guard.
                            view?.showServiceName(form.period.value)
                            view?.showAmount(form.sum.second)
                            view?.showBalance(form.surcharge.second)
                            view?.showCommission(form.sum.second * form.commission / 100)
                            view?.showTotalWithFee((1 + form.commission / 100) * form.sum.second)
                            view?.setDiscountEnabled(
                                    (1 + form.commission / 100) * form.sum.second != 0.0 && form.showPayBtn)
                        }
                    }
                }
            }
        }
    }

    /**
     * Requires result.paymentLink to be non-null. The !! throws otherwise.
     */
    override fun showPaymentFailure(result: PaymentResult) {
        navigateToScreen(this, PaymentLinkFragment.PaymentScreen(PaymentLinkFragment.Arg(result.paymentLink!!, false)))
        // On a read-only screen, a back press is also dispatched after navigating.
        if (!arg.isEditable) {
            activity?.onBackPressed()
        }
    }

    /**
     * The value is always bound, and visibility depends only on isRequireDisplaySurcharge. The
     * same applies to commission and total below.
     */
    override fun showBalance(surcharge: Double) {
        requireViewById<KeyValueColumnView>(R.id.surchargeKeyValue).let { view ->
            KeyValueColumnView.setValueFromResource(view, R.string.payment_surcharge, surcharge.formatAmount())
            view.isVisible = arg.isRequireDisplaySurcharge
        }
    }

    override fun showCommission(commission: Double) {
        requireViewById<KeyValueColumnView>(R.id.commissionKeyValue).let { view ->
            KeyValueColumnView.setValueFromResource(view, R.string.payment_commission, commission.formatAmount())
            view.isVisible = arg.isRequireDisplayCommission
        }
    }

    /**
     * enable=true puts the email button into its progress state and makes it unclickable. false
     * restores its label and clickability.
     */
    override fun setActionsEnabled(enable: Boolean) {
        if (enable) {
            requireViewById<Button>(R.id.payment_send_email_button)
                    .showProgress {
                        progressColor = Color.WHITE
                    }
            requireViewById<Button>(R.id.payment_send_email_button).isClickable = false
        } else {
            requireViewById<Button>(R.id.payment_send_email_button).hideProgress(R.string.payment_send_message_email)
            requireViewById<Button>(R.id.payment_send_email_button).isClickable = true
        }
    }

    /**
     * While progress is shown, the pay button cannot be clicked. Hiding progress restores the pay
     * label.
     */
    override fun setProgress(progress: Boolean) {
        if (progress) {
            requireViewById<AppCompatButton>(R.id.payment_pay_button)
                    .showProgress { progressColor = Color.WHITE }
            requireViewById<AppCompatButton>(R.id.payment_pay_button).isClickable = false
        } else {
            requireViewById<AppCompatButton>(R.id.payment_pay_button).hideProgress(R.string.payment_pay)
            requireViewById<AppCompatButton>(R.id.payment_pay_button).isClickable = true
        }
    }

    /**
     * Applies the same enabled state to the inline pay button and to the provided pay view, if one
     * exists.
     */
    override fun setDiscountEnabled(enable: Boolean) {
        requireViewById<AppCompatButton>(R.id.payment_pay_button).isEnabled = enable
        payButtonProvider?.invoke()?.run {
            isEnabled = enable
        }
    }

    override fun showConfirmation(supportingInformation: SupportingInformation) {
        // ACTION_SENDTO with a "mailto:" URI limits the chooser to email apps. The organisation's
        // address, a subject and the personal account number in the body are prefilled.
        startActivity(Intent.createChooser(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).apply {
            putExtra(Intent.EXTRA_EMAIL, arrayOf(supportingInformation.emailOrganization))
            putExtra(Intent.EXTRA_SUBJECT, getString(R.string.payment_subject_online_payment))
            putExtra(Intent.EXTRA_TEXT, getString(R.string.payment_body_online_payment,
                    supportingInformation.numberPersonalAccount))
        }, "Email:"))
    }

    /**
     * Opens the acquiring screen for the URL. A read-only screen is also backed out of afterwards.
     */
    override fun showPaymentLink(url: String) {
        navigateToScreen(this, PaymentOwnAcquiringFragment.PaymentOwnAcquiringScreen(PaymentOwnAcquiringFragment.Arg(url, null, null, false)))
        if (!arg.isEditable) {
            activity?.onBackPressed()
        }
    }

    /**
     * The pay button is hidden first. The error view's retry hides that view and then runs
     * reloadAction. Without an error view, only a toast-style message is shown.
     */
    override fun showErrorInternetConnection() {
        updatePayButtonVisibility(false)
        val view = getErrorView()
        if (view != null) {
            view.setShown(true)
            view.showDisconnected {
                view.setShown(false)
                reloadAction()
            }
        } else {
            showMessage(message = R.string.internet_error)
        }
    }

    /**
     * Replaces the content with a warning message view and hides the pay button. A null message
     * becomes an empty string.
     */
    override fun showErrorMessage(message: String?) {
        requireViewById<RelativeLayout>(R.id.containerErrorVG)
                .setVisible(true)
        requireViewById<MessageView>(R.id.messageView).run {
            showMessage(message.orEmpty(), context.getString(R.string.warning),
                    "warning", this@PaymentFragment.colorScheme)
        }
        requireViewById<SwipeRefreshLayout>(R.id.payment_content_swipe_refresh)
                .setVisible(false)
        updatePayButtonVisibility(false)
    }

    override fun showTotalWithFee(total: Double) {
        requireViewById<KeyValueColumnView>(R.id.totalKeyValue).apply {
            KeyValueColumnView.setValueFromResource(this, R.string.payment_total, total.formatAmount())
            isVisible = arg.isRequireDisplayTotal
        }
    }

    /**
     * Pairs with attach in onActivityCreated, so the presenter holds no reference to a destroyed
     * view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        (presenter as BasePresenter<*>).detach()
    }

    companion object {
        const val INITIAL_VALUE = 0
    }

    /**
     * Themes the activity, the backgrounds, every key/value row and the pay buttons. The provided
     * pay view is themed only if it is a Button.
     */
    override fun onThemeApplied(colorScheme: ColorScheme) {
        super.onThemeApplied(colorScheme)
        activity?.applyTheme(colorScheme)
        applyThemeToBackground(requireViewById<RelativeLayout>(R.id.containerScreenVG), this.colorScheme)
        applyThemeToBackground(requireViewById<FrameLayout>(R.id.payment_container_pay_button), this.colorScheme)
        requireViewById<AppTopBarView>(R.id.appTopBarView).applyTheme(colorScheme)
        requireViewById<KeyInputColumnView>(R.id.editSumKeyValue).applyTheme(colorScheme)
        requireViewById<KeyValueColumnView>(R.id.sumKeyValue).applyTheme(colorScheme)
        requireViewById<KeyValueColumnView>(R.id.periodKeyValue).applyTheme(colorScheme)
        requireViewById<KeyValueColumnView>(R.id.totalKeyValue).applyTheme(colorScheme)
        requireViewById<KeyValueColumnView>(R.id.commissionKeyValue).applyTheme(colorScheme)
        requireViewById<KeyValueColumnView>(R.id.surchargeKeyValue).applyTheme(colorScheme)
        requireViewById<KeyValueColumnView>(R.id.accountKeyValue).applyTheme(colorScheme)
        requireViewById<KeyValueColumnView>(R.id.payerKeyValue).applyTheme(colorScheme)
        applyThemeToButton(requireViewById(R.id.payment_pay_button), colorScheme)
        payButtonProvider?.invoke()?.run {
            (this as? Button)?.run {
                applyThemeToButton(this, colorScheme)
            }
        }
    }
}
