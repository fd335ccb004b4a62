/*
 * Builds one object graph for the app and hands its parts to activities, fragments, a bottom sheet
 * and the push messaging service. The constructor turns four module objects and the context into
 * providers, each wrapped in DoubleCheck so that its first get() creates the object and later
 * calls return that same object. The dependency chain runs from the context through AccountPrefs,
 * the PaymentRepository in tokenStorage and ResidentApi to the AuthorizationRepository error
 * handler, and from there to every use case. Inject methods may run only after construction: they
 * copy cached instances into public fields and build new presenters on each call, and the create
 * helpers build presenters that several screens need.
 */
package app.selratra.di;

import android.content.Context;

import app.selratra.ru.selratra.fcm.AppFirebaseMessagingService;
import app.selratra.ru.selratra.fcm.AppFirebaseMessagingService_MembersInjector;
import app.selratra.ru.selratra.fcm.PushHandlingActivity;
import app.selratra.ru.selratra.fcm.PushHandlingActivity_MembersInjector;
import app.selratra.ru.selratra.fcm.PushPresenter;
import app.selratra.ru.selratra.presentation.ui.activities.login.LoginActivity;
import app.selratra.ru.selratra.presentation.ui.activities.main.MainActivity;
import app.selratra.ru.selratra.presentation.ui.activities.splash.SplashScreenActivity;

import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

import di.AppComponent;

import accounts.AccountsBottomSheet;
import accounts.AccountsFragment;
import accounts.AccountsPresenter;
import accounts.DefaultAccountPresenter;

import tabs.TabsFragment;

import app.api.ResidentApi;

import app.apartment.ApartmentFragment;
import app.apartment.ApartmentPresenter;
import app.apartment.ApartmentTabsFragment;


import app.appeals.presentation.AppealDetailsFragment;
import app.appeals.presentation.AppealDetailsPresenter;

import app.appeals.create.AppealCreateEditFragment;
import app.appeals.create.AppealFormPresenter;

import app.mapper.AppealMapper;

import appeals2.AppealsFragment;
import appeals2.AppealsPresenter;

import appeals.ContainerAppealsFragment;

import app.convert.Converter;
import app.convert.ConverterImpl;

import videocamera2.VideoCameraDetailsFragment;
import videocamera2.VideoCameraPresenter;

import videocamera.VideoCameraContainerFragment;
import videocamera.VideoCameraListFragment;
import videocamera.VideoCameraListPresenter;

import app.ui.listener.CategoriesFragment;
import app.ui.listener.CategoriesPresenter;
import app.ui.listener.DetailsCategoryFragment;
import app.ui.listener.DetailsCategoryPresenter;

import category.mapping.CategoryMapper;

import app.context.AppContextHolder;

import changepassword.ChangePasswordFragment;
import changepassword.ChangePasswordPresenter;

import consumption.ConsumptionFragment;
import consumption.ConsumptionPresenter;

import app.meter.api.AccountRepository;
import app.meter.api.AuthorizationRepository;
import app.meter.api.DeviceRepository;
import app.meter.api.PaymentRepository;

import deleteaccount.ui.DeleteAccountFragment;
import deleteaccount.ui.DeleteAccountPresenter;

import app.paging.DocsListFragment;
import app.paging.DocsListPresenter;

import evmerix.DocumentsFragment;

import factories.CompositeUseCaseFactory;
import app.di.ContextServiceFactory;
import app.di.NetworkRepositoryFactory;
import app.di.ApiServiceFactory;
import app.di.AuthorizedUseCaseFactory;
import app.di.UseCaseFactory;

import app.file.FileUtils;

import y4.FormMapper;

import mapper.PaymentsMapper;
import mapper.DefaultPaymentsMapper;

import house2.HouseFragment;
import house2.HousePresenter;
import house2.HouseTabsFragment;

import json.GsonFactory;

import category.MarketplaceContainerFragment;
import category.MainCategoriesFragment;
import category.MainCategoryPresenter;

import notifications.presentation.NotificationsPresenter;
import notifications.presentation.RateAppPresenter;

import app.receipt.mapping.ReceiptMapper;

import app.selratra.marketplace.FillingOrderInfoFragment;
import app.selratra.marketplace.MarketplacePresenter;

import menu2.MenuBuilder;
import menu2.MenuBuilder_Factory;

import meters.MetersFragment;
import meters.MetersPresenter;

import meters.ui.MetersContainerFragment;

import ralsavan.RalsaVanFragment;
import ralsavan.RalsaVanPresenter;

import app.meters.mapper.FendaZaMapper;

import mappers.ReducedMetersMapper;

import modules.AppModule;

import app.more.MenuPresenter;
import app.more.MoreFragment;
import app.more.MoreTabsFragment;

import network.NetworkModule;

import news.ContainerNewsFragment;

import app.news.details.NewsDetailsFragment;
import app.news.details.NewsDetailsPresenter;

import app.news2.NewsListFragment;
import app.news2.NewsPresenter;

import app.notificationdetails.NotificationDetailsFragment;
import app.notificationdetails.NotificationDetailsPresenter;

import app.notifications.NotificationListFragment;
import app.notifications.NotificationListPresenter;

import settings.notifications.SettingsNotificationsFragment;
import settings.notifications.SettingsNotificationsPresenter;

import app.selratra.organization.InformationPresenter;
import app.selratra.organization.OrganizationFragment;
import app.selratra.organization.OrganizationTabsFragment;

import miradex.details.MiraDexDetailsFragment;
import miradex.details.MiraDexDetailsPresenterImpl;

import app.receipt4.MiraDexMapper;

import quadator.QuadaTorFragment;
import quadator.QuadaTorPresenterImpl;

import app.payment2.PaymentFragment;
import app.payment2.PaymentPresenter;

import payment.ContainerPaymentFragment;

import payment.history.PaymentHistoryFragment;
import payment.history.PaymentHistoryPresenterImpl;

import teldelia.TeldeLiaPresenter;

import app.ui.tasks.DownloadPresenter;
import app.ui.tasks.PdfDetailsFragment;

import app.theme.settings.AppThemeSettingsFragment;

import pincode.BiometricPresenter;
import pincode.PinCodeEntryFragment;
import pincode.PinCodeSettingsFragment;

import draberix.DrabeRixFragment;

import app.meters.MeterStyles;
import app.meters.AccountPrefs;
import prefs.SingleDependencyFactory;

import profile.ProfileFragment;
import profile.ProfilePresenter;

import realestate.ContainerRealEstateFragment;
import realestate.RealEstateFragment;
import realestate.RealEstatePresenter;

import app.catalog.RealEstateCreatingFragment;
import app.catalog.RealEstateCreatingPresenter;

import lanravio.LanraVioFragment;
import lanravio.LanraVioPresenter;

import receiptdetails.DetailsReceiptFragment;
import app.payments.PaymentsPresenter;

import app.payments.ReceiptsFragment;
import receiptdetails.ReceiptsPresenter;
import receiptdetails.ReceiptsView;

import remote.ApiFactory;

import repositories.AccountRepositoryFactory;


import requests.details.DetailsRequestFragment;
import requests.details.RequestDetailsPresenter;

import app.meters.mapper2.MeterDetailsMapperKt;

import fragments.requests.create_edit.RequestCreateEditFragment;
import fragments.requests.create_edit.RequestPresenter;

import app.requests.main.ContainerRequestsFragment;
import app.requests.main.RequestsFragment;
import app.requests.main.RequestsPresenter;

import app.requests.mapper.RequestsMapper;

import mapper.AppealsMapper;

import app.settings2.SettingsFragment;
import app.settings2.SettingsPresenter;

import settings.details.SettingsDetailsFragment;

import login.presenter.LoginPresenter;

import splash.pincode.PinCodePresenter;

import app.prefs.ItemIdStore;

import techsupport.TechSupportPresenter;

import app.usecase.LinkAccountUseCase;
import app.usecase.FileUploadUseCase;
import app.usecase.ApiErrorUseCase;
import app.usecase.StorageUseCase;
import app.usecase.DeviceUseCase;
import app.usecase.ServiceUseCase;
import app.usecase.FormViewModelUseCase;
import app.usecase.FlagRequestUseCase;
import app.usecase.CatalogUseCase;
import app.usecase.ProfileUseCase;
import app.usecase.CommentUseCase;
import app.usecase.PageUseCase;
import app.usecase.ReviewUseCase;
import app.usecase.OrderUseCase;
import app.usecase.InvoiceUseCase;
import app.usecase.DocumentUseCase;
import app.usecase.SettingsUseCase;
import app.usecase.SessionUseCase;
import app.usecase.CartUseCase;
import app.usecase.VersionUseCase;
import app.usecase.PaymentRequestUseCase;
import app.usecase.UserProfileUseCase;
import app.usecase.UrlLoader;

import elvetia.ElveTiaPresenter;
import elvetia.VoteFormFragment;

import app.vote.VoteDetailsFragment;

import votes.VoteListFragment;

import i8.VoteResultsFragment;
import i8.VoteResultsPresenter;

import votes.VotesContainerFragment;

/**
 * Provider fields are public so that the inject and create methods can read them. Each one is
 * assigned in the constructor before any inject method can be called on the instance.
 */
public final class AppComponentImpl implements AppComponent {
    /**
     * The plain application context. It is passed directly to the helpers that inject methods
     * build themselves (MeterStyles, MiraDexMapper, FendaZaMapper, AppContextHolder and the value
     * formatter), not through a provider.
     */
    public final Context appContext;
    /**
     * A constant provider around the context. The preferences binding and both
     * ContextServiceFactory bindings take the context through it. It is declared with the raw
     * InstanceFactory type, which is why the create result is cast.
     */
    public InstanceFactory contextProvider;
    /**
     * The cached AccountPrefs at the root of the token and API chain. Because DoubleCheck keeps
     * the first instance, every screen and presenter that reads it shares one object, and most
     * inject methods copy it into their sharedPreferencesManager field.
     */
    public Provider<AccountPrefs> sharedPreferencesManager;
    /**
     * The cached PaymentRepository, built from apiModule and the preferences provider. It is then
     * given to ApiFactory, the error handler, the account repository, the push and splash use
     * cases and the payment repository. Its instance also goes to ElveTiaPresenter and
     * DefaultAccountPresenter.
     */
    public Provider<PaymentRepository> tokenStorage;
    /**
     * The cached ResidentApi. Every repository factory except the tokenStorage one takes this
     * provider, so all of those repositories share one API object.
     */
    public Provider<ResidentApi> apiService;
    /**
     * The cached AuthorizationRepository. Every use-case factory in the constructor receives it as
     * the first argument after its module, so it must be assigned before the first use-case
     * factory.
     */
    public Provider<AuthorizationRepository> apiErrorHandler;
    public Provider<DeviceRepository> pushRepository;
    /**
     * The cached MenuBuilder from the generated factory's holder instance. It has no dependencies.
     * Container fragments, MainActivity, PushHandlingActivity, MetersPresenter and MenuPresenter
     * all receive this same builder.
     */
    public Provider<MenuBuilder> menuStorage;
    /**
     * The account repository, built from the API, the menu builder and the token repository. It
     * feeds the push, accounts, splash and profile use cases and also NotificationsPresenter
     * directly.
     */
    public Provider<AccountRepository> accountRepository;
    /**
     * Read only by createPushPresenter, so each PushPresenter wraps this single OrderUseCase.
     */
    public Provider<OrderUseCase> pushUseCase;
    public Provider<ApiErrorUseCase> authorizationUseCase;
    public Provider<LinkAccountUseCase> accountsUseCase;
    public Provider<VersionUseCase> splashUseCase;
    public Provider<InvoiceUseCase> rateAppUseCase;
    public Provider<CatalogUseCase> newsUseCase;
    public Provider<ProfileUseCase> notificationsUseCase;
    /**
     * The shared Gson. Only the appeals and requests repositories use it.
     */
    public Provider<Gson> gson;
    public Provider<FileUploadUseCase> appealsUseCase;
    public Provider<SessionUseCase> requestsUseCase;
    public Provider<SettingsUseCase> receiptsUseCase;
    public Provider<ReviewUseCase> paymentUseCase;
    /**
     * A single Converter. The receipt mapper, PaymentsPresenter, PaymentPresenter and
     * ReceiptsPresenter all receive this same instance.
     */
    public Provider<Converter> receiptCache;
    public Provider<ReceiptMapper> receiptMapper;
    /**
     * The ItemIdStore built from converterModule and the context. It is used by the categories
     * repository and by AccountsBottomSheet.
     */
    public Provider<ItemIdStore> accountPreferences;
    public Provider<UserProfileUseCase> profileUseCase;
    public Provider<PaymentRequestUseCase> videoCamerasUseCase;
    public Provider<PageUseCase> paymentHistoryUseCase;
    public Provider<PaymentsMapper> paymentHistoryMapper;
    public Provider<FlagRequestUseCase> metersUseCase;
    public Provider<CommentUseCase> quadaTorUseCase;
    public Provider<StorageUseCase> categoriesUseCase;
    public Provider<UrlLoader> votesUseCase;
    public Provider<FormViewModelUseCase> formUseCase;
    public Provider<CartUseCase> settingsUseCase;
    public Provider<ServiceUseCase> filesUseCase;
    public Provider<DeviceUseCase> documentsUseCase;
    public Provider<DocumentUseCase> realEstateUseCase;

    /**
     * The two AppModule parameters have the same type, and so do the two NetworkModule parameters.
     * Swapping them at the call site still compiles but hands each factory the wrong module.
     * Statements are ordered by dependency: a provider field must be assigned before any factory
     * that takes it is built, because a factory built earlier would capture a null field.
     */
    public AppComponentImpl(final NetworkModule networkModule, final AppModule apiModule, final AppModule useCaseModule,
                            final NetworkModule converterModule, final Context context) {
        this.appContext = context;
        // Wrapping the context lets it be passed wherever a Provider is expected. get() on this
        // factory returns the same context every time.
        this.contextProvider = (InstanceFactory) InstanceFactory.create(context);
        // The trailing int of each shared factory selects which binding it provides.
        this.sharedPreferencesManager = DoubleCheck.provider(new SingleDependencyFactory(contextProvider, 0));
        // Selector 10. This is the only ApiServiceFactory call given the preferences provider
        // instead of apiService, because ApiFactory needs this repository before the API exists.
        this.tokenStorage = DoubleCheck.provider(new ApiServiceFactory(apiModule, sharedPreferencesManager, 10));
        // ApiFactory takes its selector first, unlike the module-based factories. DoubleCheck
        // calls the wrapped factory only on the first get(), so the chain is built on first use,
        // and each link at most once, rather than at this point.
        this.apiService = DoubleCheck.provider(new ApiFactory(2, networkModule, tokenStorage));
        // The error handler combines the API and the token repository under
        // NetworkRepositoryFactory selector 2. The payment repository below uses the same inputs
        // with selector 5.
        this.apiErrorHandler = DoubleCheck.provider(new NetworkRepositoryFactory(apiModule, apiService, tokenStorage, 2));
        // The push repository: API only, with ApiServiceFactory selector 6.
        this.pushRepository = DoubleCheck.provider(new ApiServiceFactory(apiModule, apiService, 6));
        this.menuStorage = DoubleCheck.provider(MenuBuilder_Factory.InstanceHolder.INSTANCE);
        // AccountRepositoryFactory takes no selector. It needs the menu builder, so the menu
        // builder must be assigned on the line above.
        this.accountRepository = DoubleCheck.provider(new AccountRepositoryFactory(apiModule, apiService, menuStorage, tokenStorage));
        // CompositeUseCaseFactory selector 1. The trailing providers are the push repository, the
        // account repository and the token repository, in that order. The splash call below passes
        // token before account, so copy argument order from the matching call.
        this.pushUseCase = DoubleCheck.provider(new CompositeUseCaseFactory(useCaseModule, apiErrorHandler, pushRepository, accountRepository, tokenStorage, 1));
        // Authorization and form use cases come from AuthorizedUseCaseFactory and receive only the
        // error handler, with no repository.
        this.authorizationUseCase = DoubleCheck.provider(new AuthorizedUseCaseFactory(useCaseModule, apiErrorHandler, 0));
        // The accounts use case wraps the shared account repository rather than a repository built
        // by selector. It is read by createAccountsPresenter, createSessionPresenter,
        // LoginPresenter and ElveTiaPresenter.
        this.accountsUseCase = DoubleCheck.provider(new UseCaseFactory(useCaseModule, apiErrorHandler, accountRepository, 0));
        // splashDependency and splashRepository are raw local providers and are never stored in
        // fields. They are reached only through splashUseCase. This context service uses selector
        // 1; accountPreferences uses selector 0 with the same module and context.
        Provider splashDependency = DoubleCheck.provider(new ContextServiceFactory(converterModule, contextProvider, 1));
        Provider splashRepository = DoubleCheck.provider(new NetworkRepositoryFactory(apiModule, apiService, splashDependency, 1));
        // Consumed only by PinCodePresenter in injectSplashScreenActivity, so its chain is first
        // built when the splash screen is injected.
        this.splashUseCase = DoubleCheck.provider(new CompositeUseCaseFactory(useCaseModule, apiErrorHandler, splashRepository, tokenStorage, accountRepository, 0));
        // The rate-app repository (API selector 7) feeds the use case built on the next statement,
        // which is read only through createRateAppPresenter.
        Provider rateAppRepository = DoubleCheck.provider(new ApiServiceFactory(apiModule, apiService, 7));
        // The UseCaseFactory ints across this constructor run from 0 to 18, and each value is used
        // once (19 bindings). The ApiServiceFactory ints run from 0 to 13, each used once (14
        // bindings). The NetworkRepositoryFactory ints run from 0 to 6, each used once. A new
        // binding should follow the same pattern.
        this.rateAppUseCase = DoubleCheck.provider(new UseCaseFactory(useCaseModule, apiErrorHandler, rateAppRepository, 12));
        Provider newsRepository = DoubleCheck.provider(new ApiServiceFactory(apiModule, apiService, 2));
        this.newsUseCase = DoubleCheck.provider(new UseCaseFactory(useCaseModule, apiErrorHandler, newsRepository, 7));
        Provider notificationsRepository = DoubleCheck.provider(new ApiServiceFactory(apiModule, apiService, 3));
        this.notificationsUseCase = DoubleCheck.provider(new UseCaseFactory(useCaseModule, apiErrorHandler, notificationsRepository, 8));
        // Assigned just before the two repositories that take Gson. Like ApiFactory, GsonFactory
        // takes its selector first.
        this.gson = DoubleCheck.provider(new GsonFactory(3, networkModule));
        // The appeals repository combines the API with Gson under selector 0. The requests
        // repository uses the same inputs with selector 6, so only the selector tells the two
        // apart.
        Provider appealsRepository = DoubleCheck.provider(new NetworkRepositoryFactory(apiModule, apiService, gson, 0));
        this.appealsUseCase = DoubleCheck.provider(new UseCaseFactory(useCaseModule, apiErrorHandler, appealsRepository, 1));
        Provider requestsRepository = DoubleCheck.provider(new NetworkRepositoryFactory(apiModule, apiService, gson, 6));
        this.requestsUseCase = DoubleCheck.provider(new UseCaseFactory(useCaseModule, apiErrorHandler, requestsRepository, 15));
        Provider receiptsRepository = DoubleCheck.provider(new ApiServiceFactory(apiModule, apiService, 9));
        this.receiptsUseCase = DoubleCheck.provider(new UseCaseFactory(useCaseModule, apiErrorHandler, receiptsRepository, 14));
        Provider paymentRepository = DoubleCheck.provider(new NetworkRepositoryFactory(apiModule, apiService, tokenStorage, 5));
        this.paymentUseCase = DoubleCheck.provider(new UseCaseFactory(useCaseModule, apiErrorHandler, paymentRepository, 11));
        // Casting the constructor reference to Provider<Converter> gives a factory that builds a
        // new ConverterImpl on each call. DoubleCheck turns that into one instance for the life of
        // the component.
        this.receiptCache = DoubleCheck.provider((Provider<Converter>) ConverterImpl::new);
        // SingleDependencyFactory selector 1 over the converter provider, so the receipt mapper is
        // built on the same Converter the presenters receive. Selector 0 is the preferences
        // binding.
        this.receiptMapper = DoubleCheck.provider(new SingleDependencyFactory(receiptCache, 1));
        // ItemIdStore via ContextServiceFactory selector 0. It must come before the categories
        // repository, which takes this provider.
        this.accountPreferences = DoubleCheck.provider(new ContextServiceFactory(converterModule, contextProvider, 0));
        // The profile use case reuses the shared account repository, as accountsUseCase does,
        // instead of a repository of its own.
        this.profileUseCase = DoubleCheck.provider(new UseCaseFactory(useCaseModule, apiErrorHandler, accountRepository, 4));
        Provider videoCamerasRepository = DoubleCheck.provider(new ApiServiceFactory(apiModule, apiService, 12));
        this.videoCamerasUseCase = DoubleCheck.provider(new UseCaseFactory(useCaseModule, apiErrorHandler, videoCamerasRepository, 17));
        Provider paymentHistoryRepository = DoubleCheck.provider(new ApiServiceFactory(apiModule, apiService, 5));
        this.paymentHistoryUseCase = DoubleCheck.provider(new UseCaseFactory(useCaseModule, apiErrorHandler, paymentHistoryRepository, 10));
        // Single mapper instance, shared by TeldeLiaPresenter and PaymentHistoryPresenterImpl.
        this.paymentHistoryMapper = DoubleCheck.provider((Provider<PaymentsMapper>) DefaultPaymentsMapper::new);
        Provider metersRepository = DoubleCheck.provider(new ApiServiceFactory(apiModule, apiService, 1));
        this.metersUseCase = DoubleCheck.provider(new UseCaseFactory(useCaseModule, apiErrorHandler, metersRepository, 6));
        Provider quadaTorRepository = DoubleCheck.provider(new ApiServiceFactory(apiModule, apiService, 4));
        this.quadaTorUseCase = DoubleCheck.provider(new UseCaseFactory(useCaseModule, apiErrorHandler, quadaTorRepository, 9));
        // The categories repository is built with the ItemIdStore provider, so it shares the store
        // instance that AccountsBottomSheet receives.
        Provider categoriesRepository = DoubleCheck.provider(new NetworkRepositoryFactory(apiModule, apiService, accountPreferences, 4));
        this.categoriesUseCase = DoubleCheck.provider(new UseCaseFactory(useCaseModule, apiErrorHandler, categoriesRepository, 5));
        Provider votesRepository = DoubleCheck.provider(new ApiServiceFactory(apiModule, apiService, 13));
        this.votesUseCase = DoubleCheck.provider(new UseCaseFactory(useCaseModule, apiErrorHandler, votesRepository, 18));
        // AuthorizedUseCaseFactory selector 1. ElveTiaPresenter is the only reader of this use
        // case.
        this.formUseCase = DoubleCheck.provider(new AuthorizedUseCaseFactory(useCaseModule, apiErrorHandler, 1));
        Provider settingsRepository = DoubleCheck.provider(new ApiServiceFactory(apiModule, apiService, 11));
        this.settingsUseCase = DoubleCheck.provider(new UseCaseFactory(useCaseModule, apiErrorHandler, settingsRepository, 16));
        // The files repository takes the preferences provider (selector 3). Its use case is read
        // only by DownloadPresenter.
        Provider filesRepository = DoubleCheck.provider(new NetworkRepositoryFactory(apiModule, apiService, sharedPreferencesManager, 3));
        this.filesUseCase = DoubleCheck.provider(new UseCaseFactory(useCaseModule, apiErrorHandler, filesRepository, 3));
        Provider documentsRepository = DoubleCheck.provider(new ApiServiceFactory(apiModule, apiService, 0));
        this.documentsUseCase = DoubleCheck.provider(new UseCaseFactory(useCaseModule, apiErrorHandler, documentsRepository, 2));
        Provider realEstateRepository = DoubleCheck.provider(new ApiServiceFactory(apiModule, apiService, 8));
        this.realEstateUseCase = DoubleCheck.provider(new UseCaseFactory(useCaseModule, apiErrorHandler, realEstateRepository, 13));
    }

    /**
     * Copies the shared preferences and then builds a presenter. A recreated fragment gets a new
     * NewsPresenter over the same CatalogUseCase.
     */
    @Override
    public final void injectNewsListFragment(NewsListFragment fragment) {
        fragment.sharedPreferencesManager = sharedPreferencesManager.get();
        fragment.newsListPresenter = new NewsPresenter(newsUseCase.get());
    }

    @Override
    public final void injectSettingsFragment(SettingsFragment fragment) {
        fragment.sharedPreferencesManager = sharedPreferencesManager.get();
        fragment.presenter = new SettingsPresenter(settingsUseCase.get());
    }

    /**
     * This presenter shares videoCamerasUseCase with the camera list presenters built for the list
     * and More screens.
     */
    @Override
    public final void injectVideoCameraDetailsFragment(VideoCameraDetailsFragment fragment) {
        fragment.sharedPreferencesManager = sharedPreferencesManager.get();
        fragment.videoCameraPresenter = new VideoCameraPresenter(videoCamerasUseCase.get());
    }

    /**
     * Both presenters receive appealsUseCase.get(), which resolves to one FileUploadUseCase. The
     * action presenter is written with its full package name because the imported AppealsPresenter
     * is a different class.
     */
    @Override
    public final void injectAppealDetailsFragment(AppealDetailsFragment fragment) {
        fragment.sharedPreferencesManager = sharedPreferencesManager.get();
        fragment.appealDetailsPresenter = new AppealDetailsPresenter(appealsUseCase.get(), new AppealMapper(), FileUtils.INSTANCE);
        fragment.appealActionPresenter = new receipt.presenter.AppealsPresenter(appealsUseCase.get());
    }

    /**
     * VoteResultsPresenter reads the shared UrlLoader, as both vote presenters and
     * ElveTiaPresenter do.
     */
    @Override
    public final void injectVoteResultsFragment(VoteResultsFragment fragment) {
        fragment.sharedPreferencesManager = sharedPreferencesManager.get();
        fragment.presenter = new VoteResultsPresenter(votesUseCase.get());
    }

    /**
     * The profile screen receives the profile and authorization use cases in that order, plus a
     * PushPresenter of its own.
     */
    @Override
    public final void injectProfileFragment(ProfileFragment fragment) {
        fragment.sharedPreferencesManager = sharedPreferencesManager.get();
        fragment.presenter = new ProfilePresenter(profileUseCase.get(), authorizationUseCase.get());
        fragment.pushPresenter = createPushPresenter();
    }

    @Override
    public final void injectNotificationDetailsFragment(NotificationDetailsFragment fragment) {
        fragment.sharedPreferencesManager = sharedPreferencesManager.get();
        fragment.presenter = new NotificationDetailsPresenter(notificationsUseCase.get());
    }

    /**
     * Container pattern: the menu builder, the preferences, a new DefaultAccountPresenter and a
     * new PushPresenter. The same four assignments are repeated in each container method, so a new
     * shared field must be added to each one separately.
     */
    @Override
    public final void injectOrganizationTabsFragment(OrganizationTabsFragment fragment) {
        fragment.menuStorage = menuStorage.get();
        fragment.sharedPreferencesManager = sharedPreferencesManager.get();
        fragment.organizationPresenter = createSessionPresenter();
        fragment.pushPresenter = createPushPresenter();
    }

    /**
     * The parameter type is written with its full package name because ReceiptsFragment is already
     * imported from app.payments for injectReceiptsFragment.
     */
    @Override
    public final void injectReceiptsContainerFragment(app.receipts.ui.ReceiptsFragment fragment) {
        fragment.menuStorage = menuStorage.get();
        fragment.sharedPreferencesManager = sharedPreferencesManager.get();
        fragment.organizationPresenter = createSessionPresenter();
        fragment.pushPresenter = createPushPresenter();
    }

    @Override
    public final void injectAppealsFragment(AppealsFragment fragment) {
        fragment.sharedPreferencesManager = sharedPreferencesManager.get();
        // The fragment and its presenter get the same preferences instance. The appeals mapper is
        // created new for each injection.
        fragment.presenter = new AppealsPresenter(appealsUseCase.get(), new AppealsMapper(), sharedPreferencesManager.get());
        // Assigned after the presenter. The provider is cached, so this order does not change
        // which builder is used.
        fragment.menuStorage = menuStorage.get();
    }

    /**
     * ElveTiaPresenter receives three use cases plus the token repository instance itself, not its
     * provider. The rate-app prompt is handled by a separate presenter.
     */
    @Override
    public final void injectVoteFormFragment(VoteFormFragment fragment) {
        fragment.sharedPreferencesManager = sharedPreferencesManager.get();
        fragment.presenter = new ElveTiaPresenter(formUseCase.get(), votesUseCase.get(), accountsUseCase.get(), tokenStorage.get());
        fragment.rateAppPresenter = createRateAppPresenter();
    }

    /**
     * The standard container assignments, for the meters container.
     */
    @Override
    public final void injectMetersContainerFragment(MetersContainerFragment fragment) {
        fragment.menuStorage = menuStorage.get();
        fragment.sharedPreferencesManager = sharedPreferencesManager.get();
        fragment.organizationPresenter = createSessionPresenter();
        fragment.pushPresenter = createPushPresenter();
    }

    @Override
    public final void injectQuadaTorFragment(QuadaTorFragment fragment) {
        fragment.sharedPreferencesManager = sharedPreferencesManager.get();
        // A new MiraDexMapper is built for each injection. Unlike the payment history mapper,
        // it is not shared between screens.
        fragment.presenter = new QuadaTorPresenterImpl<>(quadaTorUseCase.get(), new MiraDexMapper(appContext), sharedPreferencesManager.get());
    }

    /**
     * The method name differs from the parameter type, which is written with its full package name
     * to avoid a clash with payment.history.PaymentHistoryFragment. Among the container screens,
     * only this one also receives a presenter.
     */
    @Override
    public final void injectTeldeLiaFragment(app.payment.historytabs.PaymentHistoryFragment fragment) {
        fragment.menuStorage = menuStorage.get();
        fragment.sharedPreferencesManager = sharedPreferencesManager.get();
        fragment.organizationPresenter = createSessionPresenter();
        fragment.pushPresenter = createPushPresenter();
        fragment.presenter = new TeldeLiaPresenter<>(paymentHistoryUseCase.get(), paymentHistoryMapper.get());
    }

    /**
     * The standard container assignments for the marketplace container.
     */
    @Override
    public final void injectCategoriesContainerFragment(MarketplaceContainerFragment fragment) {
        fragment.menuStorage = menuStorage.get();
        fragment.sharedPreferencesManager = sharedPreferencesManager.get();
        fragment.organizationPresenter = createSessionPresenter();
        fragment.pushPresenter = createPushPresenter();
    }

    /**
     * A new CategoryMapper is built per injection, over the shared StorageUseCase that the
     * categories, details and order-info screens also read.
     */
    @Override
    public final void injectMainCategoriesFragment(MainCategoriesFragment fragment) {
        fragment.sharedPreferencesManager = sharedPreferencesManager.get();
        fragment.presenter = new MainCategoryPresenter(categoriesUseCase.get(), new CategoryMapper());
    }

    /**
     * menuStorage.get() is called twice here, but DoubleCheck returns the same builder both times,
     * so the presenter and the fragment share it.
     */
    @Override
    public final void injectMetersFragment(MetersFragment fragment) {
        fragment.sharedPreferencesManager = sharedPreferencesManager.get();
        // The MeterStyles int here is 1. The splash screen uses 0. Keep the value each caller
        // passes.
        fragment.presenter = new MetersPresenter(metersUseCase.get(), menuStorage.get(), new ReducedMetersMapper(new MeterStyles(appContext, 1)));
        fragment.menuStorage = menuStorage.get();
    }

    /**
     * The list and details presenters are separate objects over one ProfileUseCase instance.
     */
    @Override
    public final void injectNotificationListFragment(NotificationListFragment fragment) {
        fragment.sharedPreferencesManager = sharedPreferencesManager.get();
        fragment.presenter = new NotificationListPresenter(notificationsUseCase.get());
        fragment.detailsPresenter = new NotificationDetailsPresenter(notificationsUseCase.get());
    }

    /**
     * ButtonUtils is referenced by its full package name because it is not imported.
     */
    @Override
    public final void injectRequestCreateEditFragment(RequestCreateEditFragment fragment) {
        fragment.sharedPreferencesManager = sharedPreferencesManager.get();
        // Receives the shared file helper for picked files.
        fragment.presenter = new RequestPresenter(requestsUseCase.get(), utils.ButtonUtils.INSTANCE, FileUtils.INSTANCE, sharedPreferencesManager.get());
        fragment.rateAppPresenter = createRateAppPresenter();
    }

    /**
     * The real-estate list presenter reads the DocumentUseCase that the creating and LanraVio
     * screens also read.
     */
    @Override
    public final void injectRealEstateFragment(RealEstateFragment fragment) {
        fragment.sharedPreferencesManager = sharedPreferencesManager.get();
        fragment.presenter = new RealEstatePresenter(realEstateUseCase.get());
    }

    /**
     * The first splashUseCase.get() builds the splash chain in order: context service, network
     * repository, then the composite use case.
     */
    @Override
    public final void injectSplashScreenActivity(SplashScreenActivity splashScreenActivity) {
        splashScreenActivity.sharedPreferencesManager = sharedPreferencesManager.get();
        splashScreenActivity.pushPresenter = createPushPresenter();
        // The only MeterStyles created with 0. All the meter-related helpers pass 1.
        splashScreenActivity.presenter = new PinCodePresenter<>(new MeterStyles(appContext, 0),
                splashUseCase.get(), sharedPreferencesManager.get());
    }

    /**
     * The standard container assignments for the requests container.
     */
    @Override
    public final void injectContainerRequestsFragment(ContainerRequestsFragment fragment) {
        fragment.menuStorage = menuStorage.get();
        fragment.sharedPreferencesManager = sharedPreferencesManager.get();
        fragment.organizationPresenter = createSessionPresenter();
        fragment.pushPresenter = createPushPresenter();
    }

    /**
     * BiometricPresenter has no constructor arguments and is created new for each injection.
     */
    @Override
    public final void injectDrabeRixFragment(DrabeRixFragment fragment) {
        fragment.sharedPreferencesManager = sharedPreferencesManager.get();
        fragment.fingerprintPresenter = new BiometricPresenter();
        fragment.pushPresenter = createPushPresenter();
    }

    /**
     * ApartmentPresenter shares profileUseCase with the house, organization, profile, payment and
     * tech support presenters.
     */
    @Override
    public final void injectApartmentFragment(ApartmentFragment fragment) {
        fragment.sharedPreferencesManager = sharedPreferencesManager.get();
        fragment.presenter = new ApartmentPresenter(profileUseCase.get());
        MenuBuilder storage = menuStorage.get();
    }

    /**
     * The standard container assignments for the votes container.
     */
    @Override
    public final void injectVotesContainerFragment(VotesContainerFragment fragment) {
        fragment.menuStorage = menuStorage.get();
        fragment.sharedPreferencesManager = sharedPreferencesManager.get();
        fragment.organizationPresenter = createSessionPresenter();
        fragment.pushPresenter = createPushPresenter();
    }

    /**
     * The standard container assignments for the real-estate container.
     */
    @Override
    public final void injectContainerRealEstateFragment(ContainerRealEstateFragment fragment) {
        fragment.menuStorage = menuStorage.get();
        fragment.sharedPreferencesManager = sharedPreferencesManager.get();
        fragment.organizationPresenter = createSessionPresenter();
        fragment.pushPresenter = createPushPresenter();
    }

    /**
     * The preferences and push presenter are assigned directly; everything else goes through the
     * static PushHandlingActivity_MembersInjector helpers. The same AccountPrefs is stored twice,
     * once directly and once through injectPrefs. The request and news presenters are built
     * exactly as in injectRequestDetailsFragment and injectNewsDetailsFragment, so a constructor
     * change must be made in both places.
     */
    @Override
    public final void injectPushHandlingActivity(PushHandlingActivity pushHandlingActivity) {
        pushHandlingActivity.sharedPreferencesManager = sharedPreferencesManager.get();
        pushHandlingActivity.pushPresenter = createPushPresenter();
        PushHandlingActivity_MembersInjector.injectAccountsPresenter(pushHandlingActivity, createAccountsPresenter());
        PushHandlingActivity_MembersInjector.injectRequestsPresenter(pushHandlingActivity,
                new RequestDetailsPresenter(requestsUseCase.get(), new MeterDetailsMapperKt(), sharedPreferencesManager.get()));
        PushHandlingActivity_MembersInjector.injectReceiptsPresenter(pushHandlingActivity, createReceiptsPresenter());
        PushHandlingActivity_MembersInjector.injectNotificationsDetailsPresenter(pushHandlingActivity, new NotificationDetailsPresenter(notificationsUseCase.get()));
        PushHandlingActivity_MembersInjector.injectNewsDetailsPresenter(pushHandlingActivity, new NewsDetailsPresenter(newsUseCase.get(), sharedPreferencesManager.get()));
        PushHandlingActivity_MembersInjector.injectPrefs(pushHandlingActivity, sharedPreferencesManager.get());
        PushHandlingActivity_MembersInjector.injectMenuStorage(pushHandlingActivity, menuStorage.get());
    }

    /**
     * HousePresenter reads the shared profile use case.
     */
    @Override
    public final void injectHouseFragment(HouseFragment fragment) {
        fragment.sharedPreferencesManager = sharedPreferencesManager.get();
        fragment.presenter = new HousePresenter(profileUseCase.get());
        MenuBuilder storage = menuStorage.get();
    }

    /**
     * Takes a DocumentsFragment and applies the standard container assignments.
     */
    @Override
    public final void injectEvmeRixFragment(DocumentsFragment fragment) {
        fragment.menuStorage = menuStorage.get();
        fragment.sharedPreferencesManager = sharedPreferencesManager.get();
        fragment.organizationPresenter = createSessionPresenter();
        fragment.pushPresenter = createPushPresenter();
    }

    /**
     * The messaging service receives only a push presenter, through the generated injector helper,
     * and no preferences.
     */
    @Override
    public final void injectFirebaseMessagingService(AppFirebaseMessagingService appFirebaseMessagingService) {
        AppFirebaseMessagingService_MembersInjector.injectPushPresenter(appFirebaseMessagingService, createPushPresenter());
    }

    /**
     * DetailsCategoryPresenter takes only the shared StorageUseCase.
     */
    @Override
    public final void injectDetailsCategoryFragment(DetailsCategoryFragment fragment) {
        fragment.sharedPreferencesManager = sharedPreferencesManager.get();
        fragment.presenter = new DetailsCategoryPresenter(categoriesUseCase.get());
    }

    /**
     * PaymentsPresenter takes the receipts use case, the payment use case and the cached
     * Converter, in that order.
     */
    @Override
    public final void injectReceiptsFragment(ReceiptsFragment fragment) {
        fragment.sharedPreferencesManager = sharedPreferencesManager.get();
        fragment.presenter = new PaymentsPresenter<>(receiptsUseCase.get(), paymentUseCase.get(), receiptCache.get());
    }

    /**
     * The standard container assignments for the More tabs.
     */
    @Override
    public final void injectMoreTabsFragment(MoreTabsFragment fragment) {
        fragment.menuStorage = menuStorage.get();
        fragment.sharedPreferencesManager = sharedPreferencesManager.get();
        fragment.organizationPresenter = createSessionPresenter();
        fragment.pushPresenter = createPushPresenter();
    }

    /**
     * A new VideoCameraListPresenter for each injection; injectMoreFragment builds another one the
     * same way.
     */
    @Override
    public final void injectVideoCameraListFragment(VideoCameraListFragment fragment) {
        fragment.sharedPreferencesManager = sharedPreferencesManager.get();
        fragment.presenter = new VideoCameraListPresenter(videoCamerasUseCase.get());
    }

    /**
     * CategoriesPresenter reads the shared StorageUseCase.
     */
    @Override
    public final void injectCategoriesFragment(CategoriesFragment fragment) {
        fragment.sharedPreferencesManager = sharedPreferencesManager.get();
        // The context holder is created new per injection and wraps the component's context.
        fragment.presenter = new CategoriesPresenter(categoriesUseCase.get(), new AppContextHolder(appContext));
    }

    @Override
    public final void injectRalsaVanFragment(RalsaVanFragment fragment) {
        fragment.sharedPreferencesManager = sharedPreferencesManager.get();
        FlagRequestUseCase useCase = metersUseCase.get();
        Context context = appContext;
        // The value formatter and the history mapper each get their own MeterStyles, both
        // created with 1, rather than sharing one instance.
        MeterStyles resourceHelper = new MeterStyles(context, 1);
        androidx.fragment.app.c0_2 valueFormatter = new androidx.fragment.app.c0_2(context, resourceHelper);
        MeterStyles historyResourceHelper = new MeterStyles(context, 1);
        FendaZaMapper fendaZaMapper = new FendaZaMapper(context, historyResourceHelper);
        // The argument order is use case, value formatter, then history mapper.
        fragment.presenter = new RalsaVanPresenter(useCase, valueFormatter, fendaZaMapper);
    }

    /**
     * The organization screen's InformationPresenter reads profileUseCase.
     */
    @Override
    public final void injectOrganizationFragment(OrganizationFragment fragment) {
        fragment.sharedPreferencesManager = sharedPreferencesManager.get();
        fragment.informationPresenter = new InformationPresenter(profileUseCase.get());
        MenuBuilder storage = menuStorage.get();
    }

    /**
     * The presenter is written with its full package name because votes.VotePresenter, used by the
     * vote list, has the same simple name. This one also takes the preferences.
     */
    @Override
    public final void injectVoteDetailsFragment(VoteDetailsFragment fragment) {
        fragment.sharedPreferencesManager = sharedPreferencesManager.get();
        fragment.presenter = new app.vote.VotePresenter(votesUseCase.get(), sharedPreferencesManager.get());
    }

    /**
     * MarketplacePresenter reads the shared StorageUseCase.
     */
    @Override
    public final void injectFillingOrderInfoFragment(FillingOrderInfoFragment fragment) {
        fragment.sharedPreferencesManager = sharedPreferencesManager.get();
        fragment.presenter = new MarketplacePresenter(categoriesUseCase.get());
        MenuBuilder storage = menuStorage.get();
    }

    /**
     * PaymentPresenter pairs the payment use case with the profile use case and the cached
     * Converter. The menu builder is assigned last.
     */
    @Override
    public final void injectPaymentFragment(PaymentFragment fragment) {
        fragment.sharedPreferencesManager = sharedPreferencesManager.get();
        fragment.presenter = new PaymentPresenter<>(paymentUseCase.get(), profileUseCase.get(), receiptCache.get());
        fragment.menuStorage = menuStorage.get();
    }

    /**
     * The standard container assignments for the appeals container.
     */
    @Override
    public final void injectAppealsContainerFragment(ContainerAppealsFragment fragment) {
        fragment.menuStorage = menuStorage.get();
        fragment.sharedPreferencesManager = sharedPreferencesManager.get();
        fragment.organizationPresenter = createSessionPresenter();
        fragment.pushPresenter = createPushPresenter();
    }

    /**
     * PaymentHistoryPresenterImpl takes the same two arguments, in the same order, as
     * TeldeLiaPresenter in injectTeldeLiaFragment.
     */
    @Override
    public final void injectPaymentHistoryFragment(PaymentHistoryFragment fragment) {
        fragment.sharedPreferencesManager = sharedPreferencesManager.get();
        fragment.presenter = new PaymentHistoryPresenterImpl<>(paymentHistoryUseCase.get(), paymentHistoryMapper.get());
    }

    /**
     * LoginPresenter takes the authorization use case and then the accounts use case. The activity
     * also gets its own push presenter.
     */
    @Override
    public final void injectLoginActivity(LoginActivity loginActivity) {
        loginActivity.sharedPreferencesManager = sharedPreferencesManager.get();
        loginActivity.pushPresenter = createPushPresenter();
        loginActivity.presenter = new LoginPresenter<>(authorizationUseCase.get(), accountsUseCase.get());
    }

    /**
     * DocsListPresenter receives the documents use case and the same preferences instance that the
     * fragment holds.
     */
    @Override
    public final void injectDocsListFragment(DocsListFragment fragment) {
        fragment.sharedPreferencesManager = sharedPreferencesManager.get();
        fragment.docsListPresenter = new DocsListPresenter(documentsUseCase.get(), sharedPreferencesManager.get());
    }

    /**
     * Uses createReceiptsPresenter, the same construction that PushHandlingActivity receives.
     */
    @Override
    public final void injectReceiptDetailsFragment(DetailsReceiptFragment fragment) {
        fragment.sharedPreferencesManager = sharedPreferencesManager.get();
        fragment.presenter = createReceiptsPresenter();
    }

    @Override
    public final void injectConsumptionFragment(ConsumptionFragment fragment) {
        fragment.sharedPreferencesManager = sharedPreferencesManager.get();
        FlagRequestUseCase useCase = metersUseCase.get();
        Context context = appContext;
        MeterStyles resourceHelper = new MeterStyles(context, 1);
        FendaZaMapper fendaZaMapper = new FendaZaMapper(context, resourceHelper);
        fragment.presenter = new ConsumptionPresenter(useCase, fendaZaMapper);
    }

    /**
     * Takes the accounts TabsFragment and applies the standard container assignments.
     */
    @Override
    public final void injectAccountsTabsFragment(TabsFragment fragment) {
        fragment.menuStorage = menuStorage.get();
        fragment.sharedPreferencesManager = sharedPreferencesManager.get();
        fragment.organizationPresenter = createSessionPresenter();
        fragment.pushPresenter = createPushPresenter();
    }

    /**
     * Four presenters: a menu presenter over the shared MenuBuilder, a badge presenter from
     * createNotificationsPresenter, a tech support presenter over profileUseCase, and a camera
     * list presenter built as in injectVideoCameraListFragment.
     */
    @Override
    public final void injectMoreFragment(MoreFragment fragment) {
        fragment.sharedPreferencesManager = sharedPreferencesManager.get();
        fragment.morePresenter = new MenuPresenter(menuStorage.get());
        fragment.badgePresenter = createNotificationsPresenter();
        fragment.techSupportPresenter = new TechSupportPresenter(profileUseCase.get());
        fragment.videoCameraListPresenter = new VideoCameraListPresenter(videoCamerasUseCase.get());
    }

    /**
     * votes.VotePresenter takes only the UrlLoader; the details screen uses the other
     * VotePresenter.
     */
    @Override
    public final void injectVoteListFragment(VoteListFragment fragment) {
        fragment.sharedPreferencesManager = sharedPreferencesManager.get();
        fragment.presenter = new votes.VotePresenter(votesUseCase.get());
    }

    /**
     * The theme settings, pin code entry, pin code settings and about screens receive only the
     * preferences.
     */
    @Override
    public final void injectAppThemeSettingsFragment(AppThemeSettingsFragment fragment) {
        fragment.sharedPreferencesManager = sharedPreferencesManager.get();
    }

    @Override
    public final void injectPinCodeEntryFragment(PinCodeEntryFragment fragment) {
        fragment.sharedPreferencesManager = sharedPreferencesManager.get();
    }

    /**
     * RealEstateCreatingPresenter reads the shared DocumentUseCase.
     */
    @Override
    public final void injectRealEstateCreatingFragment(RealEstateCreatingFragment fragment) {
        fragment.sharedPreferencesManager = sharedPreferencesManager.get();
        fragment.presenter = new RealEstateCreatingPresenter(realEstateUseCase.get());
    }

    /**
     * Receives two different stores: AccountPrefs in sharedPreferencesManager and ItemIdStore in
     * marketplaceSharedPreferencesManager. The ItemIdStore is the same instance the categories
     * repository was built with.
     */
    @Override
    public final void injectAccountsBottomSheet(AccountsBottomSheet accountsBottomSheet) {
        accountsBottomSheet.presenter = createAccountsPresenter();
        accountsBottomSheet.pushPresenter = createPushPresenter();
        accountsBottomSheet.sharedPreferencesManager = sharedPreferencesManager.get();
        accountsBottomSheet.marketplaceSharedPreferencesManager = accountPreferences.get();
    }

    /**
     * Shares quadaTorUseCase with QuadaTorPresenterImpl but builds its own MiraDexMapper from the
     * context.
     */
    @Override
    public final void injectMiraDexDetailsFragment(MiraDexDetailsFragment fragment) {
        fragment.sharedPreferencesManager = sharedPreferencesManager.get();
        fragment.presenter = new MiraDexDetailsPresenterImpl<>(quadaTorUseCase.get(), new MiraDexMapper(appContext), sharedPreferencesManager.get());
    }

    /**
     * Receives a push presenter, the menu builder, a rate-app presenter and a badge presenter.
     * Each presenter is new for this activity.
     */
    @Override
    public final void injectMainActivity(MainActivity mainActivity) {
        mainActivity.sharedPreferencesManager = sharedPreferencesManager.get();
        mainActivity.pushPresenter = createPushPresenter();
        mainActivity.menuStorage = menuStorage.get();
        mainActivity.rateAppPresenter = createRateAppPresenter();
        mainActivity.badgePresenter = createNotificationsPresenter();
    }

    /**
     * The refuse presenter is requests2.RequestsPresenter, written with its full package name
     * because the imported RequestsPresenter is the list presenter. Both presenters share
     * requestsUseCase and the preferences.
     */
    @Override
    public final void injectRequestDetailsFragment(DetailsRequestFragment fragment) {
        fragment.sharedPreferencesManager = sharedPreferencesManager.get();
        fragment.presenter = new RequestDetailsPresenter(requestsUseCase.get(), new MeterDetailsMapperKt(), sharedPreferencesManager.get());
        fragment.refusePresenter = new requests2.RequestsPresenter(requestsUseCase.get(), sharedPreferencesManager.get());
    }

    /**
     * The standard container assignments for the apartment tabs.
     */
    @Override
    public final void injectApartmentTabsFragment(ApartmentTabsFragment fragment) {
        fragment.menuStorage = menuStorage.get();
        fragment.sharedPreferencesManager = sharedPreferencesManager.get();
        fragment.organizationPresenter = createSessionPresenter();
        fragment.pushPresenter = createPushPresenter();
    }

    /**
     * The standard container assignments for the camera container.
     */
    @Override
    public final void injectVideoCameraContainerFragment(VideoCameraContainerFragment fragment) {
        fragment.menuStorage = menuStorage.get();
        fragment.sharedPreferencesManager = sharedPreferencesManager.get();
        fragment.organizationPresenter = createSessionPresenter();
        fragment.pushPresenter = createPushPresenter();
    }

    /**
     * The standard container assignments for the house tabs.
     */
    @Override
    public final void injectHouseTabsFragment(HouseTabsFragment fragment) {
        fragment.menuStorage = menuStorage.get();
        fragment.sharedPreferencesManager = sharedPreferencesManager.get();
        fragment.organizationPresenter = createSessionPresenter();
        fragment.pushPresenter = createPushPresenter();
    }

    /**
     * ChangePasswordPresenter shares authorizationUseCase with the login, profile and
     * delete-account presenters.
     */
    @Override
    public final void injectChangePasswordFragment(ChangePasswordFragment fragment) {
        fragment.sharedPreferencesManager = sharedPreferencesManager.get();
        fragment.presenter = new ChangePasswordPresenter(authorizationUseCase.get());
    }

    /**
     * SettingsNotificationsPresenter reads the shared CartUseCase.
     */
    @Override
    public final void injectSettingsNotificationsFragment(SettingsNotificationsFragment fragment) {
        fragment.sharedPreferencesManager = sharedPreferencesManager.get();
        fragment.presenter = new SettingsNotificationsPresenter(settingsUseCase.get());
    }

    /**
     * Built the same way as the news details presenter that PushHandlingActivity receives.
     */
    @Override
    public final void injectNewsDetailsFragment(NewsDetailsFragment fragment) {
        fragment.sharedPreferencesManager = sharedPreferencesManager.get();
        fragment.newsDetailsPresenter = new NewsDetailsPresenter(newsUseCase.get(), sharedPreferencesManager.get());
    }

    /**
     * The standard container assignments for the payment container.
     */
    @Override
    public final void injectPaymentContainerFragment(ContainerPaymentFragment fragment) {
        fragment.menuStorage = menuStorage.get();
        fragment.sharedPreferencesManager = sharedPreferencesManager.get();
        fragment.organizationPresenter = createSessionPresenter();
        fragment.pushPresenter = createPushPresenter();
    }

    @Override
    public final void injectPinCodeSettingsFragment(PinCodeSettingsFragment fragment) {
        fragment.sharedPreferencesManager = sharedPreferencesManager.get();
    }

    /**
     * Besides the authorization-based presenter, this screen gets a push presenter of its own.
     */
    @Override
    public final void injectDeleteAccountFragment(DeleteAccountFragment fragment) {
        fragment.sharedPreferencesManager = sharedPreferencesManager.get();
        fragment.presenter = new DeleteAccountPresenter(authorizationUseCase.get());
        fragment.pushPresenter = createPushPresenter();
    }

    /**
     * Uses the FormMapper and FileUtils singletons instead of new mappers.
     */
    @Override
    public final void injectAppealCreateEditFragment(AppealCreateEditFragment fragment) {
        fragment.sharedPreferencesManager = sharedPreferencesManager.get();
        fragment.presenter = new AppealFormPresenter(appealsUseCase.get(), FormMapper.INSTANCE, FileUtils.INSTANCE);
        fragment.rateAppPresenter = createRateAppPresenter();
    }

    /**
     * A new RequestsMapper is built per injection. The menu builder is assigned after the
     * presenter.
     */
    @Override
    public final void injectRequestsFragment(RequestsFragment fragment) {
        fragment.sharedPreferencesManager = sharedPreferencesManager.get();
        fragment.presenter = new RequestsPresenter(requestsUseCase.get(), new RequestsMapper());
        fragment.menuStorage = menuStorage.get();
    }

    /**
     * A public helper, not an interface override, used by injectPushHandlingActivity,
     * injectAccountsBottomSheet and injectAccountsFragment. Each call returns a new presenter over
     * the shared accounts use case and preferences.
     */
    public final AccountsPresenter createAccountsPresenter() {
        return new AccountsPresenter(accountsUseCase.get(), sharedPreferencesManager.get());
    }

    /**
     * The presenter is written with its full package name because the imported SettingsPresenter
     * belongs to injectSettingsFragment.
     */
    @Override
    public final void injectSettingsDetailsFragment(SettingsDetailsFragment fragment) {
        fragment.sharedPreferencesManager = sharedPreferencesManager.get();
        fragment.presenter = new settings.details.SettingsPresenter(settingsUseCase.get());
    }

    /**
     * Combines the news, notifications and appeals use cases with the account repository. Called
     * by injectMoreFragment and injectMainActivity, each of which gets its own instance.
     */
    public final NotificationsPresenter createNotificationsPresenter() {
        return new NotificationsPresenter(newsUseCase.get(), notificationsUseCase.get(), appealsUseCase.get(), accountRepository.get());
    }

    /**
     * LanraVioPresenter is the third presenter over realEstateUseCase.
     */
    @Override
    public final void injectLanraVioFragment(LanraVioFragment fragment) {
        fragment.sharedPreferencesManager = sharedPreferencesManager.get();
        fragment.presenter = new LanraVioPresenter(realEstateUseCase.get());
    }

    /**
     * The argument order is receipts use case, payment use case, receipt mapper, then Converter.
     * The mapper and the Converter are cached, so every ReceiptsPresenter shares them.
     */
    public final ReceiptsPresenter<ReceiptsView> createReceiptsPresenter() {
        return new ReceiptsPresenter<>(receiptsUseCase.get(), paymentUseCase.get(), receiptMapper.get(), receiptCache.get());
    }

    /**
     * DownloadPresenter is the only reader of the files use case built on the preferences
     * provider.
     */
    @Override
    public final void injectPdfDetailsFragment(PdfDetailsFragment fragment) {
        fragment.sharedPreferencesManager = sharedPreferencesManager.get();
        fragment.pdfDetailsPresenter = new DownloadPresenter(filesUseCase.get(), sharedPreferencesManager.get());
    }

    /**
     * Builds the organizationPresenter for each container screen from the accounts use case and
     * the PaymentRepository instance in tokenStorage.
     */
    public final DefaultAccountPresenter createSessionPresenter() {
        return new DefaultAccountPresenter(accountsUseCase.get(), tokenStorage.get());
    }

    /**
     * The standard container assignments for the news container.
     */
    @Override
    public final void injectNewsContainerFragment(ContainerNewsFragment fragment) {
        fragment.menuStorage = menuStorage.get();
        fragment.sharedPreferencesManager = sharedPreferencesManager.get();
        fragment.organizationPresenter = createSessionPresenter();
        fragment.pushPresenter = createPushPresenter();
    }

    /**
     * Every call allocates a new PushPresenter, and all of them wrap the single cached
     * OrderUseCase.
     */
    public final PushPresenter createPushPresenter() {
        return new PushPresenter(pushUseCase.get());
    }

    /**
     * Gets a new accounts presenter from createAccountsPresenter.
     */
    @Override
    public final void injectAccountsFragment(AccountsFragment fragment) {
        fragment.sharedPreferencesManager = sharedPreferencesManager.get();
        fragment.presenter = createAccountsPresenter();
    }

    /**
     * about.AboutFragment is referenced by its full package name because it is not imported.
     */
    @Override
    public final void injectAboutFragment(about.AboutFragment fragment) {
        fragment.sharedPreferencesManager = sharedPreferencesManager.get();
    }

    /**
     * Preferences first, then the rate-app use case. Used by the vote form, request form, appeal
     * form and MainActivity, each of which gets its own presenter.
     */
    public final RateAppPresenter createRateAppPresenter() {
        return new RateAppPresenter(sharedPreferencesManager.get(), rateAppUseCase.get());
    }
}
