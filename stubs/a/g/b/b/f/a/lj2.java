/** Stand-in for the ad SDK's wrapper around the ad listener. */
package a.g.b.b.f.a;

import a.g.b.b.a.c;

public final class lj2 {
    final c listener;

    public lj2(c listener) {
        this.listener = listener;
    }
}
