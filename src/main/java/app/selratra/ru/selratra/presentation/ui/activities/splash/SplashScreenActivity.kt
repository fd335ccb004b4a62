/*
 * Splash screen that starts the app flow. It injects a presenter, attaches itself as the
 * PinCodeView and asks it to load initial data; the presenter then routes by calling
 * goToLoginScreen, goToPinScreen or goToOnboarding. The PIN dialog reports back through
 * PinCodeFragment.PinCodeCallback. Theme work runs in both onCreate and onResume, with
 * brand-dependent steps split into withBrand and withoutBrand blocks. The presenter is attached in
 * onCreate and detached in onDestroy.
 */
package app.selratra.ru.selratra.presentation.ui.activities.splash

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Pair
import android.widget.RelativeLayout
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.selratra.ru.selratra.presentation.ui.activities.login.LoginActivity
import app.selratra.ru.selratra.presentation.ui.activities.main.MainActivity
import ui.base.BaseMessageActivity
import brand.applyThemeMode
import brand.withBrand
import brand.withoutBrand
import imageload.AppHelper
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import app.model.Brand
import app.pincode.PinCodeFragment
import draberix.DrabeRixFragment
import ru.selratra.sdk.uikit.view.GlobalErrorView
import ru.selratra.sdk.uikit.view.LogoV1View
import splash.pincode.ClearBundleAction
import splash.pincode.FinishActivityAction
import splash.pincode.LogoDelayAction
import splash.pincode.PinCodeView
import splash.pincode.Presenter
import splash.pincode.ResultCallbackAction
import splash.pincode.ThemeApplier
import start.StartTheme
import theme.ColorScheme
import utils.ViewUtils
import android.app.ActivityOptions
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

class SplashScreenActivity : BaseMessageActivity(), PinCodeView, PinCodeFragment.PinCodeCallback {

    @Inject
    lateinit var presenter: Presenter<PinCodeView>

    /**
     * Returns null when the current layout has no globalErrorView.
     */
    override fun getGlobalErrorInternetConnectionView(): GlobalErrorView? =
        findViewById(R.id.globalErrorView)

    override fun getStartTheme(): StartTheme {
            // Calling this has a side effect: where no mode is stored yet, it stores theme mode 2
            // for KASSIR and 0 for every other brand or no brand, then returns the base value.
            withBrand { brand ->
                when (brand) {
                    Brand.KASSIR -> applyThemeMode(this@SplashScreenActivity, 2)
                    else -> applyThemeMode(this@SplashScreenActivity, 0)
                }
            }
            withoutBrand {
                applyThemeMode(this@SplashScreenActivity, 0)
            }
            return super.getStartTheme()
        }

    /**
     * Retrying after a connection error reruns the same initial load that onCreate starts.
     */
    override var onClickRepeatAfterInternetConnectionError: () -> Unit = {
        presenter.loadInitialData()
    }

    /**
     * Delegates to goToOnboarding, so reaching the main screen opens MainActivity and
     * finishes this activity.
     */
    override fun onPinVerified() {
        goToOnboarding()
    }

    override fun onCancel() {
        try {
            // Tries the store app's market URI first; if no activity can handle it, the catch
            // opens the same listing on the web.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (_: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        }

        finish()
    }

    override fun goToLoginScreen() {
        AppHelper.reset()

        sharedPreferencesManager.clear2()

        val intent = Intent(this, LoginActivity::class.java)

        // The bundle is held in a Ref so that ClearBundleAction can replace the element before
        // startActivity reads it below.
        val options = Ref.ObjectRef<Bundle?>()

        options.element = ActivityOptions.makeSceneTransitionAnimation(
                this, *findViewById<LogoV1View>(R.id.logoView).transitionViews.map {
            Pair.create(it.first, it.second)
        }.toTypedArray()
        ).toBundle()

        withBrand(ClearBundleAction(options))

        startActivity(intent, options.element)

        // Finishing is deferred: without a brand, LogoDelayAction gets the action with a delay of
        // 2000; with a brand, ResultCallbackAction gets it. This method never calls finish itself.
        val finishAction = FinishActivityAction(this)

        withoutBrand(LogoDelayAction(this, 2000, finishAction))

        withBrand(ResultCallbackAction(finishAction))
    }

    override fun goToPinScreen() {
        showDialog(DrabeRixFragment(colorScheme()))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        (application as BaseApp).component.inject(this)

        super.onCreate(savedInstanceState)

        setTheme(appThemeCurrent)

        setContentView(R.layout.activity_splash_screen)

        withBrand(ThemeApplier(this))

        // Attach comes before loadInitialData so the presenter has a view to call back into.
        presenter.attach(this)

        presenter.loadInitialData()

    }

    override fun onDestroy() {
        super.onDestroy()

        presenter.detach()
    }

    override fun onResume() {
        super.onResume()

        // Reapplies the theme and colors on every resume, not only at creation.
        setTheme(appThemeCurrent)

        useAppTheme(colorScheme())
    }

    override fun useAppTheme(theme: ColorScheme) {
        super.useAppTheme(theme)

        // Only unbranded builds recolor the views and the container background. The logo is themed
        // in every case, so the layout must contain logoView, since that lookup is not
        // null-checked.
        withoutBrand {
            ViewUtils.applyTheme(this, theme)

            findViewById<RelativeLayout>(R.id.containerScreenVG)?.apply {
                setBackgroundColor(theme.background(this@SplashScreenActivity))
            }
        }

        findViewById<LogoV1View>(R.id.logoView)
                .applyTheme(theme)
    }

    override fun showDialog(
        messageRes: Int,
        btnOk: String?,
        okListener: ((DialogInterface, Int) -> Unit)?,
        btnNegative: String?,
        negativeListener: ((DialogInterface, Int) -> Unit)?
    ) {
        // Skipped while finishing. Otherwise a non-cancelable dialog is built, each button is
        // added only when its label is non-null, and the dialog is kept in alertDialog.
        if (!isFinishing) {
            val builder = AlertDialog.Builder(this)
                .setMessage(messageRes)
                .setCancelable(false)
            btnOk?.let { builder.setPositiveButton(it, okListener) }
            btnNegative?.let { builder.setNegativeButton(it, negativeListener) }
            alertDialog = builder.show()
        }
    }

    override fun showErrorMessage(message: String) {
        showMessage(message = message)
    }

    override fun goToOnboarding() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

}
