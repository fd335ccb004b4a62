/*
 * Drives the splash screen's startup check: loads the current and target versions, combines them
 * into an UpdateState, and on success routes the view to the PIN screen or onboarding by the
 * stored PIN flag. loadInitialData builds the Rx chain and subscribes it through safeSubscribe,
 * with checkPinCode for success and onError for failure. onError turns a SessionException into an
 * update dialog, a login redirect or a plain error, and any other throwable into a connection
 * error or a plain error. The view may be null, so every view call is null-safe.
 */
package splash.pincode

import io.reactivex.functions.BiFunction
import app.appeals.IdentifiedFunction
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.meters.AccountPrefs
import app.meters.MeterStyles
import app.session.SessionException
import app.update.UpdateState
import app.update.Version
import app.usecase.ReceiptLoader
import app.usecase.ReceiptLoaderRetry
import app.usecase.VersionDataLoader
import app.usecase.VersionStatusChecker
import app.usecase.VersionStatusMapper
import app.usecase.VersionUseCase
import io.reactivex.Single
import sf.f_2
import sf.g_2
import sf.h_2
import tasks.UseCaseCall
import ui.base.BasePresenter

//данный класс предназначен для проверки состояния пинкода
class PinCodePresenter<V : PinCodeView>(
        val context: MeterStyles,
        val goToApplicationUseCase: VersionUseCase,
        val sharedPreferencesManager: AccountPrefs
) : BasePresenter<V>(), Presenter<V> {
    /**
     * The decision rests only on the stored PIN flag, not on any loaded data.
     */
    private fun checkPinCode() {
        if (sharedPreferencesManager.isPinEnabled()) {
            view?.goToPinScreen()
        } else {
            view?.goToOnboarding()
        }
    }

    /**
     * A SessionException is matched on its exact message first and on its code only when no
     * message matches. Any other throwable goes through substring matching against
     * networkErrorComponentsOfMessage.
     */
    private fun onError(throwable: Throwable) {
        if (throwable is SessionException) {
            val exceptionMsg = throwable.message
            when (exceptionMsg) {
                "version is out of date" -> {
                    // Critical update: the only button calls view.onCancel, so this dialog offers
                    // no way on to checkPinCode.
                    view?.showDialog(R.string.update_critical_version,
                            btnOk = BaseApp.instance.getString(R.string.ok),
                            okListener =  { dialog, which ->
                                view?.onCancel()
                                dialog.cancel()
                            })
                }
                "there is a newer version" -> {
                    // Recommended update: "not now" subscribes another chain built from the same
                    // use case with the same handlers, so success still reaches checkPinCode and a
                    // new failure comes back here. "Update now" calls onCancel, as in the critical
                    // case.
                    view?.showDialog(R.string.update_recommendation_version,
                            btnNegative = context.appContext.getString(R.string.update_not_now),
                            negativeListener =  { dialog, which ->
                                val usecase = goToApplicationUseCase
                                val loader = f_2(UseCaseCall(2, usecase), 1)
                                val loaded = g_2<Any, Any>(loader, IdentifiedFunction(VersionDataLoader(usecase), 20))
                                safeSubscribe(h_2(loaded, IdentifiedFunction(ReceiptLoader(usecase), 19)), this::checkPinCode, this::onError)
                                dialog.cancel()
                            },
                            btnOk = context.appContext.getString(R.string.update_now),
                            okListener =  { dialog, which ->
                                view?.onCancel()
                                dialog.cancel()
                            })
                }
                in arrayOf("Token not be empty", "User is not logged in", "rpc error: code = Unknown desc = Unexpected Organization-Id or Account-Id") -> {
                    // Reached when the message equals one of the three literals above, each
                    // meaning the session cannot be used.
                    view?.goToLoginScreen()
                }
                in SessionException.messages -> {
                    // Gives the same outcome for any message listed in SessionException.messages.
                    view?.goToLoginScreen()
                }
                else -> {
                    if (throwable.code == 401) {//статус код протухшей сесси
                        view?.goToLoginScreen()
                    } else {
                        // A null message is shown as the text "null", since toString is called on
                        // a nullable.
                        view?.showErrorMessage(throwable.message.toString())
                    }
                }
            }
        } else {
            val exceptionMsg = throwable.message.toString()
            // The first fragment found in the message, ignoring case, shows the connection error
            // and returns. With no match, control falls through to the raw message.
            for (networkMsg in networkErrorComponentsOfMessage) {
                if (exceptionMsg.contains(networkMsg, true)) {
                    view?.showErrorInternetConnection()
                    return
                }
            }
            view?.showErrorMessage(throwable.message.toString())
        }
    }

    override fun loadInitialData() {
        val usecase = goToApplicationUseCase
        val api = usecase.api
        val f = usecase.wrap(api.loadCurrent())
        val targetf = usecase.wrap(api.loadTarget())
        // Single.zip waits for both version loads before VersionStatusChecker runs. It fails as
        // soon as either load fails, and that error reaches onError.
        val observableCommon = Single.zip(f, targetf, BiFunction<Version, String, UpdateState>(VersionStatusChecker(usecase)))

        val observableTarget = g_2<UpdateState, Any>(observableCommon, IdentifiedFunction(VersionStatusMapper(usecase), 21))

        // The chain goes on through VersionStatusMapper and ReceiptLoaderRetry before it is
        // subscribed.
        safeSubscribe(h_2(observableTarget, IdentifiedFunction(ReceiptLoaderRetry(usecase), 22)), this::checkPinCode, this::onError)
    }
}
