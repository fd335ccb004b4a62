/*
 * Routes many unrelated callbacks through one class: the constructor's kind selects a branch
 * inside each interface method, and target is cast to whatever that branch needs, so a kind paired
 * with the wrong target fails with a ClassCastException at the cast. The branches merge
 * organisation and apartment data into support details, check that a session is complete, run
 * clean-up actions, reload screens on pull-to-refresh, build fragments with argument bundles,
 * reformat masked date input, hand keyboard-committed content to a view and forward a push token.
 * Every method works only from kind, target and its own parameters. The pull-to-refresh branches
 * for kinds 12 and 17 read the same bundle keys that createFragment writes for kinds 13 and 18.
 */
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
import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import app.navigation.FragmentCreator
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import io.reactivex.functions.Action
import io.reactivex.functions.BiFunction
import mask.MaskListener
import app.apartment.ApartmentFragment
import app.apartment.ApartmentListLoadedHandler
import app.apartment.ApartmentPresenterErrorHandler
import app.apartment2.ApartmentInformation
import app.appeals.presentation.AppealDetailsFragment
import app.appeals.presentation.StatusUpdateAction
import app.appeals.create.AppealCreateEditFragment
import app.appeals.create.AppealLoadErrorCallback
import app.appeals.create.AppealLoadedCallback
import app.appeals.create.AppealFormMapperAlt
import appeals.model.AppealPresentationModel
import appeals2.AppealsErrorLambda
import appeals2.AppealsFragment
import appeals2.AppealsLoadedLambda
import appeals2.MapAppealsFunction
import category.MainCategoriesFragment
import app.ui.listener.DetailsCategoryFragment
import common.SupportInfo
import meters.MetersFragment
import app.meter.api.MarketplaceRepository
import app.meter.api.PaymentRepository
import imageload.getAppVersion
import app.paging.DocsListFragment
import app.session.SessionException
import form.ui.fields.DateFieldHolder
import functions.ActionRunner
import functions.FunctionAdapter
import house2.HouseFragment
import house2.HouseListSuccessAction
import house2.HouseLoadErrorHandler
import organization.OrganizationInformation
import changepassword.ChangePasswordFragment
import app.receipts.ui.ReceiptsFragment
import requests.details.DetailsRequestFragment
import requests.details.RequestDetailsLoadedAction
import requests.details.RequestDetailsPresenter
import app.meters.mapper2.MeterDetailsMapperKt
import requests.Request
import requests.details.StatusErrorAction
import fragments.requests.create_edit.RequestCreateEditFragment
import fragments.requests.create_edit.FormRefreshedHandler
import fragments.requests.create_edit.RequestErrorHandler
import app.requests.main.ErrorStateHandler
import app.requests.main.LoadedStateHandler
import app.requests.main.RequestsFragment
import app.requests.main.ContainerRequestsFragment
import app.requests.main.RequestsPresenter
import app.requests.mapper.RequestsMapper
import evmerix.DocumentsFragment
import evmerix.DocumentsFragment.DocumentsArg
import ru.selratra.sdk.uikit.thememanager.ui.BaseThemeFragment
import tabs.TabsFragment
import app.update.UpdateState
import java.util.Calendar

/**
 * Shared callback implementation: [kind] selects which behaviour runs on [target].
 */
class  ActionDispatcher (val kind: Int, val target: Any?) : InputConnectionCompat.OnCommitContentListener,
    BiFunction<Any, Any, Any>, Action, hf.m<Boolean>, OnCompleteListener<String>, MaskListener,
    FragmentCreator<FragmentFactory, Fragment>, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Kind 3 builds a SupportInfo from the two arguments. Any other kind casts target to a
     * two-argument function, invokes it with both arguments and casts the result to UpdateState,
     * so a function returning anything else throws here.
     */
    override fun apply(organizationInformation: Any, apartmentInformation: Any): Any {
        return when(kind){
            3 -> {
                val organization = organizationInformation as OrganizationInformation
                val apartment = apartmentInformation as ApartmentInformation
                // The name is the detailText of the first cell whose text equals a fixed label. A
                // missing cell or a null detailText gives an empty string.
                val organizationName = organization.cells
                    .firstOrNull { it.text == "\u041a\u0440\u0430\u0442\u043a\u043e\u0435 \u043d\u0430\u0437\u0432\u0430\u043d\u0438\u0435 \u043e\u0440\u0433\u0430\u043d\u0438\u0437\u0430\u0446\u0438\u0438" }
                    ?.detailText ?: ""
                // The email is matched by type, and a fixed fallback address is used when no field
                // has type "email".
                val email = organization.cells
                    .firstOrNull { it.type == "email" }
                    ?.detailText ?: "sales@mail.example"
                // The account number is looked up the same way, in the apartment's own cell list,
                // and also falls back to an empty string.
                val account = apartment.apartment
                    .firstOrNull { it.text == "\u041b\u0438\u0446\u0435\u0432\u043e\u0439 \u0441\u0447\u0435\u0442" }
                    ?.detailText ?: ""
                // The order of the arguments matters: OS API level, device model, account, app
                // version, organisation name and email.
                SupportInfo(Build.VERSION.SDK_INT, Build.MODEL, account, getAppVersion(), organizationName, email)
            }
            else -> (target as Function2<Any, Any, Any>).invoke(organizationInformation, apartmentInformation) as UpdateState
        }
    }

    /**
     * The checks run in order and stop at the first match. For example, a token "abc" with an
     * empty user id skips the first case and fails the second. Only when the token, user id and
     * organisation id are all non-empty does callback.b receive true; both failures pass a
     * SessionException with code -1 to callback.a.
     */
    override fun b(callback: sf.a_2.a_3<Boolean>) {
        val session = target as PaymentRepository

        when{
            // token is empty
            session.getToken().isEmpty() -> callback.a(SessionException("Token not be empty" , -1))
            // session object exists but not filled
            session.getUserId().isEmpty() || session.getOrganizationId().isEmpty() -> callback.a(SessionException("User is not logged in" , -1))
            // session object is actual
            else -> callback.b(true)
        }
    }

    /**
     * Kind 2 clears the marketplace repository held in target. Every other kind treats target as a
     * no-argument function and runs it through ActionRunner.
     */
    override fun run() {
        when(kind){
            2 -> (target as MarketplaceRepository).clear()
            else -> ActionRunner.run(target as Function0<*>)
        }
    }

    /**
     * Each branch reloads the screen held in target. Any kind without its own branch falls to the
     * last one, which expects a MainCategoriesFragment.
     */
    override fun onRefresh() {
        when(kind){
            10 -> {
                val fragment = target as ApartmentFragment
                val presenter = fragment.presenter
                val state = presenter.state
                // a loaded list is reloaded, an empty one is loaded from scratch
                if (state == 4) {
                    // Only state 4 moves to 5 and state 2 moves to 3. Any other state is left as
                    // it is, but the load below starts in every case.
                    presenter.state = 5
                } else if (state == 2) {
                    presenter.state = 3
                }
                val useCase = presenter.informationUseCase
                // The apartment list is loaded and mapped to its apartment field, then passed
                // through prepare and observe. The result and any error go to handlers that hold
                // the same presenter.
                presenter.safeSubscribe(
                    useCase.observe(useCase.prepare(useCase.settings.loadApartment().map { it.apartment })),
                    ApartmentListLoadedHandler(presenter),
                    ApartmentPresenterErrorHandler(presenter)
                )
                // The error view is hidden at once, before the load reports back. If getErrorView
                // returns null, nothing is hidden.
                fragment.getErrorView()?.visibility = View.GONE
            }
            12 -> {
                val fragment = target as AppealCreateEditFragment
                val presenter = fragment.presenter
                // These are the keys createFragment writes for kind 13. A fragment built there
                // with only "appeal_data" has neither key, so both appealId and text are null
                // here.
                val appealId = fragment.arguments?.getParcelable<AppealPresentationModel>("APPEAL")?.id
                val text = fragment.arguments?.getString("appeal_action")
                // A reload starts only from state 2 (error), and the state moves to 3 first. A
                // refresh while a load is running therefore does not start a second one.
                if (presenter.state == 2) {
                    presenter.setState(3)
                    // The request and a FunctionAdapter around the form mapper are passed together
                    // to sf.i_2, and the result is subscribed with callbacks bound to this
                    // presenter.
                    val single = presenter.buildAppealRequest(appealId, text)
                    val mapper = AppealFormMapperAlt(presenter.mapper)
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
                val presenter =  f.presenter
                // A refresh is accepted only from states 2, 4 and 6. Each moves to the next number
                // (2 to 3, 4 to 5, 6 to 7), so the else value 0 cannot be reached inside this
                // check. Any other state starts no load.
                if (listOf(6, 2, 4).contains(presenter.state)) {
                    val state = presenter.state
                    presenter.setState(when (state) {
                        2 -> 3
                        4 -> 5
                        6 -> 7
                        else -> 0
                    })
                    val useCase = presenter.appealsUseCase
                    // The appeals call is wrapped by handleSingleErrors first and by
                    // mapSingleHttpErrors around that.
                    val single = useCase.mapSingleHttpErrors(useCase.handleSingleErrors(useCase.fileRepository.getAppeals()))
                    val mapper = MapAppealsFunction(presenter.appealsMapper)
                    val function = FunctionAdapter(mapper, 9)
                    // This branch leaves the error view alone, unlike kinds 10, 20 and 27.
                    presenter.safeSubscribe(
                        sf.i_2(single, function),
                        AppealsLoadedLambda(presenter),
                        AppealsErrorLambda(presenter)
                    )
                }
            }
            15 -> {
                val fragment = target as AppealDetailsFragment
                // The block runs with the appeal as its receiver and passes it to a
                // StatusUpdateAction built for this fragment.
                fragment.withAppeal { StatusUpdateAction(fragment)(this) }
            }
            17 -> {
                val f = target as RequestCreateEditFragment
                val presenter =  f.presenter
                // These keys match what createFragment writes for kind 18. Only one of "REQUEST"
                // and "ACTION" is ever set, so either requestId or text is null.
                val request = f.arguments?.getParcelable<Request>("REQUEST")
                val requestId = request?.id
                val text = f.arguments?.getString("ACTION")
                // RequestPresenter keeps its state private, so the form is loaded again as the
                // screen's own pull-to-refresh loads it.
                presenter.safeSubscribe(
                    presenter.buildRequestSingle(requestId, text),
                    FormRefreshedHandler(presenter),
                    RequestErrorHandler(presenter)
                )
            }
            20 -> {
                val fragment = target as RequestsFragment
                val presenter =  fragment.presenter
                // This uses the same state steps as kind 14. A state outside 2, 4 and 6 starts no
                // load.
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
                    val useCase = presenter.requestsUseCase
                    val single = useCase.mapSingleHttpErrors(useCase.handleSingleErrors(useCase.repository.fetchRequests()))
                    // A new RequestsMapper is created on every refresh, not taken from the
                    // presenter.
                    val mapper = RequestsPresenter.MapBunchRequestsFunction(RequestsMapper())
                    val function = FunctionAdapter(mapper, 16)
                    presenter.safeSubscribe(
                        sf.i_2(single, function),
                        LoadedStateHandler(presenter),
                        ErrorStateHandler(presenter)
                    )
                }
                // The error view is hidden even when the state check above started no load.
                fragment.getErrorView()?.visibility = View.GONE
            }
            21 -> {
                val fragment = target as DetailsRequestFragment
                val presenter =  fragment.presenter
                // requireArguments and the !! throw if the fragment has no arguments or its
                // "REQUEST" value is null. createFragment writes that key for kind 22.
                val requestId = fragment.requireArguments().getParcelable<Request>("REQUEST")!!.id
                // Unlike the list screens, only loadState 2 and 4 are accepted here (2 to 3, 4 to
                // 5). State 6 is not included.
                if (listOf(4, 2).contains(presenter.loadState)) {
                    presenter.setLoadState(when (presenter.loadState) {
                        2 -> 3
                        4 -> 5
                        else -> 0
                    })
                    val useCase = presenter.useCase
                    // The details call is wrapped by prepareSingle first and by scheduleSingle
                    // around that.
                    val single = useCase.scheduleSingle(useCase.prepareSingle(useCase.repository.getRequestDetails(requestId)))
                    val mapper = RequestDetailsPresenter.DetailsMapperFunction(MeterDetailsMapperKt())
                    val function = FunctionAdapter(mapper, 18)
                    presenter.safeSubscribe(
                        sf.i_2(single, function),
                        RequestDetailsLoadedAction(presenter),
                        StatusErrorAction(presenter)
                    )
                }
            }
            26 -> {
                val fragment = target as MetersFragment
                // The meters are loaded again through the screen's own load.
                fragment.loadMetersAction()
            }
            27 -> {
                val fragment = target as HouseFragment
                val presenter = fragment.presenter
                val state = presenter.state
                // This follows the same steps as kind 10 (4 to 5, 2 to 3, otherwise no change),
                // with the load always starting.
                if (state == 4) {
                    presenter.updateState(5)
                } else if (state == 2) {
                    presenter.updateState(3)
                }
                val useCase = presenter.informationUseCase
                // A null cells list becomes an empty one, so the success handler never receives
                // null.
                presenter.safeSubscribe(
                    useCase.withSchedulers(useCase.handleErrors(useCase.repository.loadHouseInformation()).map { it.cells.orEmpty() }),
                    HouseListSuccessAction(presenter),
                    HouseLoadErrorHandler(presenter)
                )
                fragment.getErrorView()?.visibility = View.GONE
            }
            else -> {
                val fragment = target as MainCategoriesFragment
                val presenter = fragment.presenter
                // Refresh always restarts from the first load state and asks for fresh categories.
                presenter.loadCategories(1, true)
                fragment.getErrorView()?.visibility = View.GONE
            }
        }
    }

    /**
     * Each branch creates a new fragment and stores a value taken from target in its arguments.
     * The bundle keys must match what each fragment reads, for example "APPEAL", "appeal_action",
     * "REQUEST" and "ACTION", which onRefresh reads for kinds 12 and 17.
     */
    override fun createFragment(factory: Any): BaseThemeFragment {

        return when(this.kind){
            9 -> {
                val args = target as TabsFragment.Arg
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
                val args = (target as AppealCreateEditFragment.Screen).arg
                val appeal = args.appeal
                val fragment: AppealCreateEditFragment
                // Exactly one key is written. The appeal takes priority over appealData, and
                // appealData over action. For example, a null appeal with non-null appealData
                // gives a bundle with only "appeal_data".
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
                val args = (target as RequestCreateEditFragment.ArgsHolder).arg
                val request = args.request
                val accountId = args.accountId
                val orgId = args.orgId
                val fragment: RequestCreateEditFragment
                // With a request the bundle gets "REQUEST", and without one it gets "ACTION". Both
                // cases add "ORG_ID" and "ACCOUNT_ID".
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
                val args = (target as ContainerRequestsFragment.RequestsScreen).arg
                val fragment = ContainerRequestsFragment()
                fragment.arguments = bundleOf("arg_value" to args)
                fragment
            }
            22 -> {
                val args = target as DetailsRequestFragment.Arg
                val request = args.request
                val fragment = DetailsRequestFragment()
                // Unlike the other branches, four keys are written here, including
                // "NOTIFICATION_ID".
                fragment.arguments = bundleOf(
                    "REQUEST" to request,
                    "ORG_ID" to args.orgId,
                    "ACCOUNT_ID" to args.accountId,
                    "NOTIFICATION_ID" to args.notificationId
                )
                fragment
            }
            23 -> {
                val args = target as DocumentsArg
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
                // The nullable cast lets a null target through, so the bundle may hold null under
                // "arg_value".
                val args = target as Parcelable?
                val fragment = ReceiptsFragment()
                fragment.arguments = bundleOf("arg_value" to args)
                fragment
            }
            else -> {
                // Any kind without its own branch lands here and expects a
                // DetailsCategoryFragment.Screen.
                val mainCategory = (target as DetailsCategoryFragment.Screen).arg
                val fragment = DetailsCategoryFragment()
                fragment.arguments = bundleOf("arg_value" to mainCategory)
                fragment
            }
        }
    }

    /**
     * An emptied field has no date to clamp, so nothing is written back.
     */
    override fun onCleared() {
    }

    /**
     * The date bounds are rebuilt, the typed digits are parsed into selectedDate, the result is
     * clamped and formatted, and the text is written back only if it changed. Any exception ends
     * the method without writing anything.
     */
    override fun onValueChanged(masked: String?) {
        val dateField = target as DateFieldHolder

        val separator = dateField.separator
        try {
            // Only digits count. Separators are dropped, so "12/0" gives "120".
            val inputDigits = masked.orEmpty().filter { it.isDigit() }
            val digits = inputDigits

            // The bound starts from the current time, and then year 1900 and day-of-year 1 are
            // set. This gives 1 January 1900 at the current time of day.
            dateField.minDate.timeInMillis = System.currentTimeMillis()
            dateField.minDate[Calendar.YEAR] = 1900
            dateField.minDate[Calendar.DAY_OF_YEAR] = 1
            // The order matters: the year is set to 2100 and the month to 11 (December, because
            // Calendar months start at 0) before getActualMaximum is read. The day therefore
            // becomes 31.
            dateField.maxDate.timeInMillis = System.currentTimeMillis()
            dateField.maxDate[Calendar.YEAR] = 2100
            dateField.maxDate[Calendar.MONTH] = 11
            dateField.maxDate[Calendar.DAY_OF_MONTH] = dateField.maxDate.getActualMaximum(Calendar.DAY_OF_MONTH)

            // minYear and maxYear were taken from the same bounds when the holder was made, so
            // the year range stays consistent with minDate and maxDate.

            dateField.parseMaskedDate(digits)
            // clampSelectedDate runs after parseMaskedDate, so the formatting below reads
            // selectedDate as both calls left it.
            dateField.clampSelectedDate()

            // Calendar months start at 0, so 1 is added. For example, day 5 and MONTH 2 print as
            // "05" and "03". "%02d" only pads, so a four-digit year is printed in full.
            val d = String.format("%02d".plus(separator).plus("%02d").plus(separator).plus("%02d"),
                    dateField.selectedDate[Calendar.DAY_OF_MONTH],
                    dateField.selectedDate[Calendar.MONTH] + 1,
                    dateField.selectedDate[Calendar.YEAR]
            )

            // Write the formatted date back into the field. The write brings this listener back
            // with the same text, which is then left as it is.
            if (d != masked) {
                dateField.onValueSet(d)
            }

        } catch (exception: Exception) {

        }
    }

    /**
     * This accepts content committed by the keyboard and hands it to the view's receive-content
     * handling. It returns true only if the view consumed all of it.
     */
    override fun onCommitContent(inputContentInfo: InputContentInfoCompat, flags: Int, opts: Bundle?): Boolean {
        val view = target as View
        var opts = opts
        // Read permission is requested only on API 25 or later and only when the flag asks for it.
        // A failed request returns false, so nothing is delivered.
        if (Build.VERSION.SDK_INT >= 25 && (flags and InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                inputContentInfo.requestPermission()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return false
            }

            // unwrap returns the platform InputContentInfo, which exists from API 25. That is why
            // this step stays inside the version check.
            val inputContentInfoObj = inputContentInfo.unwrap() as InputContentInfo
            if (opts == null) {
                opts = Bundle()
            } else {
                // The incoming bundle is copied, so adding the extra does not change the caller's
                // bundle.
                opts = Bundle(opts)
            }
            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfoObj)
        }
        // The clip holds a single item with the content URI, described by the content's
        // description.
        val clip = ClipData(inputContentInfo.description, ClipData.Item(inputContentInfo.contentUri))
        val builder = ContentInfoCompat.Builder(clip, ContentInfoCompat.SOURCE_INPUT_METHOD)

        builder.setLinkUri(inputContentInfo.linkUri)
        builder.setExtras(opts)
        // performReceiveContent returns the part the view did not consume. Null therefore means
        // everything was taken, and any remainder gives false.
        return ViewCompat.performReceiveContent(view, builder.build()) == null
    }

    /**
     * The token of a finished, successful token task is passed to the presenter held in target,
     * which stores it and registers the device; a failed task or an empty result is dropped.
     */
    override fun onComplete(task: Task<String>) {
        if (task.isSuccessful) task.result?.let { (target as PushPresenter).updateFcmToken(it) }
    }
}
