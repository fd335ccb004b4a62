package app.net.rx;

import com.google.gson.reflect.TypeToken;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Single;
import io.reactivex.SingleObserver;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Lets ResidentApi declare its calls as hf.j_2 (a Single) and hf.a_2 (a Completable). The call is
 * adapted by RxJava2CallAdapterFactory and the result handed on through the app's own types, so a
 * subscription runs the HTTP call and emits its body, or its HttpException.
 */
public final class RxCallAdapterFactory extends CallAdapter.Factory {
  private final RxJava2CallAdapterFactory delegate = RxJava2CallAdapterFactory.create();

  public static RxCallAdapterFactory create() {
    return new RxCallAdapterFactory();
  }

  @Override public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
    Class<?> rawType = getRawType(returnType);
    if (rawType == hf.j_2.class) {
      if (!(returnType instanceof ParameterizedType)) {
        throw new IllegalStateException("hf.j_2 return type must be parameterized as j_2<Foo>");
      }
      Type bodyType = getParameterUpperBound(0, (ParameterizedType) returnType);
      Type singleType = TypeToken.getParameterized(Single.class, bodyType).getType();
      @SuppressWarnings("unchecked")
      final CallAdapter<Object, Single<Object>> single =
          (CallAdapter<Object, Single<Object>>) delegate.get(singleType, annotations, retrofit);
      return new CallAdapter<Object, hf.j_2<Object>>() {
        @Override public Type responseType() {
          return single.responseType();
        }

        @Override public hf.j_2<Object> adapt(Call<Object> call) {
          final Single<Object> source = single.adapt(call);
          return new hf.j_2<Object>() {
            @Override protected void subscribeActual(SingleObserver<? super Object> observer) {
              source.subscribe(observer);
            }
          };
        }
      };
    }
    if (rawType == hf.a_2.class) {
      @SuppressWarnings("unchecked")
      final CallAdapter<Object, Completable> completable =
          (CallAdapter<Object, Completable>) delegate.get(Completable.class, annotations, retrofit);
      return new CallAdapter<Object, hf.a_2>() {
        @Override public Type responseType() {
          return completable.responseType();
        }

        @Override public hf.a_2 adapt(Call<Object> call) {
          final Completable source = completable.adapt(call);
          return new hf.a_2() {
            @Override protected void subscribeActual(CompletableObserver observer) {
              source.subscribe(observer);
            }
          };
        }
      };
    }
    return delegate.get(returnType, annotations, retrofit);
  }
}
