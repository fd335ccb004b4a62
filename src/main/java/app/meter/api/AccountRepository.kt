/*
 * Account-scoped calls as RxJava types: choosing an account, listing accounts, and loading the
 * menu, profile, apartment, house and organization data. Only loadMenu takes its ids explicitly;
 * the other loads take no arguments and act on whatever account the implementation holds.
 */
package app.meter.api

import accounts3.CatalogPersonalAccounts
import app.apartment2.ApartmentInformation
import app.profile.ProfileResponse
import house.HouseInformation
import io.reactivex.Completable
import io.reactivex.Single
import menu.BunchMenu
import organization.OrganizationInformation

/**
 * The user's personal accounts, the account chosen for the session, and the server menu.
 */
interface AccountRepository {

    /** Makes the given account the one every later call is made for. */
    fun linkAccount(accountId: String, organizationId: String, address: String): Completable

    /**
     * A Single emits exactly one CatalogPersonalAccounts or an error, never nothing.
     */
    fun getAccounts(): Single<CatalogPersonalAccounts>

    /** Loads the menu of the chosen account and keeps it in the menu storage. */
    fun loadMenu(userId: String, companyId: String, accountId: String): Single<BunchMenu>

    /**
     * Profile of the signed-in user, loaded without any ids passed in.
     */
    fun loadProfile(): Single<ProfileResponse>

    /**
     * Apartment data for the held account, emitted once or failed.
     */
    fun loadApartment(): Single<ApartmentInformation>

    /**
     * House data, likewise taken from the held account with no arguments.
     */
    fun loadHouseInformation(): Single<HouseInformation>

    /** Information about the organization of the chosen account. */
    fun loadInformation(): Single<OrganizationInformation>

    /** What the payment e-mail to the organization carries: its address and the account. */
    fun sendPaymentEmail(): Single<app.model.SupportingInformation>
}
