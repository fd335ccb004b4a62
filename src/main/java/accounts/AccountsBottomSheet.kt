/*
 * Shows the user's personal accounts in a bottom sheet that opens fully expanded and lets them
 * pick one. Dependencies are injected on attach, and the presenter then drives the sheet through
 * the AccountsView callbacks. showState and showAccounts switch between the loading indicator, the
 * empty text and the list, while the error callbacks show either an inline GlobalErrorView or an
 * alert dialog. A row tap stores the account in selectedAccount and passes it to the presenter,
 * and closeAfterDelay later hands that account to the constructor's onClick and restarts
 * MainActivity. goToLoginScreen instead clears stored session data and opens LoginActivity.
 */
package accounts

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.selratra.ru.selratra.fcm.PushPresenter
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.selratra.ru.selratra.presentation.ui.activities.login.LoginActivity
import app.selratra.ru.selratra.presentation.ui.activities.main.MainActivity
import app.meters.AccountPrefs
import app.prefs.ItemIdStore
import account.model.PersonalAccountModel
import dialogs.showAlertDialog
import extensions.applyTheme
import extensions.setTextOrGone
import extensions.setVisible
import ru.selratra.sdk.uikit.view.GlobalErrorView
import imageload.AppHelper
import theme.ColorScheme
import theme.LightColors
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.io.Serializable

/**
 * The onClick lambda runs with the chosen account as its receiver, and only from closeAfterDelay,
 * not on the row tap itself.
 */
class AccountsBottomSheet(private val onClick: PersonalAccountModel.() -> Unit = {}) : BottomSheetDialogFragment(), AccountsView {
    // Serializable so it can travel in the fragment's arguments Bundle; without a theme it falls
    // back to LightColors.
    data class Arg(val theme: ColorScheme = LightColors()) : Serializable

    internal lateinit var pushPresenter: PushPresenter

    internal lateinit var presenter: AccountsPresenter

    // Cleared in closeAfterDelay whenever an account switch completes.
    internal lateinit var marketplaceSharedPreferencesManager: ItemIdStore
    // Cleared in goToLoginScreen together with the app session.
    internal lateinit var sharedPreferencesManager: AccountPrefs

    // Set by the adapter's click handler before presenter.selectAccount runs, so closeAfterDelay
    // can pass the same account to onClick; it stays null if no row was tapped, and then onClick
    // is skipped.
    private var selectedAccount: PersonalAccountModel? = null

    // Read on first use, so the Arg must already be stored under "arg_value" before onViewCreated
    // or any error or message callback touches it.
    private val arg: Arg by lazy {
        arguments?.getSerializable("arg_value") as Arg
    }

    // The view fields below are bound in onViewCreated; reading them earlier throws
    // UninitializedPropertyAccessException.
    lateinit var accountsList: RecyclerView

    lateinit var loadingProgressBar: ProgressBar
    lateinit var emptyTextView: TextView

    lateinit var badgeImageView: ImageView
    lateinit var titleTextView: TextView

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity().application as BaseApp).component.inject(this)
        presenter.attach(this)
        pushPresenter.attach(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching here pairs with the attach in onAttach, so the presenters stop calling back
        // into a destroyed fragment.
        presenter.detach()
        pushPresenter.detach()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cached GlobalErrorView belongs to the destroyed view hierarchy, so it is dropped to
        // make showErrorInternetConnection look it up again in the next view.
        errorViewCache.clear()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Without this the sheet would first appear at its peek height rather than fully open.
        dialog.setOnShowListener {
            (this.dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_accounts_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        titleTextView = view.findViewById(R.id.titleTV)
        badgeImageView = view.findViewById(R.id.badgeIV)

        accountsList = view.findViewById(R.id.listRV)
        // The adapter is created with the fragment, so the list keeps the same adapter and its
        // accounts across view rebuilds.
        accountsList.adapter = adapter
        accountsList.layoutManager = LinearLayoutManager(requireContext())

        loadingProgressBar = view.findViewById(R.id.loadingPB)
        emptyTextView = view.findViewById(R.id.emptyTV)

        val textPrimaryColor = arg.theme.textPrimary(requireContext())
        val strokeColor = arg.theme.stroke(requireContext())

        activity?.let {
            applyTheme(it, arg.theme)
        }

        dialog?.let { sheetDialog ->
            sheetDialog.setOnShowListener {
                (sheetDialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        badgeImageView.setColorFilter(strokeColor)
        titleTextView.setTextColor(textPrimaryColor)
        // The same call is repeated by retryAction after a connection error.
        presenter.onAccountsLoaded(null)
    }

    override fun goToLoginScreen() {
        // All steps run only while the fragment is attached to an activity; finishing that
        // activity keeps the back button from returning to it.
        activity?.let {
            pushPresenter.deviceRemovingSilent()
            AppHelper.clearSession()
            sharedPreferencesManager.clear2()
            startActivity(Intent(it, LoginActivity::class.java))
            it.finish()
        }
    }

    override fun closeAfterDelay() {
        marketplaceSharedPreferencesManager.clear()
        // The sheet is dismissed before onClick runs and before MainActivity is started.
        dismiss()
        selectedAccount?.onClick()

        activity?.let {
            startActivity(Intent(it, MainActivity::class.java))
            it.finish()
        }
    }

    private fun setContentVisibility(listVisible: Boolean = false,
                                     loadingVisible: Boolean = false,
                                     emptyVisible: Boolean = false) {
        // Every flag defaults to false, so each call shows at most one of the three views and
        // hides the others.
        accountsList.setVisible(listVisible)
        loadingProgressBar.setVisible(loadingVisible)
        emptyTextView.setVisible(emptyVisible)
    }

    override fun showState(state: Int) {
        // 1 - loading, 2 and 3 - nothing to show, 4 - accounts list
        when (state) {
            1 -> setContentVisibility(loadingVisible = true)
            2 -> setContentVisibility(emptyVisible = true)
            3 -> setContentVisibility(emptyVisible = true)
            4 -> setContentVisibility(listVisible = true)
        }
    }

    override fun showAccounts(accounts: List<PersonalAccountModel>) {
        setContentVisibility(listVisible = true)
        with(adapter) {
            this.accounts.clear()
            this.accounts.addAll(accounts)
            // The new list may be longer or shorter than the old one, so every row is redrawn.
            notifyDataSetChanged()
        }
    }

    override fun showErrorInternetConnection() {
        // The view is looked up once per view hierarchy and then served from errorViewCache until
        // onDestroyView clears it.
        var cachedView: View? = errorViewCache[R.id.globalErrorView]
        if (cachedView == null) {
            cachedView = view?.findViewById(R.id.globalErrorView)
            if (cachedView != null) {
                errorViewCache[R.id.globalErrorView] = cachedView
            }
        }
        val errorView = cachedView as GlobalErrorView?

        if (errorView != null) {
            errorView.applyTheme(arg.theme)
            errorView.setVisible(true)

            // Retrying hides the error view first and then asks the presenter to load again.
            errorView.showDisconnected {
                errorView.setVisible(false)
                retryAction.invoke()
            }
        } else {
            showMessage(message = R.string.internet_error)
        }
    }

    override fun showMessage(title: String?, message: String, negativeButtonText: String,
                             negativeAction: ((DialogInterface, Int) -> Unit)?, positiveButtonText: String?,
                             positiveAction: ((DialogInterface, Int) -> Unit)?, cancelable: Boolean,
                             onDismiss: ((DialogInterface) -> Unit)?) {
        // Nothing is shown once the fragment has no context. Null callbacks become no-op lambdas,
        // an empty negativeButtonText is passed on as null, and a null positiveButtonText becomes
        // the clear_ok string.
        context?.let { ctx ->
            showAlertDialog(
                    ctx,
                    title,
                    message,
                    arg.theme,
                    cancelable,
                    onDismiss ?: {},
                    if (negativeButtonText.isEmpty()) null else negativeButtonText,
                    negativeAction ?: { _, _ -> },
                    null,
                    null,
                    positiveButtonText ?: getString(R.string.clear_ok),
                    positiveAction ?: { _, _ -> }
            )
        }
    }

    override fun showMessage(title: String?, message: Int, negativeButtonText: String,
                             negativeAction: ((DialogInterface, Int) -> Unit)?, positiveButtonText: String?,
                             positiveAction: ((DialogInterface, Int) -> Unit)?, cancelable: Boolean,
                             onDismiss: ((DialogInterface) -> Unit)?) {
        // Resolves the string resource and delegates to the String overload, so both overloads
        // apply the same defaults.
        showMessage(title, getString(message), negativeButtonText, negativeAction,
                positiveButtonText, positiveAction, cancelable, onDismiss)
    }

    // Maps a view id to its found view; only R.id.globalErrorView is stored.
    private val errorViewCache = mutableMapOf<Int, View>()

    private val adapter = AccountsAdapter { account ->
        selectedAccount = account
        presenter.selectAccount(account)
    }

    // Declared as a property so the retry lambda given to showDisconnected always calls the same
    // presenter entry point.
    private val retryAction = {
        presenter.onAccountsLoaded(null)
    }

    inner class AccountsAdapter(val onClick: (PersonalAccountModel) -> Unit) : RecyclerView.Adapter<AccountsAdapter.AccountViewHolder>() {

        /**
         * Filled only by showAccounts, which replaces its whole content; an empty list gives zero
         * rows.
         */
        val accounts: MutableList<PersonalAccountModel> = mutableListOf()

        override fun getItemCount(): Int = accounts.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountViewHolder {
            return AccountViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_account, parent, false)
            )
        }

        override fun onBindViewHolder(holder: AccountViewHolder, position: Int) {
            val item = accounts[position]
            holder.titleTextView.text = item.address
            holder.descriptionTextView.text = holder.itemView.context.getString(R.string.account_number_formatted, item.account)
            holder.description2TextView.setTextOrGone(item.organization)
            // The listener is set on every bind because recycled holders would otherwise keep the
            // previous item.
            holder.itemView.setOnClickListener { onClick(item) }

            // Both branches set a colour so a recycled holder never keeps an old highlight; with
            // three accounts where only the second has isSelected, row 1 gets pressedLine and rows
            // 0 and 2 get transparent.
            val containerBackground = if (item.isSelected) {
                arg.theme.pressedLine(requireContext())
            } else {
                ContextCompat.getColor(holder.itemView.context, android.R.color.transparent)
            }

            holder.containerView.setBackgroundColor(containerBackground)

            val theme = arg.theme
            val context = requireContext()

            val textPrimaryColor = theme.textPrimary(context)
            val textSecondaryColor = theme.textSecondary(context)

            holder.titleTextView.setTextColor(textPrimaryColor)
            holder.descriptionTextView.setTextColor(textSecondaryColor)
            holder.description2TextView.setTextColor(textSecondaryColor)
        }

        /**
         * Looks up the row's views once per holder, so binding does not search the layout again.
         */
        inner class AccountViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val containerView: ViewGroup = itemView.findViewById(R.id.containerAccountVG)
            val titleTextView: TextView = itemView.findViewById(R.id.titleTV)
            val descriptionTextView: TextView = itemView.findViewById(R.id.descriptionTV)
            val description2TextView: TextView = itemView.findViewById(R.id.description2TV)
        }
    }
}
