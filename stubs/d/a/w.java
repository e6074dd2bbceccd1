// Stand-in for kotlinx.coroutines' CoroutineScope under the short name d.a.w.
package d.a;

import kotlinx.coroutines.CoroutineScope;

public interface w extends CoroutineScope {
}
