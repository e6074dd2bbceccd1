/** Stand-in for the ad SDK's adapter source; there are no adapters here. */
package a.g.b.b.f.a;

public final class bb {
}
