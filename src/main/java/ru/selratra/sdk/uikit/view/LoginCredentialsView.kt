/*
 * Builds a login form with a logo, login and password fields, and sign-in, sign-up and recovery
 * actions. Taps are forwarded to replaceable callback properties that default to no-ops. The host
 * reports problems through setErrorForLogin and setErrorForPassword, and any text change in either
 * field clears both errors. Shortly after construction, the form assigns transition names to the
 * logo's views.
 */
package ru.selratra.sdk.uikit.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.selratra.ru.selratra.kvs.R
import com.google.android.material.textfield.TextInputLayout
import utils.onTextChanged

class LoginCredentialsView(
    context: Context, attrs: AttributeSet?
) : LinearLayout(context, attrs, DEFAULT_STYLE) {

    init {
        // Runs first so the findViewById lookups below find the inflated children.
        LayoutInflater.from(context).inflate(R.layout.view_login_credentials, this, true)
    }

    private val containerLogoLL: ViewGroup = findViewById(R.id.containerLogoLL)
    private val logoView: LogoV2View = findViewById(R.id.logoView)
    private val containerInputsLL: ViewGroup = findViewById(R.id.containerInputsLL)
    private val loginTIL: TextInputLayout = findViewById(R.id.loginTIL)
    private val passwordTIL: TextInputLayout = findViewById(R.id.passwordTIL)
    private val actionSingInB: Button = findViewById(R.id.actionSingInB)
    private val actionSingUpB: TextView = findViewById(R.id.actionSingUpB)
    private val recoveryTV: TextView = findViewById(R.id.recoveryTV)
    private val copyrightLabelTV: TextView = findViewById(R.id.copyrightLabelTV)

    var onClickLogin: ((login: String, password: String) -> Unit) = { _, _ -> }
    var onClickPasswordRecovery: (() -> Unit) = {}
    var onClickRegistration: (() -> Unit) = {}
    var onClickPlatformLogo: (() -> Unit) = {}

    /**
     * Clears the errors on both fields at once, so an edit in either field removes both messages.
     */
    private val errorClearer: () -> Unit = {
        loginTIL.error = null
        passwordTIL.error = null
    }
    /**
     * Declared after loginTIL and passwordTIL because initializers run in order; referencing them
     * earlier would read unset fields.
     */
    var inputs: List<TextInputLayout> = listOf(loginTIL, passwordTIL)

    init {
        inputs.forEach { it.editText?.onTextChanged { errorClearer() } }
        actionSingInB.setOnClickListener {
            // A field without an EditText yields an empty string rather than null, so the callback
            // always receives two strings.
            onClickLogin(
                loginTIL.editText?.text?.toString().orEmpty(),
                passwordTIL.editText?.text?.toString().orEmpty()
            )
        }
        actionSingUpB.setOnClickListener { onClickRegistration() }
        recoveryTV.setOnClickListener { onClickPasswordRecovery() }
        logoView.setOnClickListener { onClickPlatformLogo() }
        // Runs on the view's message queue 300 ms after construction and sets each logo view's
        // transitionName from transitionViews; for example, logoIV gets "logoIV".
        postDelayed({
                logoView.transitionViews.forEach {
                pair ->
                        pair.first.transitionName = pair.second
                }
        }, 300)
    }

    fun setErrorForLogin(error: String) {
        loginTIL.error = error
    }

    fun setErrorForPassword(error: String) {
        passwordTIL.error = error
    }

    companion object {
        const val DEFAULT_STYLE = 0
    }
}
