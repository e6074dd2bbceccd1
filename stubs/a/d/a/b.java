// Stand-in for the image loader's entry class (short name a.d.a.b): hands out request
// managers for a Context or an Activity.
package a.d.a;

import android.app.Activity;
import android.content.Context;

public class b {
    private static b instance;

    // Gives request managers bound to an Activity.
    public final Retriever j = new Retriever();

    public static synchronized b b(Context context) {
        if (instance == null) {
            instance = new b();
        }
        return instance;
    }

    public static h_2 d(Context context) {
        return new h_2(b(context), context);
    }

    public final class Retriever {
        public h_2 c(Activity activity) {
            return new h_2(b.this, activity);
        }
    }
}
