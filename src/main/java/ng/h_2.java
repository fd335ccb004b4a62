package ng;

/**
 * Kotlin's null checks under the name the object-graph factories call: f checks a parameter,
 * e the value of an expression, each naming it in the exception.
 */
public final class h_2 {
    private h_2() {
    }

    public static void f(Object value, String name) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, name);
    }

    public static void e(Object value, String name) {
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, name);
    }
}
