/*
 * Shows a non-cancelable dialog that lists personal accounts and lets the user pick one. The
 * fragment is a passive view: onActivityCreated sets up the list adapter with a click handler,
 * attaches the presenter and gives it any accounts passed in the arguments. The presenter then
 * drives the dialog back through showState, showAccounts and closeAfterDelay. The presenter is
 * injected in onAttach, which runs before onActivityCreated uses it, and is detached in
 * onDestroyView. After an account is linked, the dialog notifies a ResultListener found on the
 * parent fragment or the host context and dismisses itself.
 */
package accounts

import account.model.PersonalAccountModel
import accounts2.AccountsAdapter
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import javax.inject.Inject
import ui.base.BaseDialogFragment

class AccountsFragment : BaseDialogFragment(), AccountsView {

    companion object {
        const val DEFAULT_STATE = 0
    }

    /**
     * Notified after an account has been linked, right before the dialog tries to dismiss itself.
     */
    interface ResultListener {
        fun onResult()
    }

    @Inject
    lateinit var presenter: AccountsPresenter

    var listener: ResultListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        (requireActivity().application as BaseApp).component.inject(this)

        // A parent fragment that implements the listener takes precedence over the host context;
        // if neither implements it, listener stays null and no result is delivered.
        if (parentFragment is ResultListener) {
            listener = parentFragment as ResultListener
        } else if (context is ResultListener) {
            listener = context
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Back presses and outside taps do not close the dialog, so it closes only through the
        // close button or after a successful link.
        isCancelable = false
        requireDialog().window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        requireView().findViewById<ImageView>(R.id.closeButton).setOnClickListener {
            dismiss()
        }
        val accountsRecyclerView = requireView().findViewById<RecyclerView>(R.id.accountsRecyclerView)
        accountsRecyclerView.setHasFixedSize(true)
        accountsRecyclerView.layoutManager = LinearLayoutManager(accountsRecyclerView.context)
        // Change animations are turned off, so rows redraw in place when the list is rebuilt with
        // new loading or selected flags. The cast expects the default animator, which is a
        // SimpleItemAnimator.
        val animator = accountsRecyclerView.itemAnimator
        (animator as SimpleItemAnimator).supportsChangeAnimations = false
        accountsRecyclerView.adapter = AccountsAdapter(AccountClickHandler(this))

        presenter.attach(this)

        val args = arguments

        // Accounts passed under ACCOUNTS are used as they are. When the argument is absent the
        // list is null, and the presenter fetches the accounts from the repository instead.
        @Suppress("UNCHECKED_CAST") val accounts = args?.getParcelableArray("ACCOUNTS")?.toList() as List<PersonalAccountModel>?

        presenter.onAccountsLoaded(accounts)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_accounts, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the attach call in onActivityCreated, so each new view attaches again.
        presenter.detach()
    }

    /**
     * Each state shows at most one of the list, the progress bar and the empty text; the error
     * state hides all three.
     */
    override fun showState(state: Int) {
        when (state) {
            DefaultAccountPresenter.STATE_LOADING -> {
                requireView().findViewById<RecyclerView>(R.id.accountsRecyclerView).visibility = View.GONE
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.emptyDataTextView).visibility = View.GONE
            }
            DefaultAccountPresenter.STATE_ERROR -> {
                requireView().findViewById<RecyclerView>(R.id.accountsRecyclerView).visibility = View.GONE
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.emptyDataTextView).visibility = View.GONE
            }
            DefaultAccountPresenter.STATE_EMPTY -> {
                requireView().findViewById<RecyclerView>(R.id.accountsRecyclerView).visibility = View.GONE
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.emptyDataTextView).visibility = View.VISIBLE
            }
            DefaultAccountPresenter.STATE_DATA -> {
                requireView().findViewById<RecyclerView>(R.id.accountsRecyclerView).visibility = View.VISIBLE
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.emptyDataTextView).visibility = View.GONE
            }
        }
    }

    /**
     * The listener is read when the delayed action runs, not when it is posted. The listener is
     * notified even when the fragment is no longer resumed, but dismissal is skipped in that case.
     */
    override fun closeAfterDelay() {
        val closeAction: () -> Unit = {
            val listener = listener

            listener?.onResult()

            if (isResumed) {
                dismiss()
            }
        }
        // Handler() uses the calling thread's looper, so the action runs on that thread about 100
        // ms later.
        Handler().postDelayed(closeAction, 100)
    }

    /**
     * The cast holds because onActivityCreated installs an AccountsAdapter on this list.
     */
    override fun showAccounts(accounts: List<PersonalAccountModel>) {
        (requireView().findViewById<RecyclerView>(R.id.accountsRecyclerView).adapter as AccountsAdapter).setItems(accounts)
    }
}
