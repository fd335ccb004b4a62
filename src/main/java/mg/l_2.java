package mg;

/**
 * A function of one argument, as the Rx adapters hold it: Kotlin's Function1.
 */
public interface l_2<P, R> extends kotlin.jvm.functions.Function1<P, R> {
}
