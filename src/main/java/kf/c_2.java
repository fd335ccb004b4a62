package kf;

/**
 * A function of one value, as the Rx map operators apply it: RxJava's Function.
 */
public interface c_2<T, R> extends io.reactivex.functions.Function<T, R> {
}
