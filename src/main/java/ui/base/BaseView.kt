/*
 * Declares what a presenter can ask a screen to do: show a dialog whose message is a resource id
 * or text, show the connection error, or go to login. The defaults let callers pass only a
 * message, as BasePresenter does with a null title.
 */
package ui.base

import android.content.DialogInterface

/**
 * Base interface for all MVP views.
 */
interface BaseView {
    fun showMessage(
        title: String? = null,
        message: Int,
        negativeButtonText: String = "",
        negativeButtonClick: ((DialogInterface, Int) -> Unit)? = null,
        positiveButtonText: String? = null,
        positiveButtonClick: ((DialogInterface, Int) -> Unit)? = null,
        cancelable: Boolean = true,
        onDismiss: ((DialogInterface) -> Unit)? = null
    )

    fun showMessage(
        title: String? = null,
        message: String,
        negativeButtonText: String = "",
        negativeButtonClick: ((DialogInterface, Int) -> Unit)? = null,
        positiveButtonText: String? = null,
        positiveButtonClick: ((DialogInterface, Int) -> Unit)? = null,
        cancelable: Boolean = true,
        onDismiss: ((DialogInterface) -> Unit)? = null
    )

    fun showErrorInternetConnection()
    fun goToLoginScreen()
}
