/** Stand-in for the ad SDK's native ad: its texts, any of which may be null. */
package a.g.b.b.a.u;

public abstract class k {
    /** Body text. */
    public abstract String b();

    /** Advertiser. */
    public abstract String a();

    /** Call to action. */
    public abstract String c();

    /** Star rating. */
    public abstract Double d();

    /** Told when a native ad has loaded. */
    public interface a_2 {
        void e(k ad);
    }
}
