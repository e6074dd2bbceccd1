/** Stand-in for the ad SDK's wrapper around the "native ad loaded" listener. */
package a.g.b.b.f.a;

import a.g.b.b.a.u.k;

public final class p5 {
    final k.a_2 listener;

    public p5(k.a_2 listener) {
        this.listener = listener;
    }
}
