/*
 * Holds the loaded form and its attachment list, which this package's handlers read and change. On
 * attach it pushes ids taken from preferences into the repository. buildRequestSingle chooses
 * which form to fetch, and updateState forwards non-idle states to the view.
 */
package fragments.requests.create_edit

import app.file.FileUtils
import files.FilePresentationModel
import app.meters.AccountPrefs
import app.usecase.SessionUseCase
import forms.RequestForm
import ui.base.BasePresenter
import utils.ButtonUtils

class RequestPresenter(
    val requestsUseCase: SessionUseCase,
    val fileUtils: ButtonUtils,
    val fileMapper: FileUtils,
    sharedPreferencesManager: AccountPrefs
) : BasePresenter<RequestFormView>() {

    companion object {
        const val IDLE_STATE = 0
    }

    var form: RequestForm? = null
    val attachments: ArrayList<FilePresentationModel> = arrayListOf()

    /**
     * Only updateState writes this field, and nothing here reads it back.
     */
    private var state = IDLE_STATE

    var savedRequestId: Long
    var savedFormId: Long

    /**
     * A missing or non-numeric preference value becomes -1. savedFormId comes from the
     * organization id and savedRequestId from the account id.
     */
    init {
        val strId: String? = sharedPreferencesManager.getOrganizationId()
        savedFormId = strId?.toLongOrNull() ?: -1L

        val idStr: String? = sharedPreferencesManager.getAccountId()
        savedRequestId = idStr?.toLongOrNull() ?: -1L
    }

    /**
     * The repository ids are set again on every attach, after the base class has taken the view.
     */
    override fun attach(view: RequestFormView) {
        super.attach(view)

        requestsUseCase.repository.setAccountId(savedRequestId)
        requestsUseCase.repository.setOrganizationId(savedFormId)
    }

    // Prepare the request
    fun buildRequestSingle(requestId: Long?, formsUrl: String?) =
        when {
            // A non-null request id fetches that request's form; otherwise a form is fetched by
            // URL.
            requestId != null -> {
                requestsUseCase.applySchedulers(
                    requestsUseCase.handleResponse(
                        requestsUseCase.repository.getRequestForm(
                            requestId
                        )
                    )
                )
            }
            else -> {
                // With no URL the default is "requests/create". For example, "/requests/create"
                // becomes "requests/create".
                val formsUrl = formsUrl ?: "requests/create"

                requestsUseCase.applySchedulers(
                    requestsUseCase.handleResponse(
                        requestsUseCase.repository.getFormByUrl(
                            formsUrl.run {
                                when {
                                    // The path goes into "/2.0/{action}", so a leading slash is dropped.
                                    startsWith("/") -> drop(1)
                                    else -> this
                                }
                            }
                        )
                    )
                )
            }
        }

    fun updateState(newState: Int) {
        state = newState

        // State 0 is recorded but never sent to the view, so the view keeps its previous state.
        if (newState != IDLE_STATE) {
            view?.showState(newState)
        }
    }

    /**
     * Runs the callback only when a form is loaded.
     */
    fun withForm(invoker: (RequestForm) -> Unit) {
        val locform = form
        if (locform != null) {
            invoker.invoke(locform)
        }
    }
}
