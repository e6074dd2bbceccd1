// Stand-in for Kotlin's Unit under the short name h.i_2.
package h;

public final class i_2 {
    public static final i_2 a = new i_2();

    private i_2() {
    }
}
