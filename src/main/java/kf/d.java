package kf;

/**
 * A callback that takes one value, as the Rx observers call it: RxJava's Consumer.
 */
public interface d<T> extends io.reactivex.functions.Consumer<T> {
}
