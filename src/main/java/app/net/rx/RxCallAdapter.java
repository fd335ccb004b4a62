/*
 * Adapts an HTTP Call into a reactive type chosen by flags fixed at construction. adapt builds a
 * source observable that runs the call asynchronously or synchronously, optionally wraps it as
 * result or body, optionally subscribes it on the scheduler, and then wraps it in the first output
 * kind whose flag is set, or returns the observable itself.
 */
package app.net.rx;

import http.Call;
import http.CallAdapter;

import java.lang.reflect.Type;

import rx.Observable;
import rx.Scheduler;
import rx.operators.CompletableAdapter;
import rx.operators.FlowableAdapter;
import rx.operators.MaybeAdapter;
import rx.operators.SingleAdapter;
import rx.operators.SubscribeOnOperator;

public final class RxCallAdapter<R> implements CallAdapter<R, Object> {
  public final Type responseType;
  public final Scheduler scheduler;
  public final boolean isAsync;
  public final boolean isResult;
  public final boolean isBody;
  public final boolean isFlowable;
  public final boolean isSingle;
  public final boolean isMaybe;
  public final boolean isCompletable;

  public RxCallAdapter(Type responseType, Scheduler scheduler, boolean isAsync,
      boolean isResult, boolean isBody, boolean isCompletable,
      boolean isSingle, boolean isMaybe, boolean isFlowable) {
    this.responseType = responseType;
    this.scheduler = scheduler;
    this.isAsync = isAsync;
    this.isResult = isResult;
    this.isBody = isBody;
    this.isCompletable = isCompletable;
    this.isSingle = isSingle;
    this.isMaybe = isMaybe;
    this.isFlowable = isFlowable;
  }

  /**
   * Returns responseType exactly as it was passed in; adapt never reads it.
   */
  @Override public final Type getResponseType() {
    return responseType;
  }

  @Override public final Object adapt(Call<R> call) {
    Observable observable = isAsync
        ? new AsyncCallObservable<>(call)
        : new SyncCallObservable<>(call);

    // isResult is checked first, so when both isResult and isBody are true only ResultObservable
    // is applied.
    if (isResult) {
      observable = new ResultObservable<>(observable);
    }
    else if (isBody) {
      observable = new BodyObservable<>(observable);
    }

    Scheduler scheduler = this.scheduler;
    // A null scheduler skips the subscribeOn wrapper entirely.
    if (scheduler != null) {
      observable = new SubscribeOnOperator<>(observable, scheduler);
    }

    // Order matters: completable, single, maybe, flowable. With isSingle and isMaybe both set, a
    // SingleAdapter is returned.
    if (isCompletable) {
      return new CompletableAdapter<>(observable);
    }

    if (isSingle) {
      return new SingleAdapter<>(observable);
    }

    if (isMaybe) {
      return new MaybeAdapter<>(observable);
    }

    if (isFlowable) {
      return new FlowableAdapter<>(observable);
    }

    return observable;
  }
}
