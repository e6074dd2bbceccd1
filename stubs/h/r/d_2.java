// Stand-in for Kotlin's string functions under the short name h.r.d_2; hands on to
// kotlin.text.StringsKt.
package h.r;

import kotlin.text.StringsKt;

public class d_2 {

    public static int f(CharSequence text, String string, int startIndex, boolean ignoreCase) {
        return StringsKt.lastIndexOf(text, string, startIndex, ignoreCase);
    }
}
