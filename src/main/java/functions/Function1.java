package functions;

/**
 * A function of one argument, as the click listeners hold it: Kotlin's Function1.
 */
public interface Function1<P, R> extends kotlin.jvm.functions.Function1<P, R> {
}
