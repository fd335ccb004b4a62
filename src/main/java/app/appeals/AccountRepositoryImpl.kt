/*
 * Sits between the account screens and ResidentApi. Most methods return the API's Single
 * unchanged. linkAccount writes only to the session store, loadMenu also refills the shared menu
 * storage, and sendPaymentEmail joins two requests into one support record. The values linkAccount
 * writes are the ones later account-specific requests read.
 */
package app.appeals

import accounts3.CatalogPersonalAccounts
import android.os.Build
import app.api.ResidentApi
import app.apartment2.ApartmentInformation
import app.profile.ProfileResponse
import house.HouseInformation
import io.reactivex.Completable
import io.reactivex.Single
import organization.OrganizationInformation
import app.meter.api.AccountRepository
import app.meter.api.PaymentRepository
import app.model.SupportingInformation
import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposables
import io.reactivex.functions.BiFunction
import menu.BunchMenu
import menu2.MenuBuilder

/**
 * Accounts of the user and the server menu. The chosen account is kept in the session store, whose
 * values HeaderInterceptor sends as Account-Id and Organization-Id; the menu is kept in the shared
 * menu storage.
 */
class AccountRepositoryImpl(
    private val api: ResidentApi,
    private val menuStorage: MenuBuilder,
    private val session: PaymentRepository
) : AccountRepository {

    /**
     * Local only: the account, its organization and address are stored when the returned
     * Completable is subscribed.
     */
    override fun linkAccount(accountId: String, organizationId: String, address: String): Completable =
        object : Completable() {
            // Nothing is stored until subscription, and each new subscription stores the values
            // again. A setter that throws ends the Completable with that error instead of
            // completing.
            override fun subscribeActual(observer: CompletableObserver) {
                // Rx requires onSubscribe to be signalled before onError or onComplete.
                observer.onSubscribe(Disposables.empty())
                try {
                    session.setUserId(accountId)
                    session.setOrganizationId(organizationId)
                    session.setOrganizationAddress(address)
                } catch (e: Exception) {
                    observer.onError(e)
                    // Returning after onError keeps onComplete from also being signalled, which Rx
                    // forbids after a terminal event.
                    return
                }
                observer.onComplete()
            }
        }

    override fun getAccounts(): Single<CatalogPersonalAccounts> = api.getProfileAccounts()

    /**
     * The ids are those of the session; the server reads them from the headers. The loaded menu
     * replaces the stored one.
     */
    override fun loadMenu(userId: String, companyId: String, accountId: String): Single<BunchMenu> =
        sf.e_2(api.getMenu()) { bunch: BunchMenu ->
            MenuBuilder.fillMenu(bunch.menu, menuStorage.items)
            menuStorage.collapsed = true
        }

    override fun loadProfile(): Single<ProfileResponse> = api.getProfile()

    override fun loadApartment(): Single<ApartmentInformation> = api.getApartment()

    override fun loadHouseInformation(): Single<HouseInformation> = api.getHouse()

    override fun loadInformation(): Single<OrganizationInformation> = api.getOrganization()

    /**
     * The organization's e-mail (its cell of type "email") and the session's account among the
     * user's accounts, with the device; a missing one gives an empty string.
     */
    override fun sendPaymentEmail(): Single<SupportingInformation> =
        Single.zip(api.getOrganization(), api.getProfileAccounts(),
            BiFunction { organization: OrganizationInformation, accounts: CatalogPersonalAccounts ->
                val account = accounts.personalAccounts.firstOrNull { it.id.toString() == session.getUserId() }
                // zip needs both requests to succeed, and either failure fails the result. The
                // account match compares the id as text with the stored user id, so id 42 matches
                // a stored "42". With no match, the account number and organization name stay
                // empty, and userEmail is always empty.
                SupportingInformation(
                    androidVersion = Build.VERSION.SDK_INT,
                    modelPhone = Build.MODEL,
                    numberPersonalAccount = account?.account ?: "",
                    userEmail = "",
                    nameOrganization = account?.organization ?: "",
                    emailOrganization = organization.cells.firstOrNull { it.type == "email" }?.detailText ?: ""
                )
            })
}
