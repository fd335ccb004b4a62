/*
 * Base dialog fragment for BaseView screens that shows alert dialogs through ViewUtils and can
 * send the user back to login. The most recent dialog is kept in alertDialog so that onPause can
 * close it. The Int-message showMessage resolves the string resource and passes it to the String
 * variant. That variant builds the dialog only while the host activity exists and is not
 * finishing.
 */
package ui.base

import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.ui.activities.login.LoginActivity
import app.meters.AccountPrefs
import imageload.AppHelper
import imageload.ViewUtils

abstract class BaseDialogFragment : DialogFragment(), BaseView {
    /**
     * Must be assigned before goToLoginScreen runs, because reading an unset lateinit property
     * throws.
     */
    lateinit var sharedPreferencesManager: AccountPrefs

    /**
     * Holds only the latest dialog from showMessage; an earlier dialog is no longer referenced
     * here, so onPause closes just the latest one.
     */
    protected var alertDialog: AlertDialog? = null

    /**
     * Dismisses the dialog, as the click dispatcher asks for it; with [allowStateLoss] also after
     * the state was saved.
     */
    fun z2(allowStateLoss: Boolean, fromOnDismiss: Boolean) {
        if (allowStateLoss) dismissAllowingStateLoss() else dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    final override fun onPause() {
        super.onPause()
        // Closes the alert together with the paused screen; when no dialog was ever shown, the
        // null check skips the call.
        alertDialog?.dismiss()
    }

    final override fun onResume() {
        super.onResume()
    }

    final override fun goToLoginScreen() {
        activity
        // Clears app-wide user data, then the account preferences, and only after that starts the
        // login screen.
        AppHelper.clearUserData()
        sharedPreferencesManager.clear2()
        val intent = Intent(requireContext(), LoginActivity::class.java)
        startActivity(intent)
        val activity = activity
        // Finishing the host activity takes it off the back stack, so Back from login does not
        // return to it.
        activity?.finish()
    }

    final override fun showErrorInternetConnection() {
        showMessage(message = R.string.internet_error)
    }

    final override fun showMessage(
        title: String?,
        message: String,
        negativeButtonText: String,
        negativeClick: ((DialogInterface, Int) -> Unit)?,
        positiveButtonText: String?,
        positiveClick: ((DialogInterface, Int) -> Unit)?,
        cancelable: Boolean,
        onDismiss: ((DialogInterface) -> Unit)?
    ) {
        // Without a live, non-finishing activity nothing is shown and alertDialog keeps its
        // previous value.
        if (activity != null && !activity!!.isFinishing) {
            alertDialog = ViewUtils.showAlertDialog(
                context!!,
                title,
                message,
                negativeButtonText,
                negativeClick,
                positiveButtonText,
                positiveClick,
                cancelable,
                onDismiss
            )
        }
    }

    final override fun showMessage(
        title: String?,
        message: Int,
        negativeButtonText: String,
        negativeClick: ((DialogInterface, Int) -> Unit)?,
        positiveButtonText: String?,
        positiveClick: ((DialogInterface, Int) -> Unit)?,
        cancelable: Boolean,
        onDismiss: ((DialogInterface) -> Unit)?
    ) {
        // getString turns the resource id, for example R.string.internet_error, into text before
        // delegating.
        showMessage(
            title,
            getString(message),
            negativeButtonText,
            negativeClick,
            positiveButtonText,
            positiveClick,
            cancelable,
            onDismiss
        )
    }
}
