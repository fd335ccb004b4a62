package ng;

/**
 * Kotlin's null checks as the runnables call them: f checks a captured parameter, e the value of
 * an expression, each naming it in the exception.
 */
public final class Intrinsics {
    private Intrinsics() {
    }

    public static void f(Object value, String name) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, name);
    }

    public static void e(Object value, String name) {
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, name);
    }
}
