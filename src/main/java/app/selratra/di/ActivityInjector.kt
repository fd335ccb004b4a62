/*
 * Declares how dependencies reach the app's Android entry points. There is one method per concrete
 * class, and each takes an instance that already exists. It covers 72 classes: 67 fragments, four
 * activities and one Firebase messaging service. No method returns a value, so anything a call
 * provides has to land on the object passed in. A class must go through its own method before it
 * reads anything that call supplies.
 */
package app.selratra.di

import about.AboutFragment
import accounts.AccountsFragment
import app.accounts.AddAccountFragment
import app.announcements.AnnouncementsFragment
import app.auth.AuthFragment
import app.balance.BalanceFragment
import app.bills.BillsFragment
import app.biometrics.BiometricsFragment
import app.cameras.CamerasFragment
import app.cars.CarsFragment
import app.charges.ChargesFragment
import app.chat.ChatFragment
import app.contacts.ContactDetailsFragment
import app.contacts.ContactsFragment
import app.counters.CountersFragment
import app.debts.DebtsFragment
import evmerix.DocumentsFragment
import app.emergencies.EmergenciesFragment
import app.employees.EmployeeDetailsFragment
import app.employees.EmployeesFragment
import app.events.EventsFragment
import app.faq.FaqFragment
import app.feedback.FeedbackFormFragment
import app.feedback.FeedbackFragment
import app.gallery.GalleryFragment
import app.guests.GuestsFragment
import app.history.HistoryDetailsFragment
import app.history.HistoryFragment
import app.houses.HousesFragment
import app.inspections.InspectionsFragment
import app.intercom.IntercomFragment
import app.intercom.IntercomSettingsFragment
import app.invoices.InvoicesFragment
import app.selratra.ru.selratra.fcm.AppFirebaseMessagingService
import app.selratra.ru.selratra.fcm.PushHandlingActivity
import app.selratra.ru.selratra.presentation.ui.activities.login.LoginActivity
import app.selratra.ru.selratra.presentation.ui.activities.main.MainActivity
import app.selratra.ru.selratra.presentation.ui.activities.splash.SplashScreenActivity
import app.language.LanguageFragment
import app.map.MapFragment
import app.meetings.MeetingsFragment
import app.messages.MessagesFragment
import app.news.NewsFragment
import app.notifications.NotificationsFragment
import app.onboarding.OnboardingFragment
import app.orders.OrderDetailsFragment
import app.orders.OrdersFragment
import app.organizations.OrganizationsFragment
import app.passes.PassesFragment
import app.password.PasswordFragment
import app.payments.PaymentsFragment
import app.pincode.PinCodeFragment
import app.polls.PollDetailsFragment
import app.polls.PollsFragment
import profile.ProfileFragment
import app.qr.QrScannerFragment
import app.receipts.ReceiptsFragment
import app.recovery.RecoveryFragment
import app.registration.RegistrationFragment
import app.requests.main.RequestsFragment
import app.services.ServiceDetailsFragment
import app.services.ServicesFragment
import app.shop.ShopFragment
import app.statistics.StatisticsFragment
import app.support.SupportFragment
import app.support.SupportMessageFragment
import app.tariffs.TariffsFragment
import app.tasks.TasksFragment
import app.terms.TermsFragment
import app.tickets.TicketDetailsFragment
import app.tickets.TicketsFragment
import app.votes.VotesFragment

/**
 * Parameters are concrete types rather than a shared base type. Each new screen class therefore
 * needs its own method here, and every implementation must then define it too.
 */
interface ActivityInjector {

    /**
     * This is the first fragment entry. Android re-creates fragments after a configuration change
     * or process death using a no-argument constructor, so a re-created instance needs this call
     * again before it reads what the call supplies.
     */
    fun injectPasswordFragment(passwordFragment: PasswordFragment)

    fun injectAnnouncementsFragment(announcementsFragment: AnnouncementsFragment)

    fun injectCarsFragment(carsFragment: CarsFragment)

    fun injectCamerasFragment(camerasFragment: CamerasFragment)

    fun injectTasksFragment(tasksFragment: TasksFragment)

    fun injectStatisticsFragment(statisticsFragment: StatisticsFragment)

    fun injectPaymentsFragment(paymentsFragment: PaymentsFragment)

    fun injectFeedbackFragment(feedbackFragment: FeedbackFragment)

    fun injectVotesFragment(votesFragment: VotesFragment)

    fun injectBillsFragment(billsFragment: BillsFragment)

    fun injectInvoicesFragment(invoicesFragment: InvoicesFragment)

    fun injectMeetingsFragment(meetingsFragment: MeetingsFragment)

    fun injectChargesFragment(chargesFragment: ChargesFragment)

    fun injectRecoveryFragment(recoveryFragment: RecoveryFragment)

    fun injectIntercomFragment(intercomFragment: IntercomFragment)

    fun injectIntercomSettingsFragment(intercomSettingsFragment: IntercomSettingsFragment)

    fun injectNotificationsFragment(notificationsFragment: NotificationsFragment)

    fun injectPinCodeFragment(pinCodeFragment: PinCodeFragment)

    fun injectChatFragment(chatFragment: ChatFragment)

    fun injectSupportFragment(supportFragment: SupportFragment)

    fun injectBiometricsFragment(biometricsFragment: BiometricsFragment)

    /**
     * This is the first of the four activity entries. Android creates activities itself without
     * constructor arguments, so their dependencies can only arrive after creation through a call
     * like this.
     */
    fun injectSplashScreenActivity(splashActivity: SplashScreenActivity)

    fun injectContactsFragment(contactsFragment: ContactsFragment)

    fun injectShopFragment(shopFragment: ShopFragment)

    fun injectTicketsFragment(ticketsFragment: TicketsFragment)

    fun injectGuestsFragment(guestsFragment: GuestsFragment)

    fun injectSupportMessageFragment(supportMessageFragment: SupportMessageFragment)

    fun injectPushHandlingActivity(pushHandlingActivityBase: PushHandlingActivity)

    fun injectPollsFragment(pollsFragment: PollsFragment)

    fun injectEventsFragment(eventsFragment: EventsFragment)

    /**
     * This is the only entry that is neither a fragment nor an activity. Android also creates the
     * messaging service itself, so the same after-creation call applies.
     */
    fun injectFirebaseMessagingService(appFirebaseMessagingService: AppFirebaseMessagingService)

    /**
     * List and detail screens, such as HistoryFragment and HistoryDetailsFragment, are separate
     * classes with separate methods, so each needs its own call.
     */
    fun injectHistoryDetailsFragment(historyDetailsFragment: HistoryDetailsFragment)

    fun injectGalleryFragment(galleryFragment: GalleryFragment)

    fun injectOrdersFragment(ordersFragment: OrdersFragment)

    fun injectEmployeesFragment(employeesFragment: EmployeesFragment)

    fun injectHistoryFragment(historyFragment: HistoryFragment)

    fun injectOnboardingFragment(onboardingFragment: OnboardingFragment)

    fun injectFeedbackFormFragment(feedbackFormFragment: FeedbackFormFragment)

    fun injectInspectionsFragment(inspectionsFragment: InspectionsFragment)

    fun injectHousesFragment(housesFragment: HousesFragment)

    fun injectReceiptsFragment(receiptsFragment: ReceiptsFragment)

    fun injectAuthFragment(authFragment: AuthFragment)

    fun injectRegistrationFragment(registrationFragment: RegistrationFragment)

    fun injectLoginActivity(loginActivity: LoginActivity)

    fun injectFaqFragment(faqFragment: FaqFragment)

    fun injectMapFragment(mapFragment: MapFragment)

    fun injectNewsFragment(newsFragment: NewsFragment)

    fun injectAboutFragment(aboutFragment: AboutFragment)

    fun injectOrderDetailsFragment(orderDetailsFragment: OrderDetailsFragment)

    fun injectLanguageFragment(languageFragment: LanguageFragment)

    fun injectServicesFragment(servicesFragment: ServicesFragment)

    fun injectTariffsFragment(tariffsFragment: TariffsFragment)

    fun injectAccountsFragment(accountsFragment: AccountsFragment)

    fun injectQrScannerFragment(qrScannerFragment: QrScannerFragment)

    fun injectMainActivity(mainActivity: MainActivity)

    fun injectCountersFragment(countersFragment: CountersFragment)

    fun injectTicketDetailsFragment(ticketDetailsFragment: TicketDetailsFragment)

    fun injectEmployeeDetailsFragment(employeeDetailsFragment: EmployeeDetailsFragment)

    fun injectPollDetailsFragment(pollDetailsFragment: PollDetailsFragment)

    fun injectDebtsFragment(debtsFragment: DebtsFragment)

    fun injectEmergenciesFragment(emergenciesFragment: EmergenciesFragment)

    fun injectPassesFragment(passesFragment: PassesFragment)

    /**
     * Several parameter types come from packages outside app, such as profile, about, accounts and
     * evmerix. Moving or renaming those classes changes this interface's imports as well.
     */
    fun injectProfileFragment(profileFragment: ProfileFragment)

    fun injectServiceDetailsFragment(serviceDetailsFragment: ServiceDetailsFragment)

    fun injectDocumentsFragment(documentsFragment: DocumentsFragment)

    fun injectBalanceFragment(balanceFragment: BalanceFragment)

    fun injectContactDetailsFragment(contactDetailsFragment: ContactDetailsFragment)

    fun injectMessagesFragment(messagesFragment: MessagesFragment)

    fun injectTermsFragment(termsFragment: TermsFragment)

    fun injectRequestsFragment(requestsFragment: RequestsFragment)

    fun injectOrganizationsFragment(organizationsFragment: OrganizationsFragment)

    /**
     * This is the last entry. None of these methods has a default body, so any implementation has
     * to define all 72.
     */
    fun injectAddAccountFragment(addAccountFragment: AddAccountFragment)
}
