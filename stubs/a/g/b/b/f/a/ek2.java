/** Stand-in for the ad SDK's client factory; it has nothing to do here. */
package a.g.b.b.f.a;

public final class ek2 {
}
