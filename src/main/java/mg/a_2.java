package mg;

/**
 * A function without arguments, as the click listeners hold it: Kotlin's Function0.
 */
public interface a_2<R> extends kotlin.jvm.functions.Function0<R> {
}
