/** Stand-in for the ad SDK's ad request; the stand-in loader does not read it. */
package a.g.b.b.f.a;

public final class zm2 {
    public zm2(ym2 builder) {
    }
}
