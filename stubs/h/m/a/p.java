// Stand-in for Kotlin's two-argument function type under the short name h.m.a.p.
package h.m.a;

public interface p<P1, P2, R> {
    R d(Object p1, Object p2);
}
