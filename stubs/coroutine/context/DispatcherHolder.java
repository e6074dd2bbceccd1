// Stand-in for the dispatcher the app's tasks run on: kotlinx.coroutines' IO dispatcher.
package coroutine.context;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public class DispatcherHolder {
    public static final CoroutineDispatcher dispatcher = Dispatchers.getIO();
}
