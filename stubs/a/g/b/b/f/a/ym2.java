/** Stand-in for the ad SDK's ad request builder; d = test device ids. */
package a.g.b.b.f.a;

import java.util.HashSet;
import java.util.Set;

public final class ym2 {
    public final Set<String> d = new HashSet<>();
}
