/*
 * Read-only extension properties that look up parts of the credentials view by id, so the login
 * screen can theme and wire them without holding references.
 */
package app.selratra.ru.selratra.presentation.ui.activities.login

import android.widget.Button
import android.widget.TextView
import app.selratra.ru.selratra.kvs.R
import com.google.android.material.textfield.TextInputLayout
import ru.selratra.sdk.uikit.view.LoginCredentialsView
import ru.selratra.sdk.uikit.view.LogoV2View

/**
 * The parts of the credentials view that the login screen themes, looked up by their ids in
 * view_login_credentials.
 */
internal val LoginCredentialsView.loginInput: TextInputLayout
    get() = findViewById(R.id.loginTIL)

/**
 * Each read runs findViewById again and nothing is cached, so a caller that touches a view often
 * can keep the result.
 */
internal val LoginCredentialsView.passwordInput: TextInputLayout
    get() = findViewById(R.id.passwordTIL)

internal val LoginCredentialsView.loginButton: Button
    get() = findViewById(R.id.actionSingInB)

/** The platform logo; a tap on it opens the homepage. */
internal val LoginCredentialsView.platformLogoView: LogoV2View
    get() = findViewById(R.id.logoView)

/** The registration link, drawn in the accent colour. */
internal val LoginCredentialsView.accentTextView: TextView
    get() = findViewById(R.id.actionSingUpB)

/** The copyright label, drawn in the secondary text colour. */
internal val LoginCredentialsView.secondaryTextView: TextView
    get() = findViewById(R.id.copyrightLabelTV)

/** The password recovery link. */
internal val LoginCredentialsView.themedTextView: TextView
    get() = findViewById(R.id.recoveryTV)

/**
 * This is the same view as themedTextView under its role name. registrationView and homepageView
 * below likewise repeat accentTextView and platformLogoView, so either name reaches one and the
 * same view.
 */
internal val LoginCredentialsView.remindView: TextView
    get() = findViewById(R.id.recoveryTV)

internal val LoginCredentialsView.registrationView: TextView
    get() = findViewById(R.id.actionSingUpB)

internal val LoginCredentialsView.homepageView: LogoV2View
    get() = findViewById(R.id.logoView)
