package dispatch

import android.content.ClipData
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.InputContentInfo
import androidx.core.os.bundleOf
import androidx.core.view.ContentInfoCompat
import androidx.core.view.ViewCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.selratra.ru.selratra.fcm.PushPresenter
import app.apartment.ApartmentFragment
import app.apartment.ApartmentListLoadedHandler
import app.apartment.ApartmentPresenterErrorHandler
import app.apartment2.ApartmentInformation
import app.appeals.presentation.AppealDetailsFragment
import appealdetails.ReloadAppealAction
import app.appeals.create.AppealCreateEditFragment
import app.appeals.create.AppealLoadErrorCallback
import app.appeals.create.AppealLoadedCallback
import appealedit.AppealMapFunction
import appealmodel.Appeal
import appeals2.AppealsErrorLambda
import appeals.AppealsFragment
import appeals2.AppealsLoadedLambda
import appeals2.MapAppealsFunction
import category.CategoryFragment
import app.ui.listener.DetailsCategoryFragment
import common.SupportInfo
import common.TaskQueue
import counters.CountersFragment
import counters.LoadCountersTask
import data.CacheStore
import data.SupportInfoRepository
import app.paging.DocsListFragment
import evmerix.DocumentsFragment
import app.session.SessionException
import form.ui.fields.DateFieldHolder
import functions.ActionRunner
import functions.FunctionAdapter
import house2.HouseFragment
import house2.HouseListSuccessAction
import house2.HouseLoadErrorHandler
import organization.OrganizationInformation
import changepassword.ChangePasswordFragment
import receipts.ReceiptsFragment
import requests.details.DetailsRequestFragment
import requests.details.RequestDetailsLoadedAction
import requestdetails.RequestMapFunction
import requests.details.StatusErrorAction
import fragments.requests.create_edit.RequestCreateEditFragment
import requestedit.RequestErrorAction
import requestedit.RequestSavedAction
import app.requests.main.ErrorStateHandler
import app.requests.main.LoadedStateHandler
import app.requests.main.RequestsFragment
import requests.RequestsHostFragment
import requests.RequestsMapFunction
import ru.selratra.sdk.uikit.thememanager.ui.ThemeToolbarFragment
import tabs.TabsFragment
import app.update.UpdateState
import app.usecase.SessionUseCase
import java.util.Calendar

/**
 * Shared callback implementation: [kind] selects which behaviour runs on [target].
 */
class  ActionDispatcher (val kind: Int, val target: Any?) : InputConnectionCompat.OnCommitContentListener,
    kf.a_2<Any, Any, Any>, kf.b_2<Boolean>, hf.m, xb.c_2<String>, ik.b_2,
    fa.c_2<androidx.fragment.app.r_2, ThemeToolbarFragment>, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Kind 3 builds SupportInfo from the organization and apartment fields. Every other kind
     * delegates to target as a two-argument function, and a result that is not an UpdateState
     * fails the cast.
     */
    override fun a(organizationInformation: Any, apartmentInformation: Any): Any {
        return when(kind){
            3 -> {
                val repository = target as SupportInfoRepository
                val organization = organizationInformation as OrganizationInformation
                val apartment = apartmentInformation as ApartmentInformation
                // The organization name and the account are matched by exact title text, not by
                // key. The first matching field wins, and a missing field gives an empty string.
                val organizationName = organization.fields()
                    .firstOrNull { it.title() == "\u041a\u0440\u0430\u0442\u043a\u043e\u0435 \u043d\u0430\u0437\u0432\u0430\u043d\u0438\u0435 \u043e\u0440\u0433\u0430\u043d\u0438\u0437\u0430\u0446\u0438\u0438" }
                    ?.value() ?: ""
                // The email is matched by key, and a fixed fallback address is used when no field
                // has key "email".
                val email = organization.fields()
                    .firstOrNull { it.key() == "email" }
                    ?.value() ?: "sales@mail.example"
                val account = apartment.fields()
                    .firstOrNull { it.title() == "\u041b\u0438\u0446\u0435\u0432\u043e\u0439 \u0441\u0447\u0435\u0442" }
                    ?.value() ?: ""
                SupportInfo(Build.VERSION.SDK_INT, Build.MODEL, account, repository.appInfo.version(), organizationName, email)
            }
            else -> (target as Function2<Any, Any, Any>).invoke(organizationInformation, apartmentInformation) as UpdateState
        }
    }

    /**
     * The checks run in order: an empty token is reported before any user or account check. Both
     * failures use code -1, and success passes true.
     */
    override fun b(callback: sf.a_2.a_3<Boolean>) {
        val session = (target as SessionUseCase).session

        when{
            // token is empty
            session.token().isEmpty() -> callback.a(SessionException("Token not be empty" , -1))
            // session object exists but not filled
            session.userId().isEmpty() || session.accountId().isEmpty() -> callback.a(SessionException("User is not logged in" , -1))
            // session object is actual
            else -> callback.b(true)
        }
    }

    /**
     * Kind 2 clears the cache. Any other kind treats target as a no-argument function.
     */
    override fun run() {
        when(kind){
            2 -> (target as CacheStore).clear()
            else -> ActionRunner.run(target as Function0<*>)
        }
    }

    /**
     * Kind selects which fragment target must be. A mismatched target fails its cast.
     */
    override fun onRefresh() {
        when(kind){
            10 -> {
                val fragment = target as ApartmentFragment
                val presenter = fragment.presenter()
                val state = presenter.state
                // a loaded list is reloaded, an empty one is loaded from scratch
                if (state == 4) {
                    // Any state other than 4 and 2 is left as it is, but the reload below is still
                    // started.
                    presenter.setState(5)
                } else if (state == 2) {
                    presenter.setState(3)
                }
                val useCase = presenter.useCase
                presenter.safeSubscribe(
                    useCase.mapErrors(useCase.applySchedulers(useCase.api.getApartments())),
                    ApartmentListLoadedHandler(presenter),
                    ApartmentPresenterErrorHandler(presenter)
                )
                // The placeholder is hidden right after the load is started, before any result
                // arrives.
                fragment.placeholderView()?.visibility = View.GONE
            }
            12 -> {
                val fragment = target as AppealCreateEditFragment
                val presenter = fragment.presenter()
                val appealId = fragment.arguments?.getParcelable<Appeal>("APPEAL")?.id
                val text = fragment.appealText.value
                // A save starts only from state 2, and the state moves to 3 first. A refresh while
                // a save is running therefore does not start a second one.
                if (presenter.state == 2) {
                    presenter.setState(3)
                    val single = presenter.saveAppeal(appealId, text)
                    val mapper = AppealMapFunction(presenter.resources)
                    val function = FunctionAdapter(mapper, 7)
                    presenter.safeSubscribe(
                        sf.i_2(single, function),
                        AppealLoadedCallback(presenter),
                        AppealLoadErrorCallback(presenter)
                    )
                }
            }
            14 -> {
                val f = target as AppealsFragment
                val presenter =  f.presenter()
                // Only states 2, 4 and 6 reload, each moving to the next odd state (2→3, 4→5,
                // 6→7). In any other state nothing is requested.
                if (listOf(6, 2, 4).contains(presenter.state)) {
                    val state = presenter.state
                    presenter.setState(when (state) {
                        2 -> 3
                        4 -> 5
                        6 -> 7
                        else -> 0
                    })
                    val useCase = presenter.useCase
                    val single = useCase.mapErrors(useCase.applySchedulers(useCase.api.getAppeals()))
                    val mapper = MapAppealsFunction(presenter.resources)
                    val function = FunctionAdapter(mapper, 9)
                    presenter.safeSubscribe(
                        sf.i_2(single, function),
                        AppealsLoadedLambda(presenter),
                        AppealsErrorLambda(presenter)
                    )
                }
            }
            15 -> {
                val fragment = target as AppealDetailsFragment
                fragment.withPresenter(ReloadAppealAction(fragment))
            }
            17 -> {
                val f = target as RequestCreateEditFragment
                val presenter =  f.presenter()
                val request = f.requestHolder.value
                val requestId = request?.id
                val text = f.requestText.value
                if (presenter.state == 2) {
                    presenter.setState(3)
                    presenter.safeSubscribe(
                        presenter.saveRequest(requestId, text),
                        RequestSavedAction(presenter),
                        RequestErrorAction(presenter)
                    )
                }
            }
            20 -> {
                val fragment = target as RequestsFragment
                val presenter =  fragment.presenter()
                // Only states 2, 4 and 6 reload, as for appeals.
                if (listOf(6, 2, 4).contains(presenter.state)) {
                    val state = presenter.state
                    presenter.setState(
                        when (state) {
                            2 -> 3
                            4 -> 5
                            6 -> 7
                            else -> 0
                        }
                    )
                    val useCase = presenter.useCase
                    val single = useCase.mapErrors(useCase.applySchedulers(useCase.api.getRequests()))
                    val mapper = RequestsMapFunction(presenter.resources)
                    val function = FunctionAdapter(mapper, 16)
                    presenter.safeSubscribe(
                        sf.i_2(single, function),
                        LoadedStateHandler(presenter),
                        ErrorStateHandler(presenter)
                    )
                }
                // The placeholder is hidden even when no reload was started.
                fragment.placeholderView()?.visibility = View.GONE
            }
            21 -> {
                val fragment = target as DetailsRequestFragment
                val presenter =  fragment.presenter()
                val requestId = fragment.request().id
                // Request details reload only from states 2 and 4.
                if (listOf(4, 2).contains(presenter.state)) {
                    presenter.setState(when (presenter.state) {
                        2 -> 3
                        4 -> 5
                        else -> 0
                    })
                    val useCase = presenter.useCase
                    val single = useCase.mapErrors(useCase.applySchedulers(useCase.api.getRequest(requestId)))
                    val mapper = RequestMapFunction(presenter.resources)
                    val function = FunctionAdapter(mapper, 18)
                    presenter.safeSubscribe(
                        sf.i_2(single, function),
                        RequestDetailsLoadedAction(presenter),
                        StatusErrorAction(presenter)
                    )
                }
            }
            26 -> {
                val fragment = target as CountersFragment
                val presenter = fragment.presenter()
                val tasks = presenter.tasks
                // Pending tasks are cancelled before posting, so only the newly posted counters
                // load remains queued.
                TaskQueue.cancel(tasks)
                tasks.post(LoadCountersTask(presenter, 5, false))
            }
            27 -> {
                val fragment = target as HouseFragment
                val presenter = fragment.presenter
                val state = presenter.state
                if (state == 4) {
                    presenter.updateState(5)
                } else if (state == 2) {
                    presenter.updateState(3)
                }
                val useCase = presenter.informationUseCase
                presenter.safeSubscribe(
                    useCase.withSchedulers(useCase.toHouseElements(useCase.repository.loadHouseInformation())),
                    HouseListSuccessAction(presenter),
                    HouseLoadErrorHandler(presenter)
                )
                fragment.errorView?.visibility = View.GONE
            }
            else -> {
                val fragment = target as CategoryFragment
                val presenter = fragment.presenter()
                val code = fragment.screenArgs().category.code
                // Refresh always restarts at page 1, and a null category code is sent as an empty
                // string.
                presenter.loadPage(1, code ?: "")
                fragment.placeholderView()?.visibility = View.GONE
            }
        }
    }

    /**
     * Builds the fragment for the screen held in target, with the screen's args put into its
     * arguments bundle.
     */
    override fun g(factory: androidx.fragment.app.r_2): ThemeToolbarFragment {

        return when(this.kind){
            9 -> {
                val args = (target as TabsFragment.Screen).args
                val fragment = TabsFragment()
                fragment.arguments = bundleOf("arg_value" to args)
                fragment
            }
            11 -> {
                val args = (target as ChangePasswordFragment.ArgsState).args
                val fragment = ChangePasswordFragment()
                fragment.arguments = bundleOf("arg_value" to args)
                fragment
            }
            13 -> {
                val args = (target as AppealCreateEditFragment.Screen).args
                val appeal = args.appeal
                val fragment: AppealCreateEditFragment
                // Exactly one argument is set, in this priority: the appeal under "APPEAL", else
                // appeal data under "appeal_data", else the action under "appeal_action".
                if (appeal != null) {
                    fragment = AppealCreateEditFragment()
                    fragment.arguments = bundleOf("APPEAL" to appeal)
                } else {
                    val appealData = args.appealData
                    if (appealData != null) {
                        fragment = AppealCreateEditFragment()
                        fragment.arguments = bundleOf("appeal_data" to appealData)
                    } else {
                        fragment = AppealCreateEditFragment()
                        fragment.arguments = bundleOf("appeal_action" to args.action)
                    }
                }
                fragment
            }
            16 -> {
                val screen = target as AppealDetailsFragment.AppealScreen
                val appeal = screen.arg.appeal
                val fragment = AppealDetailsFragment()
                fragment.arguments = bundleOf("APPEAL" to appeal)
                fragment
            }
            18 -> {
                val args = (target as RequestCreateEditFragment.Screen).args
                val request = args.request
                val accountId = args.accountId
                val orgId = args.orgId
                val fragment: RequestCreateEditFragment
                // An existing request goes under "REQUEST", otherwise the action goes under
                // "ACTION". ORG_ID and ACCOUNT_ID are set in both cases.
                if (request != null) {
                    fragment = RequestCreateEditFragment()
                    fragment.arguments = bundleOf("REQUEST" to request, "ORG_ID" to orgId, "ACCOUNT_ID" to accountId)
                } else {
                    fragment = RequestCreateEditFragment()
                    fragment.arguments = bundleOf("ACTION" to args.action, "ORG_ID" to orgId, "ACCOUNT_ID" to accountId)
                }
                fragment
            }
            19 -> {
                val args = (target as RequestsHostFragment.Screen).args
                val fragment = RequestsHostFragment()
                fragment.arguments = bundleOf("arg_value" to args)
                fragment
            }
            22 -> {
                val args = (target as DetailsRequestFragment.Screen).args
                val request = args.request
                val fragment = DetailsRequestFragment()
                fragment.arguments = bundleOf(
                    "REQUEST" to request,
                    "ORG_ID" to args.orgId,
                    "ACCOUNT_ID" to args.accountId,
                    "NOTIFICATION_ID" to args.notificationId
                )
                fragment
            }
            23 -> {
                val args = (target as DocumentsFragment.Screen).args
                val fragment = DocumentsFragment()
                fragment.arguments = bundleOf("arg_value" to args)
                fragment
            }
            24 -> {
                val args = (target as DocsListFragment.Screen).args
                val fragment = DocsListFragment()
                fragment.arguments = bundleOf("arg_value" to args)
                fragment
            }
            25 -> {
                val args = (target as ReceiptsFragment.Screen).args
                val fragment = ReceiptsFragment()
                fragment.arguments = bundleOf("arg_value" to args)
                fragment
            }
            else -> {
                // Every kind not listed above builds a DetailsCategoryFragment, so target must be
                // its Screen.
                val mainCategory = (target as DetailsCategoryFragment.Screen).args.mainCategory
                val fragment = DetailsCategoryFragment()
                fragment.arguments = bundleOf("MAIN_CATEGORY" to mainCategory)
                fragment
            }
        }
    }

    override fun d(formFields: ik.d) {
        val dateField = target as DateFieldHolder

        val separator = dateField.separator
        try {
            // Only slots holding a digit count. Separator slots and slots with a null character
            // are dropped, so slots "1","2","/","0" give "120".
            val inputDigits = formFields.filter { it.q?.isDigit() ?: false }
            val digits = inputDigits.joinToString("", transform = { it.q.toString() })

            // The lower bound is day 1 of 1900. Time of day is kept from the current moment.
            dateField.minDate = Calendar.getInstance().clone() as Calendar
            dateField.minDate[Calendar.YEAR] = 1900
            dateField.minDate[Calendar.DAY_OF_YEAR] = 1
            dateField.maxDate = Calendar.getInstance().clone() as Calendar
            dateField.maxDate[Calendar.YEAR] = 2100
            // Month 11 is December because MONTH is zero-based. The day is then set to that
            // month's actual maximum, so the upper bound is the last day of 2100.
            dateField.maxDate[Calendar.MONTH] = 11
            dateField.maxDate[Calendar.DAY_OF_MONTH] = dateField.maxDate.getActualMaximum(Calendar.DAY_OF_MONTH)

            // minYear and maxYear are taken from the bounds just set, so the year range stays
            // consistent with minDate and maxDate.
            dateField.minYear = dateField.minDate[Calendar.YEAR]
            dateField.maxYear = dateField.maxDate[Calendar.YEAR]

            // Clamping runs after parsing, so whatever the digits parse to is forced into
            // minDate..maxDate before it is formatted back.
            dateField.parseInput(digits)
            dateField.clampDate()

            // MONTH is zero-based, hence the +1. For example, day 5 and month index 2 print as
            // "05" and "03". Years are clamped to 1900..2100 and keep all four digits, so with a
            // one-character separator the text is 10 characters long.
            val d = String.format("%02d".plus(separator).plus("%02d").plus(separator).plus("%02d"),
                    dateField.date[Calendar.DAY_OF_MONTH],
                    dateField.date[Calendar.MONTH] + 1,
                    dateField.date[Calendar.YEAR]
            )

            // write the formatted date back into every slot of the mask
            formFields.forEachIndexed { index, slot ->
                slot.g(0, d[index], false)
            }

        } catch (exception: Exception) {

        }
    }

    override fun onCommitContent(inputContentInfo: InputContentInfoCompat, flags: Int, opts: Bundle?): Boolean {
        val view = target as View
        var opts = opts
        // The read grant is requested only on API 25 and up, and only when the IME set the grant
        // flag. If the request throws, the content is refused with false and no clip is built.
        if (Build.VERSION.SDK_INT >= 25 && (flags and InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                inputContentInfo.requestPermission()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return false
            }

            val inputContentInfoObj = inputContentInfo.unwrap() as InputContentInfo
            if (opts == null) {
                opts = Bundle()
            } else {
                // The caller's bundle is copied before the platform InputContentInfo is added, so
                // the bundle passed in is never modified.
                opts = Bundle(opts)
            }
            // The unwrapped platform object goes under the androidx extra key, so receivers that
            // read that key get the platform object.
            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfoObj)
        }
        val clip = ClipData(inputContentInfo.description, ClipData.Item(inputContentInfo.contentUri))
        val builder = ContentInfoCompat.Builder(clip, ContentInfoCompat.SOURCE_INPUT_METHOD)

        builder.setLinkUri(inputContentInfo.linkUri)
        builder.setExtras(opts)
        // performReceiveContent returns the part the view did not consume, so true is returned
        // only when null comes back, meaning all of the content was taken.
        return ViewCompat.performReceiveContent(view, builder.build()) == null
    }

    /**
     * The finished token task is passed to the presenter held in target.
     */
    override fun e(task: xb.g_2<String>) {
        PushPresenter.onTokenTaskComplete(target as PushPresenter, task)
    }
}
