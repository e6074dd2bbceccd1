// Stand-in for Kotlin's Intrinsics under its short name h.m.b.f_2; hands on to
// kotlin.jvm.internal.Intrinsics.
package h.m.b;

import kotlin.jvm.internal.Intrinsics;

public class f_2 {

    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static void b(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void c(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void d(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }
}
