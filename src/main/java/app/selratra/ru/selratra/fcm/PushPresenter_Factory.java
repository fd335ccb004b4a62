/*
 * Builds PushPresenter instances: get() pulls an OrderUseCase from the stored provider and passes
 * it to newInstance, which calls the constructor. Each get() therefore yields a new presenter
 * holding whatever use case the provider returns.
 */
package app.selratra.ru.selratra.fcm;

import ag.Provider;

import app.usecase.OrderUseCase;

import ff.Factory;

public final class PushPresenter_Factory implements Factory<PushPresenter> {

  private final Provider<OrderUseCase> pushUseCaseProvider;

  public PushPresenter_Factory(Provider<OrderUseCase> pushUseCaseProvider) {
    this.pushUseCaseProvider = pushUseCaseProvider;
  }

  public static PushPresenter_Factory create(Provider<OrderUseCase> pushUseCaseProvider) {
    return new PushPresenter_Factory(pushUseCaseProvider);
  }

  public static PushPresenter newInstance(OrderUseCase pushUseCase) {
    return new PushPresenter(pushUseCase);
  }

  @Override
  public PushPresenter get() {
    return newInstance(pushUseCaseProvider.get());
  }
}
