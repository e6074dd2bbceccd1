/** Stand-in for the ad SDK's native ad options; the stand-in does not use them. */
package a.g.b.b.a.u;

import a.g.b.b.a.s;

public final class d_2 {
    private d_2() {
    }

    /** Builder; e = video options. */
    public static final class a_2 {
        public s e;

        public d_2 a() {
            return new d_2();
        }
    }
}
