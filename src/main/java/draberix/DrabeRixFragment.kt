/*
 * Shows a PIN-code screen as a dialog and offers biometric unlock alongside it. Dependencies are
 * injected in onAttach, so the injected fields must not be read before that. setupViews attaches
 * the biometric and push presenters to this view, colours the root views found through an id-keyed
 * view cache, and posts onFingerprintReset so the prompt is built once the view exists. Colour and
 * drawable getters choose resources by checking whether selratraTheme is LightColors or
 * DarkColors. onDestroy detaches both presenters.
 */
package draberix

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.selratra.ru.selratra.fcm.PushPresenter
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.meters.AccountPrefs
import app.pincode.PinCodeFragment
import pincode.BiometricAuthCallback
import pincode.BiometricPresenter
import pincode.BiometricView
import javax.inject.Inject
import listeners.ClickDispatcher
import theme.ColorScheme
import theme.DarkColors
import theme.LightColors

class DrabeRixFragment @JvmOverloads constructor(
    val selratraTheme: ColorScheme = LightColors()
) : PinCodeFragment(), BiometricView {

    /**
     * Supplies the FINGER_STATE flag and is handed to PinCodeModel; LoginRedirectHandler calls
     * clear2 on it.
     */
    @Inject
    lateinit var sharedPreferencesManager: AccountPrefs

    /**
     * Holds the BiometricPrompt built in onFingerprintReset; attached in setupViews and detached
     * in onDestroy.
     */
    @Inject
    lateinit var fingerprintPresenter: BiometricPresenter

    /**
     * Attached and detached together with the fingerprint presenter; goToLoginScreen calls
     * deviceRemovingSilent on it.
     */
    @Inject
    lateinit var pushPresenter: PushPresenter

    /**
     * Public so other code can set it; onDestroy dismisses it if one is set.
     */
    @JvmField var alertDialog: AlertDialog? = null
    /**
     * Maps view ids to views that getCachedView has found; emptied in onDestroyView so views from
     * a destroyed layout are not kept.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Passes the injected prefs, so this must only be called after onAttach.
     */
    override fun createPinCodeModel(): PinCodeModel = PinCodeModel(sharedPreferencesManager)

    /**
     * Back press finishes the host activity instead of the dialog's default cancel; if the
     * fragment has no activity by then, nothing happens.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(requireActivity(), theme) {
            override fun onBackPressed() {
                activity?.finish()
            }
        }
    }

    /**
     * requireActivity needs the attached host, so injection has to come after super.onAttach.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity().application as BaseApp).appComponent.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment framework adds the returned view itself.
        return inflater.inflate(R.layout.fragment_pin_code_protection, container, false)
    }

    /**
     * True only when biometrics are usable and the stored FINGER_STATE flag is set. The flag is
     * read inside onAvailable, so it counts only if that callback runs before
     * checkBiometricAvailability returns. Otherwise, and when the key is missing, the result is
     * false.
     */
    override fun isFingerprintAvailable(): Boolean {
        var isFinger = false
        BiometricPresenter.checkBiometricAvailability(
            fingerprintPresenter,
            onAvailable = {
                isFinger = sharedPreferencesManager.prefs.value.getBoolean(
                    "FINGER_STATE",
                    false
                )
            },
        )
        return isFinger
    }

    override fun onAuthError() {
    }

    /**
     * Detaching stops presenter callbacks from reaching a destroyed fragment; any dialog still set
     * is then dismissed.
     */
    override fun onDestroy() {
        super.onDestroy()
        fingerprintPresenter.detach()
        pushPresenter.detach()
        if (alertDialog != null) {
            alertDialog!!.dismiss()
        }
    }

    /**
     * Cached views belong to the layout being torn down, so the cache is emptied with it;
     * getCachedView fills it again from the next view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * When biometrics are available, builds a new BiometricPrompt tied to this fragment, with
     * callbacks run on the main thread, and stores it on the presenter. It then starts
     * authentication limited to strong biometrics. The title is fingerprint_title formatted with
     * the app name. A negative button text is needed because device credentials are not allowed.
     * If biometrics are unavailable, nothing happens.
     */
    override fun onFingerprintReset() {
        BiometricPresenter.checkBiometricAvailability(
            fingerprintPresenter,
            onAvailable = {
                val executor = ContextCompat.getMainExecutor(requireContext())
                fingerprintPresenter.biometricPrompt = BiometricPrompt(
                    this@DrabeRixFragment,
                    executor,
                    BiometricAuthCallback(fingerprintPresenter)
                )
                val appName = BaseApp.instance.getString(R.string.app_name)
                val title = BaseApp.instance.getString(R.string.fingerprint_title, appName)
                BaseApp.instance.getString(R.string.fingerprint_retry)
                val negativeText = BaseApp.instance.getString(R.string.fingerprint_cancel)
                val promptInfo = BiometricPrompt.PromptInfo.Builder()
                    .setTitle(title)
                    .setNegativeButtonText(negativeText)
                    .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG)
                    .build()
                fingerprintPresenter.biometricPrompt?.authenticate(promptInfo)
            })

    }


    /**
     * The forgotTextView tap becomes a ClickDispatcher call with code 14 and this fragment; no
     * view is passed to onClick.
     */
    private fun onForgotClick() {
        ClickDispatcher(14, this).onClick(null)
    }

    /**
     * Same for both themes, unlike the key, icon and dot getters below.
     */
    override fun getRootBackgroundRes(): Int = R.color.color_main_background_light

    override fun getStatusColorRes(): Int = R.color.colorPinText

    /**
     * Text and icon colours test for LightColors, while the dots test for DarkColors. A scheme
     * that is neither therefore gets the dark text and icon colours but the light dots.
     */
    override fun getKeyTextColorRes(): Int =
        if (selratraTheme is LightColors) R.color.colorDesignSystemTextPrimary else R.color.colorDesignSystemTextPrimaryDark

    /**
     * Keys draw no background of their own.
     */
    override fun getKeyBackgroundRes(): Int {
        return android.R.color.transparent
    }

    override fun getButtonBackgroundRes(): Int {
        return R.drawable.background_white_click_button_keyboard_clear
    }

    override fun getIconTintRes(): Int
    {
        return if (selratraTheme is LightColors) R.color.colorDesignSystemIconDefault else R.color.colorDesignSystemIconDefaultDark
    }

    override fun getDotEmptyRes(): Int
    {
        return if (selratraTheme is DarkColors) R.drawable.ic_pin_dark else R.drawable.ic_pin
    }

    override fun getDotFilledRes(): Int
    {
        return if (selratraTheme is DarkColors) R.drawable.ic_pin_filled_dark else R.drawable.ic_pin_filled
    }

    /**
     * super runs first so the base class sets up its views before the lookups below. Each cast
     * assumes the layout has that id with that view type; a missing id returns null, and the cast
     * then throws.
     */
    override fun setupViews(savedInstanceState: Bundle?)
    {
        super.setupViews(savedInstanceState)
        fingerprintPresenter.attach(this)
        pushPresenter.attach(this)
        getCachedView(R.id.forgotTextView).also { view ->
            (view as TextView).setOnClickListener { onForgotClick() }
        }
        // The same scheme background goes on both the scroll container and the constraint layout.
        val background = selratraTheme.background(requireContext())
        getCachedView(R.id.containerScreenVG).also { scrollView ->
            (scrollView as ScrollView).setBackgroundColor(background)
        }
        getCachedView(R.id.rootConstraintLayout).also { constr ->
            (constr as ConstraintLayout).setBackgroundColor(background)
        }
        getCachedView(R.id.pinCodeStatusTextView).also { pinStatus ->
            (pinStatus as TextView).setTextColor(selratraTheme.textPrimary(requireContext()))
        }
        // post defers the prompt until after the current main-thread work and is skipped if the
        // view is already gone.
        view?.post { onFingerprintReset() }
    }

    /**
     * Biometric success goes straight to onPinAccepted.
     */
    override fun onAuthSuccess() {
        onPinAccepted()
    }

    override fun showErrorInternetConnection() {
    }

    override fun goToLoginScreen() {
        activity
        pushPresenter.deviceRemovingSilent()
    }

    override fun showMessage(
        message: String?,
        titleRes: Int,
        negativeButtonText: String,
        negativeListener: ((DialogInterface, Int) -> Unit)?,
        positiveButton: String?,
        positiveListener: ((DialogInterface, Int) -> Unit)?,
        isCancelable: Boolean,
        isCancel: ((DialogInterface) -> Unit)?
    ) {

    }

    override fun showMessage(
        message: String?,
        title: String,
        negativeButtonText: String,
        negativeListener: ((DialogInterface, Int) -> Unit)?,
        positiveButton: String?,
        positiveListener: ((DialogInterface, Int) -> Unit)?,
        isCancelable: Boolean,
        isCancel: ((DialogInterface) -> Unit)?
    ) {

    }

    /**
     * Returns a cached view if there is one, otherwise searches the current view. Only non-null
     * results are cached, so a missing id is searched for again next time. Returns null before
     * onCreateView and after the view is destroyed.
     */
    override fun getCachedView(resId: Int): View? {
        return viewCache[resId] ?: view?.findViewById<View?>(resId)?.also { viewCache[resId] = it }
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
