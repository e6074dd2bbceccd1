/** Stand-in for the ad SDK's shared objects: j.b is the client factory. */
package a.g.b.b.f.a;

public final class ok2 {
    public static final ok2 j = new ok2();

    public final ek2 b = new ek2();

    private ok2() {
    }
}
