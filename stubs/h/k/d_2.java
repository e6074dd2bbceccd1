// Stand-in for Kotlin's Continuation under the short name h.k.d_2.
package h.k;

import kotlin.coroutines.Continuation;

public interface d_2<T> extends Continuation<T> {
}
