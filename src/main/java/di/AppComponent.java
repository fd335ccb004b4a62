/*
 * Declares one abstract inject method per screen, activity, bottom sheet or service, which the
 * graph's implementing class must supply. It also declares default inject overloads that only
 * forward to those methods. A caller writes inject(this), and Java picks the overload from the
 * compile-time type of this, so each target class needs its own overload. The four injectXxx
 * defaults at the end are second names for existing methods, and the interface holds no state.
 */
package di;

/**
 * Entry points of the object graph (AppComponentImpl). Screens and services call inject(this), or the
 * named injectXxx method, to get their fields set from the graph.
 */
public interface AppComponent {
    /**
     * Abstract, so the implementing graph class supplies the body. Adding a target means adding a
     * method here and implementing it there; an inject overload is optional.
     */
    void injectNewsListFragment(app.news2.NewsListFragment target);

    void injectSettingsFragment(app.settings2.SettingsFragment target);

    /**
     * Takes videocamera2.VideoCameraDetailsFragment. The camera list and container screens further
     * down are in the videocamera package, a different one.
     */
    void injectVideoCameraDetailsFragment(videocamera2.VideoCameraDetailsFragment target);

    void injectAppealDetailsFragment(app.appeals.presentation.AppealDetailsFragment target);

    void injectVoteResultsFragment(i8.VoteResultsFragment target);

    void injectProfileFragment(profile.ProfileFragment target);

    void injectNotificationDetailsFragment(app.notificationdetails.NotificationDetailsFragment target);

    void injectOrganizationTabsFragment(app.selratra.organization.OrganizationTabsFragment target);

    /**
     * Despite its name, this takes app.receipts.ui.ReceiptsFragment. The ReceiptsFragment in
     * app.payments has its own method, injectReceiptsFragment.
     */
    void injectReceiptsContainerFragment(app.receipts.ui.ReceiptsFragment target);

    void injectAppealsFragment(appeals2.AppealsFragment target);

    void injectVoteFormFragment(elvetia.VoteFormFragment target);

    /**
     * The meters container is meters.ui.MetersContainerFragment, and the meters list is
     * meters.MetersFragment in the parent package.
     */
    void injectMetersContainerFragment(meters.ui.MetersContainerFragment target);

    void injectQuadaTorFragment(quadator.QuadaTorFragment target);

    /**
     * Takes app.payment.historytabs.PaymentHistoryFragment. payment.history.PaymentHistoryFragment
     * is a different type, handled by injectPaymentHistoryFragment.
     */
    void injectTeldeLiaFragment(app.payment.historytabs.PaymentHistoryFragment target);

    /**
     * The method name and the target's name differ. The parameter type,
     * category.MarketplaceContainerFragment, is what routes the default inject here.
     */
    void injectCategoriesContainerFragment(category.MarketplaceContainerFragment target);

    void injectMainCategoriesFragment(category.MainCategoriesFragment target);

    void injectMetersFragment(meters.MetersFragment target);

    void injectNotificationListFragment(app.notifications.NotificationListFragment target);

    void injectRequestCreateEditFragment(fragments.requests.create_edit.RequestCreateEditFragment target);

    void injectRealEstateFragment(realestate.RealEstateFragment target);

    /**
     * Activities, a push activity and a messaging service are targets alongside fragments; the
     * graph sees only the parameter type.
     */
    void injectSplashScreenActivity(app.selratra.ru.selratra.presentation.ui.activities.splash.SplashScreenActivity target);

    void injectContainerRequestsFragment(app.requests.main.ContainerRequestsFragment target);

    void injectDrabeRixFragment(draberix.DrabeRixFragment target);

    void injectApartmentFragment(app.apartment.ApartmentFragment target);

    void injectVotesContainerFragment(votes.VotesContainerFragment target);

    /**
     * Separate from realestate.RealEstateFragment above; each type has its own entry.
     */
    void injectContainerRealEstateFragment(realestate.ContainerRealEstateFragment target);

    void injectPushHandlingActivity(app.selratra.ru.selratra.fcm.PushHandlingActivity target);

    void injectHouseFragment(house2.HouseFragment target);

    /**
     * The target is evmerix.DocumentsFragment, though the method name doesn't follow it.
     */
    void injectEvmeRixFragment(evmerix.DocumentsFragment target);

    /**
     * A Service target, injected through the same interface as the screens.
     */
    void injectFirebaseMessagingService(app.selratra.ru.selratra.fcm.AppFirebaseMessagingService target);

    void injectDetailsCategoryFragment(app.ui.listener.DetailsCategoryFragment target);

    /**
     * Takes app.payments.ReceiptsFragment; the other ReceiptsFragment goes through
     * injectReceiptsContainerFragment.
     */
    void injectReceiptsFragment(app.payments.ReceiptsFragment target);

    void injectMoreTabsFragment(app.more.MoreTabsFragment target);

    void injectVideoCameraListFragment(videocamera.VideoCameraListFragment target);

    void injectCategoriesFragment(app.ui.listener.CategoriesFragment target);

    void injectRalsaVanFragment(ralsavan.RalsaVanFragment target);

    void injectOrganizationFragment(app.selratra.organization.OrganizationFragment target);

    void injectVoteDetailsFragment(app.vote.VoteDetailsFragment target);

    /**
     * The order info screen is in app.selratra.marketplace, while the marketplace container is in
     * the category package.
     */
    void injectFillingOrderInfoFragment(app.selratra.marketplace.FillingOrderInfoFragment target);

    void injectPaymentFragment(app.payment2.PaymentFragment target);

    void injectAppealsContainerFragment(appeals.ContainerAppealsFragment target);

    /**
     * Takes payment.history.PaymentHistoryFragment, the second type of that simple name.
     */
    void injectPaymentHistoryFragment(payment.history.PaymentHistoryFragment target);

    void injectLoginActivity(app.selratra.ru.selratra.presentation.ui.activities.login.LoginActivity target);

    void injectDocsListFragment(app.paging.DocsListFragment target);

    /**
     * The target class is DetailsReceiptFragment; only the parameter type matters to inject
     * callers.
     */
    void injectReceiptDetailsFragment(receiptdetails.DetailsReceiptFragment target);

    void injectConsumptionFragment(consumption.ConsumptionFragment target);

    /**
     * Takes tabs.TabsFragment, under a method named for accounts tabs.
     */
    void injectAccountsTabsFragment(tabs.TabsFragment target);

    void injectMoreFragment(app.more.MoreFragment target);

    void injectVoteListFragment(votes.VoteListFragment target);

    void injectAppThemeSettingsFragment(app.theme.settings.AppThemeSettingsFragment target);

    void injectPinCodeEntryFragment(pincode.PinCodeEntryFragment target);

    void injectRealEstateCreatingFragment(app.catalog.RealEstateCreatingFragment target);

    /**
     * A bottom sheet target, handled the same way as the fragments.
     */
    void injectAccountsBottomSheet(accounts.AccountsBottomSheet target);

    void injectMiraDexDetailsFragment(miradex.details.MiraDexDetailsFragment target);

    void injectMainActivity(app.selratra.ru.selratra.presentation.ui.activities.main.MainActivity target);

    /**
     * Takes requests.details.DetailsRequestFragment; the request list and create screens are in
     * other packages.
     */
    void injectRequestDetailsFragment(requests.details.DetailsRequestFragment target);

    void injectApartmentTabsFragment(app.apartment.ApartmentTabsFragment target);

    void injectVideoCameraContainerFragment(videocamera.VideoCameraContainerFragment target);

    void injectHouseTabsFragment(house2.HouseTabsFragment target);

    void injectChangePasswordFragment(changepassword.ChangePasswordFragment target);

    void injectSettingsNotificationsFragment(settings.notifications.SettingsNotificationsFragment target);

    /**
     * News details are in app.news.details, the news list in app.news2 and the news container in
     * news: three packages.
     */
    void injectNewsDetailsFragment(app.news.details.NewsDetailsFragment target);

    void injectPaymentContainerFragment(payment.ContainerPaymentFragment target);

    void injectPinCodeSettingsFragment(pincode.PinCodeSettingsFragment target);

    void injectDeleteAccountFragment(deleteaccount.ui.DeleteAccountFragment target);

    void injectAppealCreateEditFragment(app.appeals.create.AppealCreateEditFragment target);

    void injectRequestsFragment(app.requests.main.RequestsFragment target);

    void injectSettingsDetailsFragment(settings.details.SettingsDetailsFragment target);

    void injectLanraVioFragment(lanravio.LanraVioFragment target);

    void injectPdfDetailsFragment(app.ui.tasks.PdfDetailsFragment target);

    void injectNewsContainerFragment(news.ContainerNewsFragment target);

    void injectAccountsFragment(accounts.AccountsFragment target);

    /**
     * The only abstract method with no inject overload below, so AboutFragment's caller must use
     * this name directly.
     */
    void injectAboutFragment(about.AboutFragment target);

    /**
     * Each default only forwards. The overload is chosen at compile time from the argument's
     * static type, so a subclass passed as its base type is injected as the base. A bare null
     * argument makes inject ambiguous and won't compile.
     */
    default void inject(app.news2.NewsListFragment target) {
        injectNewsListFragment(target);
    }

    default void inject(app.settings2.SettingsFragment target) {
        injectSettingsFragment(target);
    }

    default void inject(videocamera2.VideoCameraDetailsFragment target) {
        injectVideoCameraDetailsFragment(target);
    }

    default void inject(app.appeals.presentation.AppealDetailsFragment target) {
        injectAppealDetailsFragment(target);
    }

    default void inject(i8.VoteResultsFragment target) {
        injectVoteResultsFragment(target);
    }

    default void inject(profile.ProfileFragment target) {
        injectProfileFragment(target);
    }

    default void inject(app.notificationdetails.NotificationDetailsFragment target) {
        injectNotificationDetailsFragment(target);
    }

    default void inject(app.selratra.organization.OrganizationTabsFragment target) {
        injectOrganizationTabsFragment(target);
    }

    /**
     * Overload for app.receipts.ui.ReceiptsFragment. A file that names both ReceiptsFragment types
     * must qualify one of them.
     */
    default void inject(app.receipts.ui.ReceiptsFragment target) {
        injectReceiptsContainerFragment(target);
    }

    default void inject(appeals2.AppealsFragment target) {
        injectAppealsFragment(target);
    }

    default void inject(elvetia.VoteFormFragment target) {
        injectVoteFormFragment(target);
    }

    default void inject(meters.ui.MetersContainerFragment target) {
        injectMetersContainerFragment(target);
    }

    default void inject(quadator.QuadaTorFragment target) {
        injectQuadaTorFragment(target);
    }

    /**
     * Forwards to injectTeldeLiaFragment, whose name doesn't follow the target's.
     */
    default void inject(app.payment.historytabs.PaymentHistoryFragment target) {
        injectTeldeLiaFragment(target);
    }

    default void inject(category.MarketplaceContainerFragment target) {
        injectCategoriesContainerFragment(target);
    }

    default void inject(category.MainCategoriesFragment target) {
        injectMainCategoriesFragment(target);
    }

    default void inject(meters.MetersFragment target) {
        injectMetersFragment(target);
    }

    default void inject(app.notifications.NotificationListFragment target) {
        injectNotificationListFragment(target);
    }

    default void inject(fragments.requests.create_edit.RequestCreateEditFragment target) {
        injectRequestCreateEditFragment(target);
    }

    default void inject(realestate.RealEstateFragment target) {
        injectRealEstateFragment(target);
    }

    /**
     * Activity overload; a call from the activity resolves here just as a fragment's does.
     */
    default void inject(app.selratra.ru.selratra.presentation.ui.activities.splash.SplashScreenActivity target) {
        injectSplashScreenActivity(target);
    }

    default void inject(app.requests.main.ContainerRequestsFragment target) {
        injectContainerRequestsFragment(target);
    }

    default void inject(draberix.DrabeRixFragment target) {
        injectDrabeRixFragment(target);
    }

    default void inject(app.apartment.ApartmentFragment target) {
        injectApartmentFragment(target);
    }

    default void inject(votes.VotesContainerFragment target) {
        injectVotesContainerFragment(target);
    }

    default void inject(realestate.ContainerRealEstateFragment target) {
        injectContainerRealEstateFragment(target);
    }

    default void inject(app.selratra.ru.selratra.fcm.PushHandlingActivity target) {
        injectPushHandlingActivity(target);
    }

    default void inject(house2.HouseFragment target) {
        injectHouseFragment(target);
    }

    /**
     * DocumentsFragment in evmerix reaches injectEvmeRixFragment through this overload.
     */
    default void inject(evmerix.DocumentsFragment target) {
        injectEvmeRixFragment(target);
    }

    /**
     * Called from the messaging service with its own type, and forwards like the screen overloads.
     */
    default void inject(app.selratra.ru.selratra.fcm.AppFirebaseMessagingService target) {
        injectFirebaseMessagingService(target);
    }

    default void inject(app.ui.listener.DetailsCategoryFragment target) {
        injectDetailsCategoryFragment(target);
    }

    /**
     * app.payments.ReceiptsFragment goes to injectReceiptsFragment, not to the container method.
     */
    default void inject(app.payments.ReceiptsFragment target) {
        injectReceiptsFragment(target);
    }

    /**
     * MoreTabsFragment can reach its method through this overload or through injectMoreTabs at the
     * end; both make the same call.
     */
    default void inject(app.more.MoreTabsFragment target) {
        injectMoreTabsFragment(target);
    }

    default void inject(videocamera.VideoCameraListFragment target) {
        injectVideoCameraListFragment(target);
    }

    default void inject(app.ui.listener.CategoriesFragment target) {
        injectCategoriesFragment(target);
    }

    default void inject(ralsavan.RalsaVanFragment target) {
        injectRalsaVanFragment(target);
    }

    default void inject(app.selratra.organization.OrganizationFragment target) {
        injectOrganizationFragment(target);
    }

    default void inject(app.vote.VoteDetailsFragment target) {
        injectVoteDetailsFragment(target);
    }

    default void inject(app.selratra.marketplace.FillingOrderInfoFragment target) {
        injectFillingOrderInfoFragment(target);
    }

    default void inject(app.payment2.PaymentFragment target) {
        injectPaymentFragment(target);
    }

    default void inject(appeals.ContainerAppealsFragment target) {
        injectAppealsContainerFragment(target);
    }

    /**
     * The second PaymentHistoryFragment overload, told apart from the historytabs one only by
     * package.
     */
    default void inject(payment.history.PaymentHistoryFragment target) {
        injectPaymentHistoryFragment(target);
    }

    default void inject(app.selratra.ru.selratra.presentation.ui.activities.login.LoginActivity target) {
        injectLoginActivity(target);
    }

    default void inject(app.paging.DocsListFragment target) {
        injectDocsListFragment(target);
    }

    default void inject(receiptdetails.DetailsReceiptFragment target) {
        injectReceiptDetailsFragment(target);
    }

    default void inject(consumption.ConsumptionFragment target) {
        injectConsumptionFragment(target);
    }

    /**
     * tabs.TabsFragment is routed to injectAccountsTabsFragment.
     */
    default void inject(tabs.TabsFragment target) {
        injectAccountsTabsFragment(target);
    }

    default void inject(app.more.MoreFragment target) {
        injectMoreFragment(target);
    }

    default void inject(votes.VoteListFragment target) {
        injectVoteListFragment(target);
    }

    default void inject(app.theme.settings.AppThemeSettingsFragment target) {
        injectAppThemeSettingsFragment(target);
    }

    default void inject(pincode.PinCodeEntryFragment target) {
        injectPinCodeEntryFragment(target);
    }

    default void inject(app.catalog.RealEstateCreatingFragment target) {
        injectRealEstateCreatingFragment(target);
    }

    /**
     * Bottom sheet overload, forwarding the same way.
     */
    default void inject(accounts.AccountsBottomSheet target) {
        injectAccountsBottomSheet(target);
    }

    default void inject(miradex.details.MiraDexDetailsFragment target) {
        injectMiraDexDetailsFragment(target);
    }

    /**
     * Main activity overload.
     */
    default void inject(app.selratra.ru.selratra.presentation.ui.activities.main.MainActivity target) {
        injectMainActivity(target);
    }

    default void inject(requests.details.DetailsRequestFragment target) {
        injectRequestDetailsFragment(target);
    }

    default void inject(app.apartment.ApartmentTabsFragment target) {
        injectApartmentTabsFragment(target);
    }

    default void inject(videocamera.VideoCameraContainerFragment target) {
        injectVideoCameraContainerFragment(target);
    }

    default void inject(house2.HouseTabsFragment target) {
        injectHouseTabsFragment(target);
    }

    default void inject(changepassword.ChangePasswordFragment target) {
        injectChangePasswordFragment(target);
    }

    default void inject(settings.notifications.SettingsNotificationsFragment target) {
        injectSettingsNotificationsFragment(target);
    }

    default void inject(app.news.details.NewsDetailsFragment target) {
        injectNewsDetailsFragment(target);
    }

    default void inject(payment.ContainerPaymentFragment target) {
        injectPaymentContainerFragment(target);
    }

    default void inject(pincode.PinCodeSettingsFragment target) {
        injectPinCodeSettingsFragment(target);
    }

    default void inject(deleteaccount.ui.DeleteAccountFragment target) {
        injectDeleteAccountFragment(target);
    }

    default void inject(app.appeals.create.AppealCreateEditFragment target) {
        injectAppealCreateEditFragment(target);
    }

    default void inject(app.requests.main.RequestsFragment target) {
        injectRequestsFragment(target);
    }

    default void inject(settings.details.SettingsDetailsFragment target) {
        injectSettingsDetailsFragment(target);
    }

    default void inject(lanravio.LanraVioFragment target) {
        injectLanraVioFragment(target);
    }

    default void inject(app.ui.tasks.PdfDetailsFragment target) {
        injectPdfDetailsFragment(target);
    }

    /**
     * ContainerNewsFragment also has injectContainerNews below; both call
     * injectNewsContainerFragment.
     */
    default void inject(news.ContainerNewsFragment target) {
        injectNewsContainerFragment(target);
    }

    /**
     * The last inject overload; about.AboutFragment has none.
     */
    default void inject(accounts.AccountsFragment target) {
        injectAccountsFragment(target);
    }

    /**
     * A second name for injectMoreTabsFragment, with the same effect as inject on a
     * MoreTabsFragment.
     */
    default void injectMoreTabs(app.more.MoreTabsFragment target) {
        injectMoreTabsFragment(target);
    }

    /**
     * A second name for injectMoreFragment.
     */
    default void injectMore(app.more.MoreFragment target) {
        injectMoreFragment(target);
    }

    /**
     * A second name for injectQuadaTorFragment.
     */
    default void injectQuadaTor(quadator.QuadaTorFragment target) {
        injectQuadaTorFragment(target);
    }

    /**
     * Its word order is the reverse of injectNewsContainerFragment, which it calls.
     */
    default void injectContainerNews(news.ContainerNewsFragment target) {
        injectNewsContainerFragment(target);
    }
}
