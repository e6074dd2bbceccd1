/** Stand-in for the ad SDK's wrapper around native ad options. */
package a.g.b.b.f.a;

import a.g.b.b.a.u.d_2;

public final class x2 {
    public x2(d_2 options) {
    }
}
