package mg;

/**
 * A function without arguments, as the delayed callbacks hold it: Kotlin's Function0.
 */
public interface Function0<R> extends kotlin.jvm.functions.Function0<R> {
}
