/** Stand-in for the ad SDK's media content: wraps the ad's media object. */
package a.g.b.b.f.a;

public final class kn2 {
    private final Object media;

    public kn2(Object media) {
        this.media = media;
    }
}
