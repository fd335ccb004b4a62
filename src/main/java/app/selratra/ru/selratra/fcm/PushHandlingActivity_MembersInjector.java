/*
 * Fills the nine dependency fields of a PushHandlingActivity from nine providers. create and the
 * constructor take the providers in one fixed order and keep each in its own field. injectMembers
 * then asks every provider for one value per call and writes it into the matching activity field,
 * either directly or through a static inject helper that can also be called on its own. Apart from
 * the providers, nothing is kept between injections.
 */
package app.selratra.ru.selratra.fcm;

import ag.Provider;

import app.meters.AccountPrefs;

import accounts.AccountsPresenter;

import app.news.details.NewsDetailsPresenter;

import app.notificationdetails.NotificationDetailsPresenter;

import ef.MembersInjector;

import menu2.MenuBuilder;

import receiptdetails.ReceiptsPresenter;

import receiptdetails.ReceiptsView;

import requests.details.RequestDetailsPresenter;

public final class PushHandlingActivity_MembersInjector implements MembersInjector<PushHandlingActivity> {

  /**
   * This has the same AccountPrefs type as sharedPreferencesManagerProvider but is a separate
   * provider. The prefs and sharedPreferencesManager fields come from different get() calls, so
   * they hold the same object only if the providers make it so.
   */
  private final Provider<AccountPrefs> prefsProvider;

  private final Provider<MenuBuilder> menuStorageProvider;

  private final Provider<NewsDetailsPresenter> newsDetailsPresenterProvider;

  private final Provider<NotificationDetailsPresenter> notificationsDetailsPresenterProvider;

  private final Provider<ReceiptsPresenter<ReceiptsView>> receiptsPresenterProvider;

  private final Provider<RequestDetailsPresenter> requestsPresenterProvider;

  private final Provider<AccountsPresenter> accountsPresenterProvider;

  private final Provider<PushPresenter> pushPresenterProvider;

  private final Provider<AccountPrefs> sharedPreferencesManagerProvider;

  /**
   * The parameters arrive in a different order from the field declarations. Two of them share the
   * AccountPrefs type, so swapping those still compiles, and callers must keep this exact order.
   */
  public PushHandlingActivity_MembersInjector(
      Provider<AccountPrefs> sharedPreferencesManagerProvider,
      Provider<PushPresenter> pushPresenterProvider,
      Provider<AccountsPresenter> accountsPresenterProvider,
      Provider<RequestDetailsPresenter> requestsPresenterProvider,
      Provider<ReceiptsPresenter<ReceiptsView>> receiptsPresenterProvider,
      Provider<NotificationDetailsPresenter> notificationsDetailsPresenterProvider,
      Provider<NewsDetailsPresenter> newsDetailsPresenterProvider,
      Provider<AccountPrefs> prefsProvider,
      Provider<MenuBuilder> menuStorageProvider) {
    this.sharedPreferencesManagerProvider = sharedPreferencesManagerProvider;
    this.pushPresenterProvider = pushPresenterProvider;
    this.accountsPresenterProvider = accountsPresenterProvider;
    this.requestsPresenterProvider = requestsPresenterProvider;
    this.receiptsPresenterProvider = receiptsPresenterProvider;
    this.notificationsDetailsPresenterProvider = notificationsDetailsPresenterProvider;
    this.newsDetailsPresenterProvider = newsDetailsPresenterProvider;
    this.prefsProvider = prefsProvider;
    this.menuStorageProvider = menuStorageProvider;
  }

  public static MembersInjector<PushHandlingActivity> create(
      Provider<AccountPrefs> sharedPreferencesManagerProvider,
      Provider<PushPresenter> pushPresenterProvider,
      Provider<AccountsPresenter> accountsPresenterProvider,
      Provider<RequestDetailsPresenter> requestsPresenterProvider,
      Provider<ReceiptsPresenter<ReceiptsView>> receiptsPresenterProvider,
      Provider<NotificationDetailsPresenter> notificationsDetailsPresenterProvider,
      Provider<NewsDetailsPresenter> newsDetailsPresenterProvider,
      Provider<AccountPrefs> prefsProvider,
      Provider<MenuBuilder> menuStorageProvider) {
    // The arguments are passed through in the order received, so create and the constructor can be
    // used interchangeably.
    return new PushHandlingActivity_MembersInjector(sharedPreferencesManagerProvider, pushPresenterProvider,
        accountsPresenterProvider, requestsPresenterProvider, receiptsPresenterProvider, notificationsDetailsPresenterProvider, newsDetailsPresenterProvider,
        prefsProvider, menuStorageProvider);
  }

  @Override
  public void injectMembers(PushHandlingActivity instance) {
    // The first two fields are assigned inline rather than through helpers, with the same effect
    // as the helper calls below.
    instance.sharedPreferencesManager = sharedPreferencesManagerProvider.get();
    instance.pushPresenter = pushPresenterProvider.get();
    // The providers are queried top to bottom, one get() each. If one throws, the fields above it
    // are already written and those below stay unset.
    injectAccountsPresenter(instance,	accountsPresenterProvider.get());
    injectRequestsPresenter(instance,	requestsPresenterProvider.get());
    injectReceiptsPresenter(instance,	receiptsPresenterProvider.get());
    injectNotificationsDetailsPresenter(instance,	notificationsDetailsPresenterProvider.get());
    injectNewsDetailsPresenter(instance,	newsDetailsPresenterProvider.get());
    injectPrefs(instance,	prefsProvider.get());
    injectMenuStorage(instance,	menuStorageProvider.get());
  }

  /**
   * Each static helper writes one field with no checks, so a null argument leaves that field null.
   */
  public static void injectAccountsPresenter(PushHandlingActivity instance,
      AccountsPresenter accountsPresenter) {
    instance.accountsPresenter = accountsPresenter;
  }

  public static void injectMenuStorage(PushHandlingActivity instance, MenuBuilder menuStorage) {
    instance.menuStorage = menuStorage;
  }

  public static void injectNewsDetailsPresenter(PushHandlingActivity instance,
      NewsDetailsPresenter newsDetailsPresenter) {
    instance.newsDetailsPresenter = newsDetailsPresenter;
  }

  public static void injectNotificationsDetailsPresenter(PushHandlingActivity instance,
      NotificationDetailsPresenter notificationsDetailsPresenter) {
    instance.notificationsDetailsPresenter = notificationsDetailsPresenter;
  }

  public static void injectPrefs(PushHandlingActivity instance, AccountPrefs prefs) {
    instance.prefs = prefs;
  }

  public static void injectReceiptsPresenter(PushHandlingActivity instance,
      ReceiptsPresenter<ReceiptsView> receiptsPresenter) {
    instance.receiptsPresenter = receiptsPresenter;
  }

  public static void injectRequestsPresenter(PushHandlingActivity instance,
      RequestDetailsPresenter requestsPresenter) {
    instance.requestsPresenter = requestsPresenter;
  }
}
