/** Stand-in for the ad SDK's video options; the stand-in plays no video, so they are not used. */
package a.g.b.b.a;

public final class s {
    public s(a_2 builder, Object unused) {
    }

    /** Builder; a = start muted. */
    public static final class a_2 {
        public boolean a = true;
    }
}
