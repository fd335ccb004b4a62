/*
 * Supplies an AppFirebaseMessagingService with its PushPresenter: create wraps a provider in a new
 * injector, and injectMembers pulls one presenter from that provider and writes it into the
 * service's pushPresenter field through the static injectPushPresenter helper.
 */
package app.selratra.ru.selratra.fcm;

import ag.Provider;

import ef.MembersInjector;

public final class AppFirebaseMessagingService_MembersInjector implements MembersInjector<AppFirebaseMessagingService> {
  private final Provider<PushPresenter> pushPresenterProvider;

  public AppFirebaseMessagingService_MembersInjector(Provider<PushPresenter> pushPresenterProvider) {
    this.pushPresenterProvider = pushPresenterProvider;
  }

  public static MembersInjector<AppFirebaseMessagingService> create(
      Provider<PushPresenter> pushPresenterProvider) {
    return new AppFirebaseMessagingService_MembersInjector(pushPresenterProvider);
  }

  @Override
  public void injectMembers(AppFirebaseMessagingService instance) {
    // get() is called again on every injection, and no presenter is kept in this class.
    injectPushPresenter(instance, pushPresenterProvider.get());
  }

  public static void injectPushPresenter(AppFirebaseMessagingService instance,
      PushPresenter pushPresenter) {
    instance.pushPresenter = pushPresenter;
  }
}
