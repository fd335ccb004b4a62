package functions;

/**
 * A function without arguments, as the focus listener holds it: Kotlin's Function0.
 */
public interface Function0<R> extends kotlin.jvm.functions.Function0<R> {
}
