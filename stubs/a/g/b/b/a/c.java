/** Stand-in for the ad SDK's ad listener: override what you need. */
package a.g.b.b.a;

public abstract class c {
    /** The ad failed to load. */
    public void s(int errorCode) {
    }

    /** The ad has loaded. */
    public void C() {
    }
}
